package com.zenmevan.blockparty.ui;

/**
 * Node in {@link StationTree} that holds the browse buttons for the now playing
 * group.
 * 
 */
public class NowPlayingMutableTreeNode extends StationsMutableTreeNode 
{
    /** The version for serialization. */
    private static final long serialVersionUID = 1L;

    /** 
     * Sole constructor. 
     */
    public NowPlayingMutableTreeNode() 
    {
        // Label from the bundle; shows "!treenode.now.playing!" when the key is missing.
        super(Messages.getString("treenode.now.playing")); //$NON-NLS-1$
    }
	
}
