/*
 * Lets code read the stations held by a tree node without knowing its concrete class.
 */
package com.zenmevan.blockparty.ui;

import com.zenmevan.blockparty.Station;

import java.util.Vector;

public interface StationsTreeNode {

  public Vector<Station> getStations();

}
