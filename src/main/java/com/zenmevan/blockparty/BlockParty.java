package com.zenmevan.blockparty;

import com.zenmevan.blockparty.ui.BlockPartyFrame;
import com.zenmevan.blockparty.ui.Messages;
import com.zenmevan.shared.swing.LicenseAgreementDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Main BlockParty application class. This is the executable class. First, the locale is
 * initialized. Then the license agreement is displayed if the user hasn't already accepted it.
 * After that, the application logging system and user interface look-and-feel are initialized.
 * Finally, the main application is displayed.
 */
public final class BlockParty {
	private static Logger log = Logger.getLogger(BlockParty.class.getName());

	/**
	 * Each step depends on the one before it. setupLocale runs first so the later steps see the
	 * configured default locale. The license check runs before setupLogger, so anything it logs
	 * goes only to the root logger's default handlers, not to the log file.
	 */
	public static void main(String[] args) {
		
		//Initialize the locale
		setupLocale();
		
		// Display the license agreement if it hasn't been accepted yet
		setupLicenseAgreement();

		// Initialize logging
		setupLogger();
		
		// Setup the look and feel before anything visible is created
		setupLookAndFeel();
		
		//Create the main application frame and display it
		BlockPartyFrame.getInstance().setVisible(true);
	}

	/**
	 * This method displays the license agreement dialog. If the user accepts
	 * the agreement, then they can continue to use the application. If they
	 * don't, then the application exits.
	 */
	protected static void setupLicenseAgreement() {
		//Get license accepted status from the settings file
		String licenseAcceptedKey = "v" + Settings.getSetting("version") + "LicenseAccepted";
		// The key includes the version, so with version "2.0" it is "v2.0LicenseAccepted". Each
		// new version asks again.
		String licenseAccepted = Settings.getSetting(licenseAcceptedKey);
		
		//Have we accepted the current version's license agreement?
		if ( !"true".equals(licenseAccepted) ) {
			try {
				InputStream licenseStream = ClassLoader.getSystemResourceAsStream(Messages.getString("filename.license"));
				LicenseAgreementDialog agreementDialog = new LicenseAgreementDialog(null, licenseStream);
				agreementDialog.pack();
				agreementDialog.setLocationRelativeTo(null);
				agreementDialog.setVisible(true);
				
				// Evaluate the user's response
				if (agreementDialog.getResult().equals(Boolean.FALSE) ) {
					// Declining ends the JVM with status 0 before logging, look and feel or the
					// main frame are set up.
					System.exit(0);
				} else {
					// The user accepted the agreement. Save the settings
					// to prevent this from being done again for the same
					// version.
					Settings.putSetting(licenseAcceptedKey, "true");
					// The file name defaults to "blockparty.settings". An IOException while
					// writing it is caught below, and the application exits even though the
					// agreement was accepted.
					Settings.storeSettings(new File(Settings.getSetting("settings.properties.filename")));
				}
			} catch (IOException e) {
				// The same message key is both logged and shown to the user.
				log.log(Level.SEVERE, Messages.getString("message.license.agreement.not.available"), e); //$NON-NLS-1$
				JOptionPane.showMessageDialog(null, Messages.getString("message.license.agreement.not.available"), Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ $NON-NLS-2$
				System.exit(0);
			}
		}
	}
	
	/**
	 * Retrieve the language/country properties to determine which locale to use.
	 */
	protected static void setupLocale() {
		String language = Settings.getSetting("language");
		String country = Settings.getSetting("country");
		String variant = Settings.getSetting("variant");
		Locale locale;
		// Settings defaults supply "en", "US" and "" for these keys, so none of the three is null
		// here.
		if ("".equals(variant))
			locale = new Locale(language,country);
		else
			locale = new Locale(language,country, variant);
		Locale.setDefault(locale);
	}
	
	/**
	 * Setup the logging system based on the application settings.
	 */
	protected static void setupLogger() {
		// The default is "info". The comparisons are case-sensitive, so a value such as "Warning"
		// turns logging off.
		String logLevelSetting = Settings.getSetting("log.level");
		Level logLevel;
		
		// Determine the requested log level. The log level must be "warning", "error", or "info". If
		// none of these are present in the settings file, then logging is turned off.
		if (logLevelSetting.equals("warning")) {
			logLevel = Level.WARNING; 
		} else if (logLevelSetting.equals("error")) {
			logLevel = Level.SEVERE;
		} else if (logLevelSetting.equals("info")) {
			logLevel = Level.INFO;
		} else {
			logLevel = Level.OFF;
		}
		
		// Set the log level
		Logger.getLogger("").setLevel(logLevel);
		
		// Only setup the log output file if the level isn't off.
		if (logLevel != Level.OFF) {
			try {
				// The log is "blockparty.log" in the working directory. With this constructor,
				// each run replaces the previous file.
				FileHandler logHandler = new FileHandler("blockparty.log");
				logHandler.setFormatter(new SimpleFormatter());
				
				// Add the new log handler
				Logger.getLogger("").addHandler(logHandler); //$NON-NLS-1$
			} catch (final Exception e) {
				// If the file can't be opened, the root level stays set and only the stack trace
				// is printed.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Setup the look and feel. First, retrieve the requested look and feel from the
	 * application settings. If that setting doesn't exist, fall back to the default 
	 * system look and feel. Then initialize the LAF.
	 */
	protected static void setupLookAndFeel() {
		String lookAndFeelName = Settings.getSetting("look.and.feel");
		// An empty value in the settings file also falls back to the system look and feel.
		if (lookAndFeelName == null || "".equals(lookAndFeelName))
			lookAndFeelName = UIManager.getSystemLookAndFeelClassName();
		
		// Attempt to initialize the LAF
		try {
			if(lookAndFeelName !=null)
			    UIManager.setLookAndFeel(lookAndFeelName);
		} catch(Exception exception) {
			// On failure the error is only logged, and Swing keeps its current look and feel.
			log.severe(Messages.getString("message.look.and.feel.not.available") + lookAndFeelName); //$NON-NLS-1$
		}
	}
}
