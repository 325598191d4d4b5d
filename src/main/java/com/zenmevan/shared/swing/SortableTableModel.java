package com.zenmevan.shared.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * SortableTableModel wraps another TableModel and presents its rows sorted by
 * one column. A click on a column header sorts by that column; a second click
 * on the same header reverses the order.
 */
public class SortableTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	// Sorting statuses
	private static final int DESCENDING = -1;
	private static final int NOT_SORTED = 0;
	private static final int ASCENDING = 1;

	private TableModel tableModel;
	private HashMap<Integer, Comparator> comparators = new HashMap<Integer, Comparator>();
	private int sortColumn = -1;
	private int sortStatus = NOT_SORTED;
	/** Maps each view row to its model row; rebuilt when null. */
	private Integer[] viewToModel;

	/**
	 * Constructs the model around the given one.
	 * @param tableModel the model whose rows are shown sorted.
	 */
	public SortableTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				viewToModel = null;
				fireTableDataChanged();
			}
		});
	}

	/**
	 * Returns the wrapped model.
	 * @return the model whose rows are shown.
	 */
	public TableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Makes a click on the header sort by the clicked column.
	 * @param tableHeader the header of the table showing this model.
	 */
	public void setTableHeader(final JTableHeader tableHeader) {
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = tableHeader.columnAtPoint(e.getPoint());
				if (viewColumn != -1) {
					int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
					int status = (column == sortColumn && sortStatus == ASCENDING) ? DESCENDING : ASCENDING;
					setSortingStatus(column, status);
				}
			}
		});
	}

	/**
	 * Sorts the rows by the given column.
	 * @param column the model column to sort by.
	 * @param status 1 ascending, -1 descending, 0 not sorted.
	 */
	public void setSortingStatus(int column, int status) {
		sortColumn = column;
		sortStatus = status;
		viewToModel = null;
		fireTableDataChanged();
	}

	/**
	 * Sets the comparator used for the values of a column. Columns without one
	 * compare Comparable values, and the text of any other values.
	 * @param column the model column.
	 * @param comparator the comparator for its values.
	 */
	public void setColumnComparator(int column, Comparator comparator) {
		comparators.put(column, comparator);
		viewToModel = null;
	}

	/**
	 * Returns the row of the wrapped model shown at the given row.
	 * @param viewRow the row as shown.
	 * @return the row in the wrapped model.
	 */
	private int modelIndex(int viewRow) {
		if (viewToModel == null) {
			sort();
		}
		return viewToModel[viewRow];
	}

	@SuppressWarnings("unchecked")
	private void sort() {
		Integer[] rows = new Integer[tableModel.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		if (sortStatus != NOT_SORTED && sortColumn >= 0) {
			final Comparator comparator = comparators.get(sortColumn);
			Arrays.sort(rows, new Comparator<Integer>() {
				public int compare(Integer row1, Integer row2) {
					Object o1 = tableModel.getValueAt(row1, sortColumn);
					Object o2 = tableModel.getValueAt(row2, sortColumn);
					int result;
					if (comparator != null) {
						result = comparator.compare(o1, o2);
					} else if (o1 instanceof Comparable) {
						result = ((Comparable) o1).compareTo(o2);
					} else {
						result = String.valueOf(o1).compareTo(String.valueOf(o2));
					}
					return result * sortStatus;
				}
			});
		}
		viewToModel = rows;
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}
}
