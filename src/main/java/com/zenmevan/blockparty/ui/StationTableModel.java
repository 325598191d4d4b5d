/*
 * Backs the station table with its own Vector of StationTableRow instead of DefaultTableModel's
 * storage. The count, value and column methods are all overridden to read that vector. Column 0
 * yields the Station and column 1 its Progress, and setStations replaces every row at once.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public final class StationTableModel extends DefaultTableModel {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * JTable picks each column's renderer by these classes.
   */
  private Class[] columnClass = new Class[] { Station.class, Progress.class };

  private String[] columnName = new String[] {
      Messages.getString("column.station.name"), Messages.getString("column.status") };

  private Vector<StationTableRow> data = new Vector<StationTableRow>();

  
  @Override
  public Class<?> getColumnClass(int column) {
    return columnClass[column];
  }

  @Override
  public int getColumnCount() {
    return columnName.length;
  }

  @Override
  public String getColumnName(int column) {
    return columnName[column];
  }

  public StationTableRow getRow(int row) {
    return data.get(row);
  }

  @Override
  public int getRowCount() {
    // data is null only while the superclass constructor runs, before this field's initializer;
    // any call made then gets 0 rows.
    if (data == null) {
      return 0;
    } else {
      return data.size();
    }
  }

  @Override
  public Object getValueAt(int row, int column) {
    Object value;
    if (data == null) {
      value = "";
    } else {
      StationTableRow tableRow = data.get(row);
      // Any column other than 0 returns the progress.
      switch (column) {
      case 0:
        value = tableRow.getStation();
        break;
      default:
        value = tableRow.getProgress();
        break;
      }
    }
    return value;
  }

  public void setStations(Vector<Station> stations) {
    data.clear();
    // A null vector leaves the table empty.
    if (stations != null) {
      Stations stationsRepository = Stations.getInstance();
      for (Station station : stations) {
        StationTableRow tableRow = new StationTableRow();
        tableRow.setStation(station);
        // Progress is fetched once per station here, and the row keeps whatever Stations returned
        // at this moment.
        tableRow.setProgress(stationsRepository.getProgress(station));
        data.add(tableRow);
      }
    }
    fireTableDataChanged();
  }

}
