package com.zenmevan.blockparty.ui;

/**
 * Node in {@link StationTree} that holds the browse buttons for the now
 * recording group. 
 * 
 */
public class NowRecordingMutableTreeNode extends StationsMutableTreeNode 
{
    
    /** The version for serialization. */
    private static final long serialVersionUID = 1L;

    /** 
     * Sole constructor. 
     */
    public NowRecordingMutableTreeNode() 
    {
        // Label from the bundle; shows "!treenode.now.recording!" when the key is missing.
        super(Messages.getString("treenode.now.recording")); //$NON-NLS-1$
    }
	
}
