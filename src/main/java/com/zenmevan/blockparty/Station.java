package com.zenmevan.blockparty;

import com.zenmevan.blockparty.ui.Messages;
import com.zenmevan.radioclient.URLIterator;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A radio station: its name, stream URLs and the options used when it is
 * recorded. Stations are compared by identity, since the application modifies
 * them in place.
 */
public class Station implements URLIterator {

	/**
	 * The kinds of stream a station can have.
	 */
	public enum Type {
		SHOUTCAST
	}

	private Type type = Type.SHOUTCAST;
	private String name = "";
	private String description = "";
	private Vector<String> urls = new Vector<String>();
	private String genre = "Other";
	private boolean favorite;
	private String filePattern = "$N_$S";
	private int currentSequence;
	private boolean subfolderOutputEnabled;
	private boolean autoTagEnabled = true;
	private Vector<String> metaDataFilters = new Vector<String>();

	// Index of the URL returned by the next getNextURL call. Not a bean property, so it is not saved.
	private int nextUrl;

	/**
	 * Creates a blank station.
	 */
	public Station() {
	}

	/**
	 * Creates a copy of the given station.
	 * 
	 * @param station the station to copy
	 */
	public Station(final Station station) {
		copy(station);
	}

	/**
	 * Overwrites this station with the values of the given station.
	 * 
	 * @param station the station to copy from
	 */
	public void copy(final Station station) {
		type = station.type;
		name = station.name;
		description = station.description;
		urls = new Vector<String>(station.urls);
		genre = station.genre;
		favorite = station.favorite;
		filePattern = station.filePattern;
		currentSequence = station.currentSequence;
		subfolderOutputEnabled = station.subfolderOutputEnabled;
		autoTagEnabled = station.autoTagEnabled;
		metaDataFilters = new Vector<String>(station.metaDataFilters);
	}

	/**
	 * Adds one message to reasons for every problem that keeps this station from being used.
	 * 
	 * @param reasons the list that receives the messages
	 */
	public void validate(final Vector<String> reasons) {
		if (isEmpty(name)) {
			reasons.add(Messages.getString("message.station.name.required"));
		}
		if (isEmpty(genre)) {
			reasons.add(Messages.getString("message.station.genre.required"));
		}
		if (urls.size() == 0) {
			reasons.add(Messages.getString("message.station.url.required"));
		}
		for (String url : urls) {
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				reasons.add(MessageFormat.format(Messages.getString("message.station.url.invalid"), url));
			}
		}
		if (isEmpty(filePattern)) {
			reasons.add(Messages.getString("message.station.file.pattern.required"));
		}
		for (String filter : metaDataFilters) {
			try {
				Pattern.compile(filter);
			} catch (PatternSyntaxException e) {
				reasons.add(MessageFormat.format(Messages.getString("message.station.filter.invalid"), filter));
			}
		}
	}

	private static boolean isEmpty(final String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Returns the URLs in order, starting over after the last one. Before
	 * starting over it waits a second, so stations whose servers all refuse
	 * are retried at a steady pace. A malformed URL is returned as null.
	 */
	public synchronized URL getNextURL() {
		if (nextUrl >= urls.size()) {
			nextUrl = 0;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (urls.size() == 0) {
			return null;
		}
		try {
			return new URL(urls.get(nextUrl++));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public Type getType() {
		return type;
	}

	public void setType(final Type type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public Vector<String> getUrls() {
		return urls;
	}

	public void setUrls(final Vector<String> urls) {
		this.urls = urls;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(final String genre) {
		this.genre = genre;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(final boolean favorite) {
		this.favorite = favorite;
	}

	public String getFilePattern() {
		return filePattern;
	}

	public void setFilePattern(final String filePattern) {
		this.filePattern = filePattern;
	}

	public int getCurrentSequence() {
		return currentSequence;
	}

	public void setCurrentSequence(final int currentSequence) {
		this.currentSequence = currentSequence;
	}

	public boolean isSubfolderOutputEnabled() {
		return subfolderOutputEnabled;
	}

	public void setSubfolderOutputEnabled(final boolean subfolderOutputEnabled) {
		this.subfolderOutputEnabled = subfolderOutputEnabled;
	}

	public boolean isAutoTagEnabled() {
		return autoTagEnabled;
	}

	public void setAutoTagEnabled(final boolean autoTagEnabled) {
		this.autoTagEnabled = autoTagEnabled;
	}

	public Vector<String> getMetaDataFilters() {
		return metaDataFilters;
	}

	public void setMetaDataFilters(final Vector<String> metaDataFilters) {
		this.metaDataFilters = metaDataFilters;
	}
}
