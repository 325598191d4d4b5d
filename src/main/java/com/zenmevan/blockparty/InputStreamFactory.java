package com.zenmevan.blockparty;

import com.zenmevan.radioclient.RadioInputStream;
import com.zenmevan.radioclient.ShoutcastInputStream;

/**
 * Factory to return an appropriate input stream object for a given station instance.
 */
public final class InputStreamFactory {
	/**
	 * Creates an input stream for the station only. This method doesn't attempt
	 * to connect to the server.
	 * 
	 * @param station
	 *            the station to create a stream for
	 * @return a radio stream for the specified station (not yet connected to the
	 *         server)
	 * 
	 * @throws IllegalArgumentException
	 */
	public static RadioInputStream getRadioInputStream(Station station) throws IllegalArgumentException
	{
		RadioInputStream newStream = null;
		
		// Only SHOUTCAST is handled. Any other type throws IllegalArgumentException.
		switch (station.getType()) {
		case SHOUTCAST:
			newStream = new  ShoutcastInputStream(station);
			// The station's metadata filters are applied before the stream is returned. The stream
			// is not yet connected.
			newStream.setMetaDataFilters(station.getMetaDataFilters());
			break;
		default:
			throw new IllegalArgumentException("Unknown station type");
		}
		return newStream;
	}
}
