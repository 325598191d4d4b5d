/*
 * Draws a station table cell as the station's name with a tooltip from ToolTips, and also orders
 * stations by name as a Comparator.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StationNameRenderer extends DefaultTableCellRenderer implements
    Comparator<Station> {

  private static final long serialVersionUID = 1L;

  public int compare(Station a, Station b) {
    // Plain String.compareTo is case-sensitive, so "Zulu" sorts before "alpha".
    return a.getName().compareTo(b.getName());
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
        row, column);
    // The cell value must be a Station; any other type fails the cast.
    Station station = (Station) value;
    setText(station.getName());
    setToolTipText(ToolTips.getStationToolTip(station));
    return this;
  }

}
