package com.zenmevan.blockparty.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders {@link com.zenmevan.blockparty.ui.Progress} objects as progress
 * bars.
 * 
 */
public class ProgressRenderer extends JProgressBar implements TableCellRenderer, 
        Comparator<Progress>
{
    
    /** The serial version UID for serialization. */
    private static final long serialVersionUID = 1L;
    
    /** Used by DefaultTableCellRenderer when the number of progress quantity is 
     * zero. 
     */
    private DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    
    /** The color of the text. */
    private Color color = Color.BLUE;
    
    /** A string buffer for creating strings. */
    private StringBuffer buf = new StringBuffer();
    
    /** 
     * Sole constructor. 
     */
    public ProgressRenderer()
    {
        // Draws the text from setString over the bar instead of a bare percentage.
        setStringPainted(true);
    }
    
    /**
     * See {@link java.util.Comparator}.
     */
    public int compare(Progress object1, Progress object2)
    {
        // Reversed operands sort higher completion first.
        return object2.getPercentComplete() - object1.getPercentComplete();
    }

    /**
     * Returns a UI delegate that will paint the cell.
     * 
     * @param table The table.
     * @param value The progress value to paint.
     * @param isSelected True if the cell is selected.
     * @param hasFocus True if the cell has the keyboard input focus. 
     * @param row The cell's row.
     * @param column The cell's column.
     */
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column)
    {
        Progress progress = (Progress) value;
        JComponent component = null;
        
        buf.setLength(0);
        
        // With no record options the cell is drawn blank by a plain renderer, which still applies
        // selection colors; no bar is shown.
        if (progress.getQuantity() == 0)
        {
            defaultRenderer.getTableCellRendererComponent(table, value, isSelected, 
                    hasFocus, row, column);
            defaultRenderer.setText("");
            component = defaultRenderer;
        }
        else
        {
            // The bar always uses a fixed 0 to 100 scale, because Progress reports a percentage
            // whatever its underlying units.
            setMinimum(0);
            setMaximum(100);
            int percentComplete = progress.getPercentComplete();
            // Negative percentages are raised to 0 before being shown.
            if (percentComplete < 0)
                percentComplete = 0;
            setValue(percentComplete);
            setForeground(color);
            setString(progress.toString());
            // This single bar is reused for every cell, so each property is set again on every
            // call.
            component = this;
        }

        return component;
    }

}
