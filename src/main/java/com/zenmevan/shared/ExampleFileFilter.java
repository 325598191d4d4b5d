package com.zenmevan.shared;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

/**
 * A convenience file filter implementation that accepts only files with a
 * specific file extension(s). Directories are not accepted.
 */
public class ExampleFileFilter implements FileFilter {
	
	private Vector<String> extensions = new Vector<String>();
	
	public ExampleFileFilter() {
		super();
	}

	/**
	 * The constructor for the file filter. Requires a single extension to be
	 * passed in. The extension should be the string that comes after
	 * "filename." in a file name; e.g., for "file.pdf", the extension is "pdf".
	 * @param extension the extension of the files that are accepted.
	 */
	public ExampleFileFilter(String extension) {
		this();
		if (extension != null) {
			addExtension(extension);
		}
	}
	
	/**
	 * The constructor for the file filter. Requires extensions to be passed in.
	 * Extensions should be the string that comes after
	 * "filename." in a file name; e.g., for "file.pdf", the extension is "pdf".
	 * @param extensionArray an array of Strings - these are used to define what
	 * extensions the filter will accept.
	 */
	public ExampleFileFilter(String[] extensionArray) {
		this();
		for (int i=0; i<extensionArray.length; i++) {
			addExtension(extensionArray[i]);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		boolean accepted = false;
		
		// Only regular files can pass; a null argument and directories are rejected before the
		// extension is looked at.
		if (f != null && f.isFile()) {
			String extension = getExtension(f);
			// getExtension always returns lower case, so the match ignores case only when the
			// stored extensions are lower case too.
			if (extension != null && extensions.contains(extension)) {
				accepted = true;
			}
		}
		
		return accepted;
	}
	
	/**
	 * Adds the passed in extension to the list of extensions used to filter
	 * files. The extension should be passed in without the leading period
	 * (".") that may start a file extension.
	 * @param extension the String representing the extension.
	 */
	public final void addExtension(String extension) {
		if (!extensions.contains(extension)) {
			// Stored lower-cased so that a filter built with "PDF" still matches "report.pdf",
			// whose extension comes back as "pdf".
			extensions.add(extension.toLowerCase());
		}
	}

	/**
	 * Gets the extension of a file. This method will return the lower-cased
	 * characters after the last period (".") in the file's name. If
	 * no extension is found, then null is returned.
	 * @param f the file to check.
	 * @return a String representing the file's extension or null if no
	 * extension is found.
	 */
	public String getExtension(File f) {
		String extension = null;
		
		if (f != null) {
			String fileName = f.getName();
			// get index of last period in file name
			int lastPeriod = fileName.lastIndexOf('.');
			
			// Index 0 rejects names that only start with a period, and the upper bound rejects a
			// trailing period. "file.pdf" gives 4 and "pdf", while ".profile" (0) and "name."
			// (last character) both give null.
			if (lastPeriod > 0  && lastPeriod < fileName.length() - 1) {
				extension = fileName.substring(lastPeriod + 1).toLowerCase();
			}
		}
		
		return extension;
	}
}
