/*
 * Starts the application against a temporary folder and checks that accepting the licence writes
 * the acceptance flag to the settings file in that folder. It also checks that the main window
 * opens with the Stations and Files tabs and two menus.
 */
package com.zenmevan.blockparty;

import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.startFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenmevan.blockparty.ui.BlockPartyFrame;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockPartyTest {

    @TempDir
    File dir;

    @Test
    void acceptingTheLicenceStoresItAndOpensTheMainWindow() throws Exception {
        // The settings file is read from the same folder handed to startFrame, so the acceptance
        // must already be on disk when startFrame returns.
        BlockPartyFrame frame = startFrame(dir);

        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "blockparty.settings"))) {
            stored.load(in);
        }
        assertEquals("true", stored.getProperty("v2.0LicenseAccepted"));
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, t -> true);
        assertEquals("Stations", tabs.getTitleAt(0));
        assertEquals("Files", tabs.getTitleAt(1));
        assertEquals(2, frame.getJMenuBar().getMenuCount());
        // Accepted once, the agreement is not asked again: this returns without a dialog.
        BlockParty.setupLicenseAgreement();
    }
}
