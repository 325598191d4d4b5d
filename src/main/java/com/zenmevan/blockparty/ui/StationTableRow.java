/*
 * Holds one station table row: a station and the progress fetched for it.
 * StationTableModel.setStations fills it, and the model reads it back for columns 0 and 1.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;

public class StationTableRow {
  
  private Progress progress;

  private Station station;

  public final Progress getProgress() {
    return progress;
  }

  public final Station getStation() {
    return station;
  }

  public final void setProgress(Progress progress) {
    this.progress = progress;
  }

  public final void setStation(Station station) {
    this.station = station;
  }

}
