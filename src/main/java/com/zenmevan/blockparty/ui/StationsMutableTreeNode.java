/*
 * A tree node labelled with a name that also keeps its own vector of stations, separate from its
 * tree children. It reports itself as never a leaf, so it shows as expandable even when empty.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class StationsMutableTreeNode extends DefaultMutableTreeNode
    implements StationsTreeNode {

  private Vector<Station> stations;

  public StationsMutableTreeNode(String name) {
    super(name, true);
    stations = new Vector<Station>();
  }

  public void addStation(Station station) {
    assert !stations.contains(station);
    stations.add(station);
  }

  public boolean containsStation(Station station) {
    return stations.contains(station);
  }

  public void removeStation(Station station) {
    assert stations.contains(station);
    stations.remove(station);
  }

  public Vector<Station> getStations() {
    // Returns the node's live vector; the tree model's refresh reads its size.
    return stations;
  }

  public boolean isLeaf() {
    return false;
  }

}
