package com.zenmevan.blockparty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to import playlists into Station objects.
 * 
 */
public final class PlaylistImporter {
    private static Logger log = Logger.getLogger(PlaylistImporter.class.getName());
	/**
	 * Import the station defined in the PLS file into a station object.
	 * 
	 * @param plsFile the PLS file to import
	 * 
	 * @return populated station
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static Station importPlaylist(File plsFile) throws IOException, FileNotFoundException {
		// A missing or unreadable file returns null instead of throwing.
		if (!plsFile.exists() || !plsFile.canRead()) {
			return null;
		}
		
		// Create the return object
		final Station newStation = new Station();
		
		// Read in the PLS file
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(plsFile));
			String line;
			int equalsPos;
			String key;
			String value;
			String title = "";
			Vector<String> urls = new Vector<String>();
			int colonPos;
			
			// Read in all the lines from the file
			while ((line = reader.readLine()) != null) {
				// Lines without "=", such as "[playlist]", are skipped.
				equalsPos = line.indexOf("=");
				if (equalsPos == -1) {
					continue;
				}
				key = line.substring(0, equalsPos).trim();
				value = line.substring(equalsPos + 1).trim();
				
				// Only Title1 sets the name, and the key match is case-sensitive. Every File entry
				// with a value is collected in file order.
				if (key.equals("Title1")) {
					// Read in the station name
					// PLS files can optionally start the title with "1)", so check for
					// that prefix and remove it.
					colonPos = value.indexOf(") ");
					if (colonPos == -1) {
						title = value;
					} else {
						// "1) Jazz" gives " Jazz". The leading space is trimmed when the name is
						// set.
						title = value.substring(colonPos + 1);
					}
					
					// Make sure a title was in the file
					if (title == null) {
						title = "";
					}
				} else if (key.startsWith("File")) {
					// Read in a URL
					
					// Skip blank URLs
					if (value.length() > 0) {
						try {
							// A malformed URL is logged and skipped, and the rest of the file is
							// still imported.
							URL url = new URL(value);
							urls.add(url.toString());
						} catch (MalformedURLException e) {
					        log.log(Level.SEVERE, "Unable to import URL", e);
						}
					}
				}
			}
			
			// Update the station object
			newStation.setName(title.trim());
			// The description is the same as the name.
			newStation.setDescription(title.trim());
			newStation.setUrls(urls);
		} finally {
			// Make sure the open file handle is closed
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
			        log.log(Level.SEVERE, "Unable to close file reader.", e);
				}
			}
		}
		
		return newStation;
	}
}
