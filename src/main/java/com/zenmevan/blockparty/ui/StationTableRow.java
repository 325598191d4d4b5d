package com.zenmevan.blockparty.ui;

/**
 * Mutable holder pairing a station with its progress.
 */
public class StationTableRow {
  
  private Progress progress;

  private com.zenmevan.blockparty.Station station;

  public final Progress getProgress() {
    return progress;
  }

  public final com.zenmevan.blockparty.Station getStation() {
    return station;
  }

  public final void setProgress(Progress progress) {
    this.progress = progress;
  }

  public final void setStation(com.zenmevan.blockparty.Station station) {
    this.station = station;
  }

}
