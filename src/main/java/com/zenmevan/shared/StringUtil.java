package com.zenmevan.shared;

/**
 * A static utility class for working with strings.
 */
public final class StringUtil {

	/**
	 * Returns s without any of the characters in chars.
	 * @param s the string to clean.
	 * @param chars the characters to remove.
	 * @return s with every character of chars removed.
	 */
	public static String removeAny(String s, String chars) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) == -1) {
				buf.append(s.charAt(i));
			}
		}
		return buf.toString();
	}

	/**
	 * Returns the index of the first character of s that is one of chars.
	 * @param s the string to search.
	 * @param chars the characters to look for.
	 * @return the index found, or -1 if s holds none of chars.
	 */
	public static int indexOfAny(String s, String chars) {
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) != -1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the characters of s separated by single spaces, so "a:b" becomes "a : b".
	 * @param s the string to space out.
	 * @return the spaced string.
	 */
	public static String evenlySpace(String s) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (i > 0) {
				buf.append(' ');
			}
			buf.append(s.charAt(i));
		}
		return buf.toString();
	}
}
