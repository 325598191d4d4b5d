/*
 * Shows a file's last-modified time as a short locale date and time in a table cell, and also
 * serves as the comparator for sorting that column by the same timestamp, so the displayed order
 * and the sort order agree.
 */
package com.zenmevan.blockparty.ui;

import java.awt.Component;
import java.io.File;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the {@code lastModified} property of a {@link File} in a table.
 * 
 */
public class FileLastModifiedRenderer extends DefaultTableCellRenderer 
        implements Comparator<File> {
    
    /** The serial version UID for serialization. */
    private static final long serialVersionUID = 1L;

    /** 
     * Formatter for dates.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.SHORT, DateFormat.SHORT);
    
    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(File object1, File object2) {
        // Compares the two values directly instead of subtracting them, because casting the long
        // difference to int could overflow and flip the sign; for times 1000 and 2000 the result
        // is -1.
        long modified1 = object1.lastModified();
        long modified2 = object2.lastModified();
        return modified1 < modified2 ? -1 : (modified1 == modified2 ? 0 : 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, 
            Object value, boolean isSelected, boolean hasFocus, 
                    int row, int column) {
        // The super call applies the table's selection and focus colours and the font before the
        // text is replaced below.
        super.getTableCellRendererComponent(table, value, 
                isSelected, hasFocus, row, column);
        
        File file = (File) value;
        
        // Wrapping the millisecond count in a Date lets the formatter's locale decide the layout
        // of the short date and time.
        setText(dateFormat.format(new Date(file.lastModified())));
        setToolTipText(ToolTips.getFileToolTip(file));
        
        return this;
    }

}
