package com.zenmevan.shared.swing;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DirectoryNode represents a directory in our tree.  We add to the DefaultMutableTreeNode
 * to allow for us to render the tree component, with each node holding a directory
 * File as its user object. Every node reports itself as a non-leaf so that the
 * expand node icon is rendered for all nodes in the tree (since these will always
 * be directories).
 */
public class DirectoryNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an empty DirectoryNode
	 * @see DefaultMutableTreeNode()
	 */
	public DirectoryNode() {
		super();
	}

	/**
	 * Constructs a DirectoryNode allowing children and with file as the user object.
	 * @param file the File to be rendered as the user object.
	 * @see DefaultMutableTreeNode(object, boolean)
	 */
	public DirectoryNode(File file) {
		super(file, true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#toString()
	 */
	public String toString() {
		File file = getFile();
		if (file == null) {
			// The root created without a file has no user object, so it shows a blank label.
			return "";
		}
		// Only the last name element is shown, not the full path.
		return file.getName();
	}

	/**
	 * Returns the File associated with this tree node.
	 * @return the File set as the assigned user object.
	 */
	public final File getFile() {
		// A user object that is not a File makes this cast fail.
		return (File)getUserObject();
	}
	
	/**
	 * Although this will only be used with directories, it can still be a leaf
	 * (a directory/folder can still be empty).  As such, we return false to
	 * ensure that the isLeaf() method never returns true.
	 */
	public boolean isLeaf() {
		return false;
	}
}
