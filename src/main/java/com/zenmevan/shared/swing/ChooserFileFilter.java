package com.zenmevan.shared.swing;

import com.zenmevan.shared.ExampleFileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for JFileChooser that shows folders, so the user can move
 * between them, and the files with one of its extensions.
 */
public class ChooserFileFilter extends FileFilter {

	private ExampleFileFilter extensionFilter = new ExampleFileFilter();
	private String description;

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f) {
		return f.isDirectory() || extensionFilter.accept(f);
	}

	/**
	 * Adds an extension, given without its leading period, to those accepted.
	 * @param extension the extension to accept.
	 */
	public void addExtension(String extension) {
		extensionFilter.addExtension(extension);
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description shown in the chooser's file type list.
	 * @param description the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
