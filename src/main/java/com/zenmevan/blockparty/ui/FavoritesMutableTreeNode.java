package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node in the station tree that holds buttons for browsing a collection of
 * favorites.
 * 
 */
public class FavoritesMutableTreeNode extends DefaultMutableTreeNode implements StationsTreeNode
{
    private static final long serialVersionUID = 1L;
    
    /** 
     * Sole constructor. 
     */
	public FavoritesMutableTreeNode()
	{
		// The node allows children, and its label comes from the message bundle, so it shows as
		// "!treenode.favorites!" if the key is missing.
		super(Messages.getString("treenode.favorites"), true); //$NON-NLS-1$
	}
    
    @Override public Vector<Station> getStations()
    {
        // Asks the Stations singleton on every call instead of caching, so the node reflects the
        // favorites as they are now.
        return Stations.getInstance().getFavorites();
    }
    
    /** 
     * Node is a folder, not a file.
     */
    @Override public boolean isLeaf() { return false; }
    
}
