package com.zenmevan.blockparty;

/**
 * Receives notice of changes to the list of stations.
 */
public interface StationsListener {

	/**
	 * Called when a station was added or removed.
	 */
	public void stationsChanged();

	/**
	 * Called when the set of genres of the stations changed.
	 */
	public void genresChanged();

}
