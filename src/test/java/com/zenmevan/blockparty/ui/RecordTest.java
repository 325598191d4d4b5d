/*
 * Records from a stub stream server through the real window and checks the resulting files. The
 * tests cover block naming and counting, tags, exact megabyte sizes, stopping after a
 * confirmation, the scheduler's unit cap, two recorders at once, and a station subfolder. One
 * frame and one server, started in start, are shared by every test. Each test therefore uses its
 * own station and genre to keep its tree node and files apart. Tests wait on the Now Recording
 * node and on files rather than on fixed delays.
 */
package com.zenmevan.blockparty.ui;

import static com.zenmevan.SwingDriver.click;
import static com.zenmevan.SwingDriver.field;
import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.onEdt;
import static com.zenmevan.SwingDriver.optionPane;
import static com.zenmevan.SwingDriver.startFrame;
import static com.zenmevan.SwingDriver.tab;
import static com.zenmevan.SwingDriver.waitUntil;
import static com.zenmevan.SwingDriver.window;
import static com.zenmevan.SwingDriver.withoutExit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.blockparty.ID3Tags;
import com.zenmevan.blockparty.Settings;
import com.zenmevan.blockparty.Station;
import com.zenmevan.blockparty.Stations;

import java.awt.Container;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ShoutcastServer;

class RecordTest {

    @TempDir
    static File dir;

    static ShoutcastServer server;
    static BlockPartyFrame frame;
    static Container tab;
    static StationNavigatorTreeModel treeModel;
    static File recordings;

    /**
     * Name and genre are set equal so that record can reach the station through its genre node;
     * every station points at the one shared server.
     */
    static Station station(String name) {
        Station s = new Station();
        s.setName(name);
        s.setGenre(name);
        s.getUrls().add("http://localhost:" + server.getPort() + "/");
        return s;
    }

    /**
     * Each test owns one of these stations; they are made in start only after the server has its
     * port.
     */
    static Station twoBlocks;
    static Station megabytes;
    static Station stopped;
    static Station subfolder;
    static Station first;
    static Station second;

    @BeforeAll
    static void start() throws Exception {
        // Blocks are written to temp files on another file system than the recordings, where there
        // is one, as where the temp folder is on another drive.
        if (new File("/dev/shm").canWrite()) {
            System.setProperty("java.io.tmpdir", "/dev/shm");
        }
        // Port 0 picks a free port; station() reads it, so the stations must be made after this
        // line.
        server = new ShoutcastServer(0, 524288, new File(RecordTest.class.getResource("/tone-a.mp3").toURI()),
                new File(RecordTest.class.getResource("/tone-b.mp3").toURI()));
        server.start();
        twoBlocks = station("Two Blocks");
        megabytes = station("Megabytes");
        // Auto tagging is off for this station, whose test expects files of exactly 1048576 bytes.
        megabytes.setAutoTagEnabled(false);
        stopped = station("Stopped");
        subfolder = station("Sub");
        // With this option the test expects the station's blocks under recordings/Sub instead of
        // directly in recordings.
        subfolder.setSubfolderOutputEnabled(true);
        first = station("First");
        // First and Second share the genre Pair, so one genre node shows both of them and
        // selecting all table rows can record both.
        first.setGenre("Pair");
        second = station("Second");
        second.setGenre("Pair");
        // Every station is given to the frame up front, and the tree model read here is reused by
        // all tests.
        frame = startFrame(dir, twoBlocks, megabytes, stopped, subfolder, first, second);
        tab = tab(frame, 0);
        treeModel = (StationNavigatorTreeModel) find(tab, JTree.class, t -> true).getModel();
        recordings = new File(dir, "recordings");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /** Selects the station's genre node, presses record and fills in the scheduler. */
    static void record(Station station, String units, int duration, int quantity) {
        JTree tree = find(tab, JTree.class, t -> true);
        // Only the genre node is selected; each station is alone in its genre except First and
        // Second.
        onEdt(() -> tree.setSelectionPath(treeModel.findPathToNode(station.getGenre())));
        click(tab, "record32.png");
        schedule(units, duration, quantity);
        NowRecordingMutableTreeNode nowRecording = treeModel.getNowRecordingNode();
        // Waits until the Now Recording node is both in the tree and holds this station.
        waitUntil(() -> nowRecording.getParent() != null && nowRecording.containsStation(station), "Now Recording");
    }

    /** Fills in the open scheduler and presses OK. */
    static void schedule(String units, int duration, int quantity) {
        SchedulerDialog scheduler = window(SchedulerDialog.class);
        // The unit is chosen before the spinners are set, since changing the unit can lower the
        // duration, as the cap test shows.
        click(scheduler, units);
        // The spinners are private fields reached by name and set on the event thread.
        onEdt(() -> {
            ((JSpinner) field(scheduler, "blockDurationSpinner")).setValue(duration);
            ((JSpinner) field(scheduler, "blockQuantitySpinner")).setValue(quantity);
        });
        click(scheduler, "OK");
    }

    static void waitForEnd(Station station) {
        // A recording counts as ended once its station has left the Now Recording node.
        waitUntil(() -> !treeModel.getNowRecordingNode().containsStation(station), "the recording to end");
    }

    @Test
    void twoBlocksAreNamedByThePatternTaggedAndCountedAndTheCountIsStoredAtExit() throws Exception {
        // Two blocks of 2 seconds each.
        record(twoBlocks, "Seconds", 2, 2);
        Progress progress = Stations.getInstance().getProgress(twoBlocks);
        // Progress is checked while recording runs, to show that it moves before the end and not
        // only that files appear.
        waitUntil(() -> progress.getPercentComplete() > 0, "the progress to move");
        waitForEnd(twoBlocks);
        // Two finished blocks leave the sequence at 2, matching the files numbered _0000 and
        // _0001.
        assertEquals(2, twoBlocks.getCurrentSequence());
        for (String name : new String[] { "Two Blocks_0000.mp3", "Two Blocks_0001.mp3" }) {
            File file = new File(recordings, name);
            assertTrue(file.length() > 500000, name + " " + file.length());
            Properties tags = ID3Tags.getTags(file);
            assertEquals("BlockParty", tags.getProperty("artist"));
            assertEquals("Two Blocks", tags.getProperty("album"));
            assertEquals("Two Blocks", tags.getProperty("genre"));
            // The year tag is the current year, so the expected value is read from the calendar.
            assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)), tags.getProperty("year"));
            assertEquals("Recorded with BlockParty", tags.getProperty("comments"));
            // Either tone may be streaming while a block records, so either title is accepted;
            // (?s) lets the dot cross line breaks in the tag.
            assertTrue(tags.getProperty("lyrics").matches("(?s).*(Tone A|tone-b\\.mp3).*"), tags.getProperty("lyrics"));
        }
        // The close is expected to end in an exit, which withoutExit surfaces as a
        // SecurityException; stations.xml is read only after it.
        withoutExit(() -> onEdt(() -> assertThrows(SecurityException.class, frame::confirmClose)));
        // The saved file is an XML-encoded Vector of stations; Two Blocks is read at index 0 and
        // must still carry its count of 2.
        XMLDecoder decoder = new XMLDecoder(new FileInputStream(new File(dir, "stations.xml")));
        assertEquals(2, ((Station) ((Vector<?>) decoder.readObject()).get(0)).getCurrentSequence());
        decoder.close();
    }

    @Test
    void megabyteBlocksHoldExactlyAMegabyteAndEndWithoutTagging() {
        record(megabytes, "Megabytes", 1, 2);
        waitForEnd(megabytes);
        // A 1 MB block is exactly 1048576 bytes, and with tagging off nothing is added to either
        // file.
        assertEquals(1048576, new File(recordings, "Megabytes_0000.mp3").length());
        assertEquals(1048576, new File(recordings, "Megabytes_0001.mp3").length());
        assertEquals(2, megabytes.getCurrentSequence());
    }

    @Test
    void stopAsksThenLeavesANamedFile() {
        record(stopped, "Hours", 1, 1);
        // The confirmation setting is turned on only for this test and off again at its end,
        // because the frame is shared.
        Settings.putSetting("confirm.recording.cancellation", "true");
        click(tab, "stop32.png");
        JDialog question = optionPane();
        // Answering No must leave the recording running.
        click(question, "No");
        waitUntil(() -> !question.isShowing(), "the question to close");
        assertTrue(treeModel.getNowRecordingNode().containsStation(stopped));
        click(tab, "stop32.png");
        // The second Stop, confirmed with Yes, cuts the one-hour block short.
        click(optionPane(), "Yes");
        waitForEnd(stopped);
        Settings.putSetting("confirm.recording.cancellation", "false");
        File file = new File(recordings, "Stopped_0000.mp3");
        // Even when cancelled, the partial block gets its pattern name and its tags; these can lag
        // behind the end, hence two waits.
        waitUntil(file::exists, "the named file");
        waitUntil(() -> "Stopped".equals(ID3Tags.getTags(file).getProperty("album")), "the file to be tagged");
    }

    @Test
    void schedulerLowersTheDurationToTheCapOfTheChosenUnit() {
        // Sub's genre node is selected so that Record opens the scheduler; nothing is recorded,
        // because the dialog is cancelled.
        onEdt(() -> find(tab, JTree.class, t -> true).setSelectionPath(treeModel.findPathToNode("Sub")));
        click(tab, "record32.png");
        SchedulerDialog scheduler = window(SchedulerDialog.class);
        JSpinner duration = field(scheduler, "blockDurationSpinner");
        click(scheduler, "Minutes");
        // 120 minutes is accepted; switching to Hours must lower it to 24, not convert it to 2.
        onEdt(() -> duration.setValue(120));
        click(scheduler, "Hours");
        onEdt(() -> assertEquals(24, duration.getValue()));
        click(scheduler, "Cancel");
        waitUntil(() -> !scheduler.isShowing(), "the scheduler to close");
    }

    @Test
    void recordKeepsARunningRecorderAndExitWaitsForTheRecordersFiles() throws Exception {
        record(first, "Hours", 1, 1);
        // recorderMap is the frame's private map from each station to its recorder.
        Map<Station, ?> recorders = field(frame, "recorderMap");
        Object firstRecorder = recorders.get(first);
        // Selecting every row in the Pair genre sends both First and Second to the scheduler while
        // First is still recording.
        onEdt(() -> find(tab, JTable.class, t -> true).selectAll());
        click(tab, "record32.png");
        schedule("Hours", 1, 1);
        waitUntil(() -> treeModel.getNowRecordingNode().containsStation(second), "the second recording");
        // First's running recorder must be kept, not replaced, by the second Record.
        assertSame(firstRecorder, recorders.get(first));
        for (Object recorder : recorders.values()) {
            // Each recorder's private file must exist and hold data before closing, so the files
            // checked after exit are known to have started.
            waitUntil(() -> field(recorder, "file") != null && ((File) field(recorder, "file")).length() > 0, "data");
        }
        withoutExit(() -> onEdt(() -> assertThrows(SecurityException.class, frame::confirmClose)));
        // After the close both files still hold data.
        assertTrue(new File(recordings, "First_0000.mp3").length() > 0);
        assertTrue(new File(recordings, "Second_0000.mp3").length() > 0);
    }

    @Test
    void subfolderOptionPutsTheFilesInTheStationsFolder() {
        record(subfolder, "Seconds", 1, 1);
        waitForEnd(subfolder);
        // The expected path is recordings/Sub/Sub_0000.mp3.
        assertTrue(new File(recordings, "Sub/Sub_0000.mp3").isFile());
    }
}
