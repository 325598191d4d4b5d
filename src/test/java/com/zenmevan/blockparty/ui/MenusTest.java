/*
 * Exercises the main window's menus on one frame started once for the class: the settings dialog,
 * the close confirmation, every help topic and the about dialog. The two settings tests carry
 * orders 1 and 2, so the refusal test runs before the test that changes and writes the settings.
 * Tests without an order run after those two. Settings changes stay in memory through Settings
 * until the exit path writes them to the settings file, which stored reads back.
 */
package com.zenmevan.blockparty.ui;

import static com.zenmevan.SwingDriver.click;
import static com.zenmevan.SwingDriver.field;
import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.later;
import static com.zenmevan.SwingDriver.menuItem;
import static com.zenmevan.SwingDriver.message;
import static com.zenmevan.SwingDriver.onEdt;
import static com.zenmevan.SwingDriver.optionPane;
import static com.zenmevan.SwingDriver.startFrame;
import static com.zenmevan.SwingDriver.tab;
import static com.zenmevan.SwingDriver.waitUntil;
import static com.zenmevan.SwingDriver.window;
import static com.zenmevan.SwingDriver.withoutExit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.blockparty.Settings;
import com.zenmevan.shared.swing.AboutDialog;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenusTest {

    @TempDir
    static File dir;

    static BlockPartyFrame frame;

    static File settingsFile;

    @BeforeAll
    static void start() {
        // The same settings file the licence test reads after startFrame.
        settingsFile = new File(dir, "blockparty.settings");
        frame = startFrame(dir);
    }

    /** The settings file as it is now. */
    static Properties stored() {
        // An empty result just means the file is not ready yet, so a caller can keep polling until
        // the expected value appears.
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(settingsFile)) {
            stored.load(in);
        } catch (Exception e) {
            // not written yet, or being written
        }
        return stored;
    }

    static SettingsDialog openSettings() {
        // The menu click is scheduled with later and the dialog is then looked up with window, so
        // this returns with the dialog open.
        later(menuItem(frame, "Settings...")::doClick);
        return window(SettingsDialog.class);
    }

    @Test
    @Order(1)
    void emptyOutputFolderIsRefused() {
        String before = Settings.getSetting("recordings.output.directory");
        SettingsDialog dialog = openSettings();
        onEdt(() -> {
            ((JTextField) field(dialog, "outputPathTextField")).setText(" ");
            ((JCheckBox) field(dialog, "confirmExitCheckBox")).setSelected(true);
        });
        // A blank path is refused with a message and the dialog stays open. Cancel then discards
        // every change, including the exit checkbox ticked above.
        click(dialog, "OK");
        JDialog error = optionPane();
        assertEquals("Enter the recordings folder.", message(error));
        click(error, "OK");
        waitUntil(() -> !error.isShowing(), "the message to close");
        assertTrue(dialog.isShowing());
        click(dialog, "Cancel");
        waitUntil(() -> !dialog.isShowing(), "the dialog to close");
        assertEquals(before, Settings.getSetting("recordings.output.directory"));
        // Still "false" as at start, showing Cancel stored nothing.
        assertEquals("false", Settings.getSetting("confirm.exit"));
    }

    @Test
    @Order(2)
    void settingsAreStoredAndWrittenAtExit() throws Exception {
        File elsewhere = new File(dir, "elsewhere");
        elsewhere.mkdir();
        SettingsDialog dialog = openSettings();
        onEdt(() -> {
            ((JTextField) field(dialog, "outputPathTextField")).setText(elsewhere.getPath());
            ((JCheckBox) field(dialog, "confirmExitCheckBox")).setSelected(true);
            ((JCheckBox) field(dialog, "confirmFileRemovalCheckBox")).setSelected(true);
            ((JCheckBox) field(dialog, "confirmRecordingCancellationCheckBox")).setSelected(true);
            ((JComboBox<?>) field(dialog, "skinComboBox")).setSelectedItem("Nimbus");
        });
        // Changing the look and feel makes OK show a restart notice. The chosen name "Nimbus" is
        // stored as the class name of that look and feel.
        click(dialog, "OK");
        JDialog restart = optionPane();
        assertEquals("The new look and feel takes effect when BlockParty is started again.", message(restart));
        click(restart, "OK");
        assertEquals(elsewhere.getPath(), Settings.getSetting("recordings.output.directory"));
        assertEquals("true", Settings.getSetting("confirm.exit"));
        assertEquals("true", Settings.getSetting("confirm.file.removal"));
        assertEquals("true", Settings.getSetting("confirm.recording.cancellation"));
        // The station-removal box was left untouched, so it keeps "false".
        assertEquals("false", Settings.getSetting("confirm.station.removal"));
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", Settings.getSetting("look.and.feel"));
        // The Files tab now shows the new folder.
        JTree folders = find(tab(frame, 1), JTree.class, t -> true);
        // The Files tab tree takes the new output folder as its root without a restart.
        waitUntil(() -> "elsewhere".equals(String.valueOf(folders.getPathForRow(0).getLastPathComponent())), "the new folder");

        // Closing the window asks first; No keeps the program running.
        later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        JDialog question = optionPane();
        assertEquals("Do you want to exit BlockParty?", message(question));
        click(question, "No");
        waitUntil(() -> !question.isShowing(), "the question to close");
        onEdt(() -> {
            // lets the close handler finish
        });
        // After No, the new values exist only in memory, and the file still holds "false" for
        // confirm.exit.
        assertEquals("false", stored().getProperty("confirm.exit"));
        // Yes runs the exit path inside withoutExit while the test keeps running. The file is
        // polled until it shows the stored values.
        withoutExit(() -> {
            later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            click(optionPane(), "Yes");
            waitUntil(() -> "true".equals(stored().getProperty("confirm.exit")), "the settings to be written");
        });
        Properties stored = stored();
        assertEquals(elsewhere.getPath(), stored.getProperty("recordings.output.directory"));
        assertEquals("true", stored.getProperty("confirm.exit"));
        assertEquals("false", stored.getProperty("confirm.station.removal"));
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", stored.getProperty("look.and.feel"));
    }

    @Test
    void everyHelpTopicOpens() {
        // Each id must open in the help broker, become the current topic and be displayed, with no
        // option pane showing in any window.
        for (String id : new String[] { "userGuide", "license", "stationEditorDialog", "scheduler", "settingsDialog",
                "findFilesDialog", "renameFilesDialog", "renameDirectoryDialog", "newDirectoryDialog" }) {
            onEdt(() -> UserGuide.getInstance().openTopic(id));
            // hb is read from the UserGuide singleton to see which topic is current.
            HelpBroker broker = field(UserGuide.getInstance(), "hb");
            assertEquals(id, broker.getCurrentID().id);
            assertTrue(broker.isDisplayed());
            for (Window w : Window.getWindows()) {
                assertTrue(!w.isShowing() || find(w, JOptionPane.class, p -> true) == null, "an error was shown");
            }
        }
        boolean shown = false;
        // The help viewer is expected as a showing frame titled "BlockParty User Guide".
        for (Frame f : Frame.getFrames()) {
            shown |= f.isShowing() && "BlockParty User Guide".equals(f.getTitle());
        }
        assertTrue(shown);
    }

    @Test
    void aboutShowsVersionAndReleaseDate() {
        later(menuItem(frame, "About")::doClick);
        AboutDialog about = window(AboutDialog.class);
        // Each check needs a label whose text matches exactly.
        assertNotNull(find(about, JLabel.class, l -> "Version 2.0".equals(l.getText())));
        assertNotNull(find(about, JLabel.class, l -> "December 19, 2006".equals(l.getText())));
        click(about, "Close");
        waitUntil(() -> !about.isShowing(), "the dialog to close");
    }
}
