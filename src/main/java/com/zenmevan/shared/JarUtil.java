package com.zenmevan.shared;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

/**
 * Utility class to help extract resources from jar files.
 */
public final class JarUtil {
	
	private static Logger log = Logger.getLogger(JarUtil.class.getName());
	
	/**
	 * Attempts to extract a file entry from within a jar. A relative jar file
	 * is resolved against the user's current working directory, e.g., the
	 * "user.dir" system property. If the user's "user.dir" is "c:\my project"
	 * and the jar file is located in "c:\my project\lib" then the jar file
	 * passed in can be "lib/somejar.jar".
	 *
	 * @param jarFile the jar file (relative to user.dir or absolute)
	 * @param entryName the path to the desired entry within the jar.
	 * @param destFileName the target location to write the file to.
	 * @return true if the file was extracted successfully.
	 */
	public static boolean extractFile(File jarFile, String entryName, String destFileName) {
		boolean extracted = false;
		InputStream is = null;
		JarFile jar = null;
		try {
			// A relative jarFile is resolved against the working directory by File itself.
			jar = new JarFile(jarFile);
			ZipEntry entry = jar.getEntry(entryName);
			is = new BufferedInputStream(jar.getInputStream(entry));
			// FileUtil.extractFile closes the stream, so the close in the finally block acts on an
			// already closed stream.
			extracted = FileUtil.extractFile(is, destFileName);
			// is will be closed by extractFile
    	} catch (Exception e) {
			// Any failure, including an entry that does not exist, is logged here and reported as
			// false.
			log.log(Level.SEVERE, "Problem extracting file from jar.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.log(Level.SEVERE, "Problem closing jar.", e);
				}
			}
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					log.log(Level.SEVERE, "Problem closing jar.", e);
				}
			}
		}
		return extracted;
	}
}
