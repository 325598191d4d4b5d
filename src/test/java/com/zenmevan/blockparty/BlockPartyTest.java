package com.zenmevan.blockparty;

import static com.zenmevan.SwingDriver.click;
import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.blockparty.ui.BlockPartyFrame;
import com.zenmevan.shared.swing.LicenseAgreementDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockPartyTest {

    @TempDir
    File dir;

    @Test
    void acceptingTheLicenceStoresItAndOpensTheMainWindow() throws Exception {
        File settingsFile = new File(dir, "blockparty.settings");
        Settings.removeSetting("v2.0LicenseAccepted");
        Settings.putSetting("settings.properties.filename", settingsFile.getPath());
        Settings.putSetting("stations.file", new File(dir, "stations.xml").getPath());
        Settings.putSetting("recordings.output.directory", new File(dir, "recordings").getPath());
        new Thread(() -> BlockParty.main(new String[0])).start();

        LicenseAgreementDialog licence = window(LicenseAgreementDialog.class);
        assertTrue(find(licence, JTextArea.class, t -> true).getText().startsWith("BlockParty License Agreement"));
        click(licence, "Accept");

        BlockPartyFrame frame = window(BlockPartyFrame.class);
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(settingsFile)) {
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
