package com.zenmevan.shared;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Manages localized labels from a properties file for display. */
public final class Messages {
	private static final String BUNDLE_NAME = "com.zenmevan.shared.messages";

	/**
	 * Loaded once when the class is initialized; a missing bundle makes the first use of Messages
	 * fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Get a message string with the specified key, or '!' + key + '!' if the
	 * key is not found.
	 * @param key the propery key to look up
	 * @return the localized message string
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Missing keys show up as "!key!" in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
}
