package com.zenmevan.blockparty;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * Application settings are stored in a properties file and are
 * available using this class. Some default settings are also provided by this
 * class - these settings are never saved and can't be changed. When storing
 * settings, only non-default values are stored.
 * 
 */
public final class Settings {
	
	//Application default settings - at least for compiled in settings
	private static Properties defaults = new Properties();
	
	//Application settings
	private static Properties settings;
	
	// Flag indicating if settings need to be saved
	private static boolean dirty = false;
	
	/**
	 * Static initializer. Loads some default settings and loads the application
	 * properties file.
	 */
	static {
		// The defaults must be loaded before settings wraps them. Any key missing from the file
		// then falls back to its default.
		loadDefaults(defaults);
		settings = new Properties(defaults);
		try {
			// The file name comes from the defaults. A missing or unreadable file is ignored, and
			// the defaults are used instead.
			loadSettings(new File(settings.getProperty("settings.properties.filename")));
		} catch (Exception e) {
			//Suppressed
		}
	}

	/**
	 * Load default settings into the given Properties object.
	 * 
	 * @param defaultProperties the Properties object to load default values into
	 */
	protected static void loadDefaults(final Properties defaultProperties) {
		defaults.put("language", "en");
		defaults.put("country", "US");
		defaults.put("variant", "");
		defaults.put("consumer.buffer.size", "1024");
		defaults.put("recordings.output.directory", "recordings");
		defaults.put("confirm.recording.cancellation","true");
		defaults.put("confirm.file.removal", "true");
		defaults.put("confirm.station.removal", "true");
		defaults.put("confirm.exit", "true");
		defaults.put("auto.reconnect", "true");
		defaults.put("stations.file", "stations.xml");
		defaults.put("release.date", "2006-12-19");
		// The version is part of the license-accepted key used at startup.
		defaults.put("version", "2.0");
		defaults.put("settings.properties.filename", "blockparty.settings");
		defaults.put("log.level", "info");
		// This is evaluated during class initialization. setupLookAndFeel reads it back.
		defaults.put("look.and.feel", UIManager.getSystemLookAndFeelClassName());
		// These characters are removed from generated recording file names.
		defaults.put("invalid.filename.characters", "/\\:*?\"<>|");
	}
	
	/**
	 * Loads the settings from the given file. The file's properties are
	 * added to the current settings, replacing any existing settings with the
	 * specified keys.
	 * 
	 * @param newSettingsFile the file to load settings from
	 * @throws IOException
	 */
	public static void loadSettings(final File newSettingsFile) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(newSettingsFile));
		try {
			// Loading replaces matching keys, keeps the others, and leaves the defaults untouched.
			settings.load(in);
		} finally {
			in.close();
		}
	}
	
	/**
	 * Adds the specified key/value to the current settings.
	 * 
	 * @param key the tag name for the value
	 * @param value the value of the setting
	 */
	public static void putSetting(String key, String value) {
		settings.setProperty(key, value);
		
		// Only putSetting sets this flag. Loading, removing and storing settings never change it.
		dirty = true;
	}
	
	/**
	 * Removes the given setting from the application settings. If the settings
	 * don't contain the given key, nothing happens.
	 * 
	 * @param key the name of the setting to remove
	 */
	public static void removeSetting(String key) {
		// Removing a key makes its default visible again. The defaults themselves can't be
		// removed.
		settings.remove(key);
	}

	/**
	 * Stores the settings into the specified file.
	 * 
	 * @param settingsFile the file to store settings into
	 * @throws IOException
	 */
	public static void storeSettings(final File settingsFile) throws IOException {
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(settingsFile));
		try {
			// Properties.store writes only the entries in settings itself, never the defaults
			// table.
			settings.store(out, 
					"BlockParty Settings");
		} finally {
			out.close();
		}
	}
	
	/**
	 * <p>
	 * Returns the specified application setting, looking for it in either the
	 * hard coded defaults or application settings file.
	 * </p>
	 * 
	 * @param settingName the name of the desired setting
	 * @return the value of the specified setting or null if the requested
	 *         setting does not exist
	 */
	public static String getSetting(String settingName) {
		// Returns null only for keys that are neither loaded from the file nor defined as
		// defaults.
		return settings.getProperty(settingName);
	}

	/**
	 * Returns a flag indicating if the settings have been modified.
	 * 
	 * @return a flag indicating if the settings have been modified.
	 */
	public static final boolean isDirty() {
		return dirty;
	}
}
