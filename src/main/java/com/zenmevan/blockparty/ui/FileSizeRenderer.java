package com.zenmevan.blockparty.ui;

import java.awt.Component;
import java.io.File;
import java.text.NumberFormat;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the bytes property of a file in a table.
 * 
 */
public class FileSizeRenderer extends DefaultTableCellRenderer
        implements Comparator<File> {
    
    /** 
     * The version serial UID for serialization. 
     */
    private static final long serialVersionUID = 1L;
    
    /** 
     * Buffer for building size string.
     */
    private StringBuffer buf = new StringBuffer();
    
    /** 
     * Formatter. 
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    
    /**
     * Sole constructor.
     */
    public FileSizeRenderer() {
        // Only want to see 2 digits after the decimal point.
        numberFormat.setMaximumFractionDigits(2);
    }
    
    /**
     * {@inheritDoc}
     */
    public int compare(File object1, File object2) {
        long length1 = object1.length();
        long length2 = object2.length();
        // Compares explicitly instead of casting the long difference to int, which could overflow
        // for large files.
        return length1 < length2 ? -1 : (length1 == length2 ? 0 : 1);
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
        
        // Set on every call because the superclass call above may reset the alignment of this
        // shared component.
        setHorizontalAlignment(SwingConstants.RIGHT);
        File file = (File) value;
        String units;
        double size = file.length();
        
        // The buffer is reused across cells, so it must be cleared before each build.
        buf.setLength(0);
        // Values strictly above 1 MiB are scaled to megabytes, the others to kilobytes. For
        // example, 3,145,728 bytes becomes "3 MB", formatted with at most two fraction digits.
        if (size > 1024d * 1024d) {
            units = Messages.getString("label.mb.units"); //$NON-NLS-1$
            size /= (1024d * 1024d);
        }
        else {
            units = Messages.getString("label.kb.units"); //$NON-NLS-1$
            size /= 1024d;
        }
        buf.append(numberFormat.format(size)).append(" ").append(units); //$NON-NLS-1$
        setText(buf.toString());
        setToolTipText(ToolTips.getFileToolTip(file));
        
        return this;    
    }

}
