/*
 * Shows a file's bare name in a table cell with the file tooltip, and compares files by that same
 * name so sorting matches what is shown.
 */
package com.zenmevan.blockparty.ui;

import java.awt.Component;
import java.io.File;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the name of directories and files in tables.
 * 
 */
public class FileNameRenderer extends DefaultTableCellRenderer 
implements Comparator<File> {
    
    /** 
     * The serial version UID for serialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(File object1, File object2) {
        // String.compareTo is case-sensitive and orders by character code, so "Zeta" sorts before
        // "alpha".
        return object1.getName().compareTo(object2.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, 
            Object value, boolean isSelected, boolean hasFocus, 
                    int row, int column) {
        super.getTableCellRendererComponent(table, value, 
                isSelected, hasFocus, row, column);
        
        // A value in this column that is not a File throws ClassCastException here.
        File file = (File) value;

        setText(file.getName());
        setToolTipText(ToolTips.getFileToolTip(file));
 
        return this;
    }

}
