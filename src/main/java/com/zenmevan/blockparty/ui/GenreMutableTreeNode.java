package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node in the station tree that holds a collection of browse buttons for a
 * genre.
 * 
 */
public class GenreMutableTreeNode extends DefaultMutableTreeNode implements
		StationsTreeNode {

	/**
	 * The version for serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	private String genre;

	/**
	 * Sole constructor.
	 * 
	 * @param genre The name of the genre that the node represents and is the
	 *                visible text of the tree node.
	 */
	public GenreMutableTreeNode(String genre) {
		// The genre string is both the visible label and the key passed to getStationsByGenre.
		super(genre, true);
		this.genre = genre;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see 
	 * com.zenmevan.blockparty.ui.StationsTreeNode#getStations()
	 */
	public Vector<Station> getStations() {
		// Looked up again on each call, so the result follows the current contents of Stations.
		return Stations.getInstance().getStationsByGenre(genre);
	}

	/**
	 * Node is a folder, not a file.
	 */
	@Override
	public boolean isLeaf() {
		return false;
	}

}
