package com.zenmevan.blockparty;

import com.zenmevan.blockparty.ui.Progress;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's list of stations. It is loaded from the stations file on
 * first use and tells its listeners about every change.
 */
public final class Stations {
	private static Logger log = Logger.getLogger(Stations.class.getName());

	private static Stations instance;

	private Vector<Station> stations = new Vector<Station>();

	// Keyed by identity, since stations are compared by identity.
	private HashMap<Station, Progress> progresses = new HashMap<Station, Progress>();

	private Vector<StationsListener> listeners = new Vector<StationsListener>();

	// Flag indicating if the stations need to be saved
	private boolean dirty = false;

	private Stations() {
	}

	/**
	 * Returns the singleton, loading the stations file named by the
	 * "stations.file" setting on first use. A file that can't be read is
	 * logged and leaves the list empty.
	 * 
	 * @return the stations
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Stations getInstance() {
		if (instance == null) {
			instance = new Stations();
			File file = new File(Settings.getSetting("stations.file"));
			if (file.exists()) {
				try {
					XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
					try {
						instance.stations.addAll((Vector<Station>) decoder.readObject());
					} finally {
						decoder.close();
					}
				} catch (Exception e) {
					log.log(Level.SEVERE, "Unable to load stations.", e);
				}
			}
		}
		return instance;
	}

	public void addStation(final Station station) {
		// Reading the genre first makes a null station fail before the list changes.
		boolean newGenre = !getGenres().contains(station.getGenre());
		stations.add(station);
		fireChanged(newGenre);
	}

	public void removeStations(final Station[] removed) {
		Vector<String> genres = getGenres();
		for (Station station : removed) {
			stations.remove(station);
			progresses.remove(station);
		}
		fireChanged(!genres.equals(getGenres()));
	}

	private void fireChanged(final boolean genresChanged) {
		dirty = true;
		for (StationsListener listener : new Vector<StationsListener>(listeners)) {
			listener.stationsChanged();
			if (genresChanged) {
				listener.genresChanged();
			}
		}
	}

	public void addStationsListener(final StationsListener listener) {
		listeners.add(listener);
	}

	/**
	 * @return a new, sorted list of the stations' distinct genres
	 */
	public Vector<String> getGenres() {
		TreeSet<String> genres = new TreeSet<String>();
		for (Station station : stations) {
			genres.add(station.getGenre());
		}
		return new Vector<String>(genres);
	}

	public Vector<Station> getStationsByGenre(final String genre) {
		Vector<Station> result = new Vector<Station>();
		for (Station station : stations) {
			if (genre.equals(station.getGenre())) {
				result.add(station);
			}
		}
		return result;
	}

	public Vector<Station> getFavorites() {
		Vector<Station> result = new Vector<Station>();
		for (Station station : stations) {
			if (station.isFavorite()) {
				result.add(station);
			}
		}
		return result;
	}

	/**
	 * Returns the recording progress of the station, the same object on every call.
	 */
	public Progress getProgress(final Station station) {
		Progress progress = progresses.get(station);
		if (progress == null) {
			progress = new Progress();
			progresses.put(station, progress);
		}
		return progress;
	}

	/**
	 * Marks the stations changed, for a change made to a station they hold.
	 */
	public void stationChanged() {
		dirty = true;
	}

	/**
	 * @return true if the stations changed since they were last stored
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Stores the stations into the given file as XML.
	 * 
	 * @param file the file to write
	 * @throws IOException
	 */
	public void storeStations(final File file) throws IOException {
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			encoder.writeObject(stations);
		} finally {
			encoder.close();
		}
		dirty = false;
	}
}
