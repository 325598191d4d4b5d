package com.zenmevan.blockparty.ui;

import java.io.File;

import javax.swing.table.AbstractTableModel;

/**
 * A table model for collection of {@link java.io.File}s. 
 *
 */
public class FileTableModel extends AbstractTableModel {

    /** The serial version UID for serialization. */
    private static final long serialVersionUID = 1L;
    
    /** The types of columns. */
    private Class<?>[] columnClass = { File.class, File.class, File.class };
    
    /** The names of the columns. */
    private String[] columnName = new String[] {
            Messages.getString("column.filename"), //$NON-NLS-1$
            Messages.getString("column.file.size"), //$NON-NLS-1$
            Messages.getString("column.file.date.modified") //$NON-NLS-1$
    };
    
    /** The table data. */
    private File[] data = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Every column is declared as File because getValueAt returns the same File for each
        // column, and the column renderers choose which property to show.
        return columnClass[columnIndex];
    }
    
    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        return columnName.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int columnIndex) {
        return this.columnName[columnIndex];
    }

    /**
     * Returns the data for a row.
     * 
     * @param row The index of the row.
     * @return The file in the row.
     */
    public File getRow(int row) {
        // Assumes setFiles has been given a non-null array; the index must be below getRowCount.
        return data[row];
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // No files set yet means an empty table, not an error.
        return data == null ? 0 : data.length;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = ""; //$NON-NLS-1$
        if (data != null) {
            // The whole File is returned whatever the column, so the renderer for each column
            // decides what is displayed.
            value = data[rowIndex];
        }
        return value;
    }
    
    /**
     * Sets the collection of files for the table to display. 
     * 
     * @param files A collection of files.
     */
    public void setFiles(File[] files) {
        // The array is kept as given, not copied. The event makes the table reread its row count
        // and all cells.
        data = files;
        fireTableDataChanged();
    }
    
}
