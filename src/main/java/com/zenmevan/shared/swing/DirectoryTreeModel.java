package com.zenmevan.shared.swing;

import com.zenmevan.shared.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * DirectoryTreeModel is a default tree model that is specific to rendering directories.
 */
public class DirectoryTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;
	private HashMap<File, File[]> fileMap = new HashMap<File, File[]>();
	private FileFilter dirFilter = FileUtil.getDirectoryFileFilter();
	private FileFilter fileFilter;

	/**
	 * Constructor for DirectoryTreeModel.
	 */
	public DirectoryTreeModel() {
		// The root has no file until refresh sets one; findPathToDirectory calls getFile().equals
		// and needs that file.
		super(new DirectoryNode());
	}
	
	/**
	 * Returns the full TreePath to the specified File, or null if not found.  This method
	 * assumes that the root directory has already been resolved (this can be validated by
	 * call getRoot() and checking the TreeNode validates).
	 * @param dir the target dir for which the treepath is needed.
	 * @return the TreePath to the directory or null if it could not be found in the current
	 * tree model.
	 */
	public TreePath findPathToDirectory(File dir) {
		return findPathToDirectory((DirectoryNode)getRoot(), dir);
	}

	/**
	 * A recursive method to find the specified directory and returns the TreePath or null
	 * if not found.
	 * @param parent the parent node being checked.
	 * @param dir the target node for which the TreePath is being sought.
	 * @return the TreePath to the target directory node or null if not found.
	 */
	protected TreePath findPathToDirectory(DirectoryNode parent, File dir) {
		
		// Depth-first search using File.equals, which compares path names, so relative and
		// absolute forms of one directory do not match.
		if (parent.getFile().equals(dir)) {
			return new TreePath(getPathToRoot(parent));
		}
		
		for (int i=0; i<parent.getChildCount(); i++) {
			TreePath path = findPathToDirectory((DirectoryNode)parent.getChildAt(i), dir);
			if (path != null) {
				return path;
			}
		}
		
		return null;
	}

	/**
	 * Appends the child to the specified parent TreeObject. This method recursive method
	 * will find all directories and add children nodes to the DirectoryNode tree.
	 * @param dir the directory for which child contents are found and processed.
	 * @param parent the DirectoryNode parent the children should be added to.
	 */
	protected void loadChildren(File dir, DirectoryNode parent) {
		// Only readable directories become child nodes; listFiles returns null when dir cannot be
		// listed.
		File[] children = dir.listFiles(dirFilter);
		File[] files = null;
		
		if (fileFilter == null) {
			// Without a file filter the listing also includes subdirectories.
			files = dir.listFiles();
		} else {
			files = dir.listFiles(fileFilter);
		}
		// Keyed by directory; a listing that failed is stored as null.
		fileMap.put(dir, files);
		
		if (children != null) {
			for (int i=0;i<children.length;i++) {
				DirectoryNode node = new DirectoryNode(children[i]);
				parent.add(node);
				// Loads the whole subtree up front, so the cost grows with every directory under
				// the root.
				loadChildren(children[i], node);
			}
		}
	}
	
	/**
	 * This method resets the root directory to be displayed in the model.
	 * @param rootDir the root directory to be presented.
	 */
	public void refresh(File rootDir) {
		// Clears the listings of the previous root so none of them remain after the reload.
		fileMap.clear();
		DirectoryNode root = (DirectoryNode)getRoot();
		root.removeAllChildren();
		
		// Set even when the directory cannot be read, so the root still shows its name.
		root.setUserObject(rootDir);
		
		if (rootDir.exists() && rootDir.canRead()) {
			loadChildren(rootDir, root);
		}
		
		// Tells listeners the whole structure changed.
		reload();
	}

	/**
	 * Returns the FileFilter used in the model to display all files.
	 * @return the FileFilter in use.
	 */
	public final FileFilter getFileFilter() {
		return fileFilter;
	}

	/**
	 * Returns an array of files in the corresponding DirectoryNode.  This
	 * is needed because we aren't rendering all the files (files would be added
	 * into the tree) and we need to keep track of the files that do appear in
	 * each directory for rendering purposes.
	 * @param parent the parent node for which the corresponding files are returned.
	 * @return the array containing a list of File objects for the corresponding directory.
	 */
	public File[] getFilesForNode(DirectoryNode parent) {
		// Returns null for a directory that was not loaded by the last refresh.
		return fileMap.get(parent.getFile());
	}

	/**
	 * Sets the FileFilter used in the model to display files.
	 * @param fileFilter the FileFilter to be used in the model and refresh().
	 */
	public final void setFileFilter(FileFilter fileFilter) {
		// Takes effect only at the next refresh.
		this.fileFilter = fileFilter;
	}

	/**
	 * Returns a list of each file displayed by the model.
	 * @return a Vector containing a list of each file stored in the model.
	 */
	public Vector<File> getFiles() {
		Vector<File> allFiles = new Vector<File>();
		// Files come out in HashMap order, not tree order.
		for (Iterator<File> i = fileMap.keySet().iterator(); i.hasNext();) {
			File dir = i.next();
			File[] files = fileMap.get(dir);
			// A listing that failed adds no files.
			if (files != null) {
				for (int j=0; j<files.length; j++) {
					allFiles.add(files[j]);
				}
			}
		}
		return allFiles;
	}

}
