/*
 * Checks that SortableTableModel keeps the wrapped row order until a sort is set, then sorts
 * ascending or descending by one column.
 */
package com.zenmevan.shared.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SortableTableModelTest {

    /**
     * Joins one column's values from top to bottom, so an order reads as a single string such as
     * "bca".
     */
    private static String column(SortableTableModel model, int column) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++) {
            sb.append(model.getValueAt(row, column));
        }
        return sb.toString();
    }

    @Test
    void rowsAreSortedAndMappedToTheWrappedModel() {
        DefaultTableModel wrapped = new DefaultTableModel(
                new Object[][] { { "b", 2 }, { "c", 10 }, { "a", 1 } }, new Object[] { "name", "n" });
        SortableTableModel model = new SortableTableModel(wrapped);
        assertEquals("bca", column(model, 0));
        model.setSortingStatus(0, 1);
        assertEquals("abc", column(model, 0));
        assertEquals("1210", column(model, 1));
        model.setSortingStatus(0, -1);
        assertEquals("cba", column(model, 0));
        // Comparable values compare as such, not as text.
        model.setSortingStatus(1, 1);
        // Compared as Integers, the order is 1, 2, 10; compared as text it would be 1, 10, 2.
        assertEquals("1210", column(model, 1));
        model.setColumnComparator(1, Comparator.reverseOrder());
        model.setSortingStatus(1, 1);
        // Ascending status with the reversed comparator gives 10, 2, 1.
        assertEquals("1021", column(model, 1));
        // A change to the wrapped model is sorted in.
        wrapped.addRow(new Object[] { "d", 5 });
        // The new 5 lands between 10 and 2 without another setSortingStatus call.
        assertEquals("10521", column(model, 1));
    }
}
