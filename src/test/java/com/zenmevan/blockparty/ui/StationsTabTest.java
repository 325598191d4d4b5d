/*
 * Exercises the Stations tab through its real dialogs: adding, refusing and modifying stations,
 * sorting the table, importing playlists and removing a station. One frame is shared by every
 * test, so state carries over between them. The last test checks after a restart that Blues Radio,
 * added as a favorite, and the rename to Rock Two were both saved. Every test except the removal
 * test uses a genre of its own.
 */
package com.zenmevan.blockparty.ui;

import static com.zenmevan.SwingDriver.click;
import static com.zenmevan.SwingDriver.component;
import static com.zenmevan.SwingDriver.field;
import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.later;
import static com.zenmevan.SwingDriver.menuItem;
import static com.zenmevan.SwingDriver.message;
import static com.zenmevan.SwingDriver.onEdt;
import static com.zenmevan.SwingDriver.optionPane;
import static com.zenmevan.SwingDriver.restartStations;
import static com.zenmevan.SwingDriver.startFrame;
import static com.zenmevan.SwingDriver.tab;
import static com.zenmevan.SwingDriver.waitUntil;
import static com.zenmevan.SwingDriver.window;
import static com.zenmevan.SwingDriver.withoutExit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.SwingDriver;
import com.zenmevan.blockparty.Settings;
import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StationsTabTest {

    @TempDir
    static File dir;

    static BlockPartyFrame frame;
    static Container tab;
    static JTree tree;
    static JTable table;

    @BeforeAll
    static void start() {
        // Nimbus's combo box editor, unlike Metal's, inserts again when its text is set unchanged.
        Settings.putSetting("look.and.feel", "javax.swing.plaf.nimbus.NimbusLookAndFeel");
        // Five stations in four genres: three in Sort for the ordering test, and one alone in
        // Removed for the final test; none of these tests plays their URLs.
        frame = startFrame(dir, station("Rock One", "Rock"), station("b", "Sort"), station("c", "Sort"),
                station("a", "Sort"), station("Gone", "Removed"));
        tab = tab(frame, 0);
        tree = find(tab, JTree.class, t -> true);
        table = find(tab, JTable.class, t -> true);
    }

    /**
     * The description is the name plus " radio", which the tooltip test looks for.
     */
    static Station station(String name, String genre) {
        Station s = new Station();
        s.setName(name);
        s.setDescription(name + " radio");
        s.setGenre(genre);
        s.getUrls().add("http://localhost:1/" + name);
        return s;
    }

    static void select(String node) {
        StationNavigatorTreeModel model = (StationNavigatorTreeModel) tree.getModel();
        // Waits for the node first, because a genre made by another action may reach the tree
        // model later.
        waitUntil(() -> model.findPathToNode(node) != null, "node " + node);
        onEdt(() -> tree.setSelectionPath(model.findPathToNode(node)));
    }

    /**
     * Searches every genre, because after an import the station's genre is not known in advance;
     * returns null if no station has the name.
     */
    static Station named(String name) {
        for (String genre : Stations.getInstance().getGenres()) {
            for (Station s : Stations.getInstance().getStationsByGenre(genre)) {
                if (s.getName().equals(name)) {
                    return s;
                }
            }
        }
        return null;
    }

    static List<String> names() {
        // Gives the table rows' station names in their shown order.
        return SwingDriver.names(table, (Station value) -> value.getName());
    }

    /**
     * Sets the editor's private fields by name on the event thread, with the genre set last
     * through the combo box.
     */
    static StationEditorDialog fill(String name, String genre, String urls, String filters) {
        StationEditorDialog editor = window(StationEditorDialog.class);
        onEdt(() -> {
            ((JTextField) field(editor, "nameTextField")).setText(name);
            ((JTextArea) field(editor, "urlsTextArea")).setText(urls);
            ((JTextArea) field(editor, "metaDataFiltersTextArea")).setText(filters);
            ((JComboBox<?>) field(editor, "genreComboBox")).setSelectedItem(genre);
        });
        return editor;
    }

    @Test
    void addedStationShowsUnderItsNewGenreAndFavorites() {
        click(tab, "addStation32.png");
        // The combo box's editor component is a text field, typed into directly to test
        // completion.
        JTextField genre = (JTextField) ((JComboBox<?>) field(window(StationEditorDialog.class), "genreComboBox"))
                .getEditor().getEditorComponent();
        onEdt(() -> {
            // Typing r into the emptied field should complete to Removed, leaving emoved selected
            // so that further typing replaces it.
            genre.setText("");
            genre.replaceSelection("r");
        });
        assertEquals("Removed", genre.getText());
        assertEquals("emoved", genre.getSelectedText());
        // fill then overwrites the genre with a new one, Blues, so the station gets a genre node
        // of its own.
        StationEditorDialog editor = fill("Blues Radio", "Blues", "http://localhost:2/", "");
        onEdt(() -> ((JCheckBox) field(editor, "favoriteCheckBox")).setSelected(true));
        click(editor, "OK");
        select("Blues");
        assertEquals(Arrays.asList("Blues Radio"), names());
        select("Favorites");
        // With the favorite box ticked, the station also lists under Favorites.
        assertEquals(Arrays.asList("Blues Radio"), names());
    }

    @Test
    void editorRefusesAndSaysWhy() {
        click(tab, "addStation32.png");
        // Three faults at once: an empty name, a URL that does not parse, and a filter whose group
        // and bracket are never closed.
        StationEditorDialog editor = fill("", "Bad", "not a url", "([bad");
        click(editor, "OK");
        JDialog error = optionPane();
        // All problems are reported together in one message, one per line, joined with the
        // platform line separator.
        assertEquals("Enter a station name." + System.lineSeparator() + "This URL is not valid: not a url"
                + System.lineSeparator() + "This filter is not a valid regular expression: ([bad", message(error));
        click(error, "OK");
        waitUntil(() -> !error.isShowing(), "the message to close");
        // With the URLs empty, only the missing-URL message appears; the editor stays open after
        // each refusal.
        fill("Named", "Bad", "", "");
        click(editor, "OK");
        JDialog error2 = optionPane();
        assertEquals("Enter at least one URL.", message(error2));
        click(error2, "OK");
        waitUntil(() -> !error2.isShowing(), "the message to close");
        assertTrue(editor.isShowing());
        // Cancelled after a refusal, nothing is added.
        click(editor, "Cancel");
        waitUntil(() -> !editor.isShowing(), "the editor to close");
        // An empty task on the event thread runs only after the events already queued there.
        onEdt(() -> {
            // lets the add button's handler finish
        });
        assertFalse(Stations.getInstance().getGenres().contains("Bad"));
    }

    @Test
    void modifiedStationKeepsItsIdentityAndIsSaved() throws Exception {
        select("Rock");
        // The Station object is taken before editing, to show that the edit changes it in place
        // rather than replacing it.
        Station rock = Stations.getInstance().getStationsByGenre("Rock").get(0);
        click(tab, "modifyStation32.png");
        StationEditorDialog editor = window(StationEditorDialog.class);
        onEdt(() -> ((JTextField) field(editor, "nameTextField")).setText("Rock Two"));
        click(editor, "OK");
        File file = new File(dir, "stations.xml");
        // Waits for both the save file and the new name before reading the file.
        waitUntil(() -> file.exists() && rock.getName().equals("Rock Two"), "the station to be saved");
        onEdt(() -> {
            // lets the modify button's handler finish writing
        });
        assertTrue(Files.readString(file.toPath()).contains("Rock Two"));
        assertSame(rock, Stations.getInstance().getStationsByGenre("Rock").get(0));
        assertEquals(Arrays.asList("Rock Two"), names());
    }

    @Test
    void tableSortsByNameWhenItsHeaderIsClickedAndShowsTooltips() {
        select("Sort");
        assertEquals(Arrays.asList("a", "b", "c"), names());
        JTableHeader header = table.getTableHeader();
        Rectangle r = header.getHeaderRect(0);
        // A synthetic click 5 pixels inside the first header cell; the rows start ascending by
        // name, so one click reverses them.
        onEdt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1)));
        assertEquals(Arrays.asList("c", "b", "a"), names());
        Rectangle cell = table.getCellRect(0, 0, true);
        // Asks for the tooltip of the top cell, now c, which must contain c's description.
        String tip = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 5, cell.y + 5,
                0, false));
        assertTrue(tip.contains("c radio"), tip);
    }

    @Test
    void importPlaylistFillsTheEditorThenAddsTheStation() throws Exception {
        File pls = new File(dir, "jazz.pls");
        // Two entries, the second not a URL; the editor must show the title without its "1) "
        // prefix, and only the valid URL is kept.
        Files.writeString(pls.toPath(),
                "[playlist]\nNumberOfEntries=2\nFile1=http://localhost:3/jazz\nTitle1=1) Jazz FM\nFile2=not a url\n");
        // Clicked with later so the test can go on while the chooser that opens is showing.
        later(menuItem(frame, "Import Playlist...")::doClick);
        JFileChooser chooser = component(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(pls);
            chooser.approveSelection();
        });
        StationEditorDialog editor = window(StationEditorDialog.class);
        assertEquals("Jazz FM", ((JTextField) field(editor, "nameTextField")).getText());
        click(editor, "OK");
        waitUntil(() -> named("Jazz FM") != null, "the station to be added");
        Station jazz = named("Jazz FM");
        assertEquals("Jazz FM", jazz.getName());
        // Only File1's valid URL survives the import.
        assertEquals(Arrays.asList("http://localhost:3/jazz"), jazz.getUrls());
    }

    @Test
    void importPlaylistsAddsThoseThatCanBeReadAndReportsTheRest() throws Exception {
        File good = new File(dir, "good.pls");
        Files.writeString(good.toPath(), "[playlist]\nFile1=http://localhost:4/\nTitle1=Good One\n");
        // gone.pls is never written, so it cannot be read.
        File gone = new File(dir, "gone.pls");
        later(menuItem(frame, "Import Playlists...")::doClick);
        JFileChooser chooser = component(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFiles(new File[] { good, gone });
            chooser.approveSelection();
        });
        JDialog error = optionPane();
        // One message covers every file that failed, while the readable one is still imported.
        assertEquals("Some playlists could not be imported.", message(error));
        click(error, "OK");
        // The playlist names no genre, and the station lands in Other.
        assertEquals("Other", named("Good One").getGenre());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void removedStationsAreGoneAfterExitAndRestart() {
        select("Removed");
        assertEquals(Arrays.asList("Gone"), names());
        click(tab, "removeStation32.png");
        // Removing the only station in Removed also removes the genre.
        waitUntil(() -> !Stations.getInstance().getGenres().contains("Removed"), "the station to be removed");
        assertEquals(Arrays.asList(), names());

        // Closing saves the stations, and withoutExit keeps the test run alive through the exit.
        withoutExit(() -> onEdt(() -> assertThrows(SecurityException.class, frame::confirmClose)));
        // The stations are loaded again from what was saved, so the checks below see saved state:
        // the removal, the rename from the modify test and the favorite from the add test.
        Stations restarted = restartStations();
        assertFalse(restarted.getGenres().contains("Removed"));
        assertEquals("Rock Two", restarted.getStationsByGenre("Rock").get(0).getName());
        assertTrue(restarted.getFavorites().stream().anyMatch(s -> s.getName().equals("Blues Radio")));
    }
}
