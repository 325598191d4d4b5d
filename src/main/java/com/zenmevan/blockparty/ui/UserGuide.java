/*
 * Wraps JavaHelp in a single shared instance. The helpset named by the "filename.helpset" message
 * is loaded on first use by either enableHelpOnButton or openTopic, and its HelpSet and HelpBroker
 * are then reused. Any failure while loading or showing help becomes an error dialog over the main
 * frame rather than an exception to the caller.
 */
package com.zenmevan.blockparty.ui;

import java.awt.Component;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JOptionPane;

/**
 * Singleton class for displaying the Help system.
 *
 */
public class UserGuide {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static UserGuide instance = new UserGuide();
    /**
     * Null until openHelpSet has run; both fields are set there together.
     */
    private HelpBroker hb;
    private HelpSet hs;
    
    private UserGuide() {
    }
    
    /**
     * Enables the help system with the specified button.
     */
    public void enableHelpOnButton(Component b, String id) {
        try {
            // Must come first, since hb stays null until the helpset is loaded.
            openHelpSet();
            hb.enableHelpOnButton(b, id, hs);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(BlockPartyFrame.getInstance(), Messages.getString("message.user.guide.not.available"), 
                    Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE);
        }        
    }

    /**
     * Opens the help set.
     */
    protected void openHelpSet() throws HelpSetException {
        // The null check makes loading happen once; later calls reuse the same set and broker.
        if (hs == null) {
            String hsName = Messages.getString("filename.helpset");
            URL url = HelpSet.findHelpSet(getClass().getClassLoader(), hsName);
            hs = new HelpSet(null, url);
            hb = hs.createHelpBroker();
        }
    }
    
    /**
     * Opens the help topic for the specified name.
     */
    public void openTopic(String id) {
        try {
            openHelpSet();
            // Selects the topic by its map ID before the window is shown.
            hb.setCurrentID(id);
            if (!hb.isDisplayed()) {
                hb.setDisplayed(false);
            }
            hb.setDisplayed(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(BlockPartyFrame.getInstance(), Messages.getString("message.user.guide.not.available"), 
                    Messages.getString("title.error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Gets the singleton instance of the UserGuide class.
     */
    public static UserGuide getInstance() {
        return instance;
    }
    
}
