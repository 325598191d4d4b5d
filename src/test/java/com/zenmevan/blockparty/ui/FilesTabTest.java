/*
 * Drives the Files tab of one frame, started once for the class, through its toolbar buttons,
 * popup menus and dialogs. It checks the effects on disk, in the file table and in the folder
 * tree. Every test uses the same recordings folder, so files from earlier tests stay listed and
 * each test copies under names of its own. The folder-tree test runs last because it renames the
 * recordings folder itself. Swing state is read and changed inside onEdt, and popup items are
 * clicked through later before the dialog they open is found with window.
 */
package com.zenmevan.blockparty.ui;

import static com.zenmevan.SwingDriver.click;
import static com.zenmevan.SwingDriver.component;
import static com.zenmevan.SwingDriver.field;
import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.later;
import static com.zenmevan.SwingDriver.message;
import static com.zenmevan.SwingDriver.onEdt;
import static com.zenmevan.SwingDriver.optionPane;
import static com.zenmevan.SwingDriver.startFrame;
import static com.zenmevan.SwingDriver.tab;
import static com.zenmevan.SwingDriver.waitUntil;
import static com.zenmevan.SwingDriver.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zenmevan.SwingDriver;
import com.zenmevan.blockparty.ID3Tags;
import com.zenmevan.blockparty.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FilesTabTest {

    /**
     * Static, so one folder and the frame started in start serve every test in the class.
     */
    @TempDir
    static File dir;

    static BlockPartyFrame frame;
    static Container tab;
    static JTree tree;
    static JTable table;
    static File recordings;

    @BeforeAll
    static void start() {
        frame = startFrame(dir);
        // The tests take the frame's recordings folder to be "recordings" under the temporary
        // folder; copy writes there and the assertions look there.
        recordings = new File(dir, "recordings");
        // Tab 1 is the one titled Files.
        tab = tab(frame, 1);
        // Both predicates accept any component, so the tab is expected to hold a single tree and a
        // single table.
        tree = find(tab, JTree.class, t -> true);
        table = find(tab, JTable.class, t -> true);
    }

    /** Copies the test MP3s into the recordings folder under the given names, and refreshes. */
    static File[] copy(String source, String... names) throws Exception {
        // The source is a classpath resource. Files.copy without a replace option fails on an
        // existing target, so each target name can be used only once per class run.
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(recordings, names[i]);
            Files.copy(new File(FilesTabTest.class.getResource("/" + source).toURI()).toPath(), files[i].toPath());
        }
        // select looks the copied names up in the table, so the table is refreshed before copy
        // returns.
        click(tab, "refresh32.png");
        onEdt(() -> {
            // lets the refresh finish
        });
        return files;
    }

    /**
     * Rows are matched by the file name in column 0. The count check fails when a name is missing
     * from the table or matches more than one row.
     */
    static void select(String... names) {
        List<String> wanted = Arrays.asList(names);
        onEdt(() -> {
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (wanted.contains(((File) table.getValueAt(row, 0)).getName())) {
                    table.addRowSelectionInterval(row, row);
                }
            }
        });
        assertEquals(names.length, table.getSelectedRowCount());
    }

    static List<String> rows() {
        // The sort test reads the first entry of this list as the top row.
        return SwingDriver.names(table, (File value) -> value.getName());
    }

    /**
     * Only the popup menu's direct children are searched, by exact item text. The click goes
     * through later, and the caller then looks up the dialog it opens with window.
     */
    static void popup(JComponent owner, String item) {
        for (Component c : owner.getComponentPopupMenu().getComponents()) {
            if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                later(((JMenuItem) c)::doClick);
                return;
            }
        }
        throw new AssertionError("No popup item " + item);
    }

    /** Types into a field as a user does: the text, then a key release for its listeners. */
    static void type(JTextField field, String text) {
        onEdt(() -> {
            field.setText(text);
            // The release event carries VK_END and no character, so it changes no text; it only
            // triggers the key listeners.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
        });
    }

    static void editArtist(String artist) {
        TagEditorDialog editor = window(TagEditorDialog.class);
        // Element 1 of the editor's "fields" array is taken as the artist field. OK applies the
        // edit to every selected file.
        onEdt(() -> ((JTextComponent[]) field(editor, "fields"))[1].setText(artist));
        click(editor, "OK");
    }

    @Test
    void editedTagChangesOnlyThatFieldOnEveryFile() throws Exception {
        // tone-a carries the title "Tone A" and tone-b an empty title. The last two assertions use
        // them to show that editing the artist leaves the title alone.
        File[] files = { copy("tone-a.mp3", "tag-a.mp3")[0], copy("tone-b.mp3", "tag-b.mp3")[0] };
        select("tag-a.mp3", "tag-b.mp3");
        click(tab, "tag32.png");
        editArtist("New Artist");
        // The tags are written after the dialog closes, so each file is polled until its artist
        // changes.
        waitUntil(() -> "New Artist".equals(ID3Tags.getTags(files[1]).getProperty("artist")), "the tags to be written");
        waitUntil(() -> "New Artist".equals(ID3Tags.getTags(files[0]).getProperty("artist")), "the tags to be written");
        assertEquals("Tone A", ID3Tags.getTags(files[0]).getProperty("title"));
        assertEquals("", ID3Tags.getTags(files[1]).getProperty("title"));
    }

    @Test
    void unwritableFileIsReported() throws Exception {
        File locked = copy("tone-a.mp3", "locked.mp3")[0];
        locked.setWritable(false);
        if (locked.canWrite()) {
            // Root writes whatever the permissions say, but not an immutable file.
            new ProcessBuilder("chattr", "+i", locked.getPath()).start().waitFor();
        }
        // The finally block runs chattr -i even when the file was never made immutable, because an
        // immutable file would block removal of the temporary folder.
        try {
            // When neither step stops writing, the test is skipped rather than failed.
            assumeFalse(locked.canWrite(), "no way to make a file unwritable here");
            copy("tone-a.mp3", "open.mp3");
            select("locked.mp3", "open.mp3");
            click(tab, "tag32.png");
            // The warning about the unwritable file appears when the tag button is pressed, before
            // the editor opens. The edit still goes ahead afterwards, and the open file gets the
            // new artist.
            JDialog warning = optionPane();
            assertEquals(locked.getPath() + " cannot be written.", message(warning));
            click(warning, "OK");
            editArtist("Other Artist");
            JDialog result = optionPane();
            assertEquals("The tags of a file could not be saved.", message(result));
            click(result, "OK");
            assertEquals("Other Artist", ID3Tags.getTags(new File(recordings, "open.mp3")).getProperty("artist"));
        } finally {
            new ProcessBuilder("chattr", "-i", locked.getPath()).start().waitFor();
        }
    }

    @Test
    void renameByPatternAndSequence() throws Exception {
        // Two selected files with start sequence 7 and pattern Show_$S give Show_0007.mp3 and
        // Show_0008.mp3, with $S padded to four digits.
        copy("tone-a.mp3", "r1.mp3", "r2.mp3");
        select("r1.mp3", "r2.mp3");
        popup(table, "Rename...");
        RenameFilesDialog dialog = window(RenameFilesDialog.class);
        type(field(dialog, "sequenceTextField"), "7");
        type(field(dialog, "patternTextField"), "Show_$S");
        click(dialog, "Rename");
        waitUntil(() -> new File(recordings, "Show_0008.mp3").exists(), "the files to be renamed");
        assertTrue(new File(recordings, "Show_0007.mp3").exists());
        assertFalse(new File(recordings, "r1.mp3").exists() || new File(recordings, "r2.mp3").exists());
    }

    @Test
    void moveAndRemoveFiles() throws Exception {
        File elsewhere = new File(dir, "elsewhere");
        elsewhere.mkdir();
        copy("tone-a.mp3", "m1.mp3", "m2.mp3", "d1.mp3");
        select("m1.mp3", "m2.mp3");
        popup(table, "Move...");
        // Approving the chosen folder moves both selected files into it. The table loses them only
        // after its own refresh, hence the second wait.
        JFileChooser chooser = component(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(elsewhere);
            chooser.approveSelection();
        });
        waitUntil(() -> new File(elsewhere, "m2.mp3").exists(), "the files to be moved");
        assertTrue(new File(elsewhere, "m1.mp3").exists());
        waitUntil(() -> !rows().contains("m1.mp3"), "the table to be refreshed");

        select("d1.mp3");
        // Removal is expected to delete the file from disk and from the table.
        click(tab, "removeFile32.png");
        waitUntil(() -> !new File(recordings, "d1.mp3").exists(), "the file to be removed");
        waitUntil(() -> !rows().contains("d1.mp3"), "the table to be refreshed");
    }

    @Test
    void findByTagsSelectsTheFile() throws Exception {
        copy("tone-a.mp3", "find-a.mp3");
        copy("tone-b.mp3", "find-b.mp3");
        click(tab, "magnifier32.png");
        FindFilesDialog dialog = window(FindFilesDialog.class);
        // The title is searched in lower case while the stored title is "Tone A". The title
        // operator is set by index, not by name.
        type(field(dialog, "artistValueTextField"), "ES");
        type(field(dialog, "titleValueTextField"), "tone a");
        onEdt(() -> ((JComboBox<?>) field(dialog, "titleOperatorComboBox")).setSelectedIndex(2));
        click(dialog, "Find");
        JList<?> results = field(dialog, "fileList");
        waitUntil(() -> results.getModel().getSize() > 0, "results");
        List<String> found = new Vector<String>();
        for (int i = 0; i < results.getModel().getSize(); i++) {
            found.add(results.getModel().getElementAt(i).toString());
        }
        assertTrue(found.contains("find-a.mp3") && !found.contains("find-b.mp3"), found.toString());
        // Picking a result in the dialog selects the same file in the Files table.
        onEdt(() -> results.setSelectedIndex(found.indexOf("find-a.mp3")));
        assertEquals("find-a.mp3", ((File) table.getValueAt(table.getSelectedRow(), 0)).getName());
        click(dialog, "Close");
        waitUntil(() -> !dialog.isShowing(), "the dialog to close");
    }

    @Test
    void tableSortsBySizeWhenItsHeaderIsClickedAndShowsKilobytes() throws Exception {
        File small = new File(recordings, "small.mp3");
        // 2048 zero bytes make a file expected to be smaller than every copied MP3, and it shows
        // as "2 KB" (2048 / 1024).
        Files.write(small.toPath(), new byte[2048]);
        click(tab, "refresh32.png");
        // Clicking five pixels inside the header of column 1 sorts by size in ascending order. The
        // loop then checks that sizes never fall from one row to the next.
        Rectangle r = table.getTableHeader().getHeaderRect(1);
        onEdt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1)));
        assertEquals("small.mp3", rows().get(0));
        onEdt(() -> assertEquals("2 KB", ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText()));
        long last = 0;
        for (int row = 0; row < table.getRowCount(); row++) {
            long length = ((File) table.getValueAt(row, 0)).length();
            assertTrue(length >= last);
            last = length;
        }
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void foldersAreMadeRenamedAndRemovedFromTheTree() {
        onEdt(() -> tree.setSelectionRow(0));
        popup(tree, "New Folder...");
        NewDirectoryDialog create = window(NewDirectoryDialog.class);
        type(field(create, "newFilenameTextField"), "Live");
        click(create, "Create");
        File live = new File(recordings, "Live");
        // Row 0 is the recordings folder and the new folder is its only child, so two rows show
        // the folder has been added.
        waitUntil(() -> live.isDirectory() && tree.getRowCount() == 2, "the new folder");

        onEdt(() -> tree.setSelectionRow(1));
        popup(tree, "Remove");
        // Removing row 1 deletes the folder on disk and drops it from the tree.
        waitUntil(() -> !live.exists() && tree.getRowCount() == 1, "the folder to be removed");

        onEdt(() -> tree.setSelectionRow(0));
        popup(tree, "Rename...");
        RenameDirectoryDialog rename = window(RenameDirectoryDialog.class);
        type(field(rename, "newFilenameTextField"), "archive");
        click(rename, "Rename");
        JDialog told = optionPane();
        assertEquals("The recordings folder setting was changed to the renamed folder.", message(told));
        click(told, "OK");
        // Renaming the root also points the output folder setting at the new absolute path, as the
        // message says.
        assertEquals(new File(dir, "archive").getAbsolutePath(), Settings.getSetting("recordings.output.directory"));
        TreePath root = tree.getPathForRow(0);
        assertEquals("archive", root.getLastPathComponent().toString());
    }
}
