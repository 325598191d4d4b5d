/*
 * Drives the whole window end to end. A stub stream server serves two tones, and a station
 * pointing at it is played from the Stations tab and then stopped. After that, a copied recording
 * is played from the second tab. Each step waits on visible state (the status label, the Now
 * Playing node, a play button's enabled state) rather than on timing. The server is closed in
 * finally, so a failed assertion does not leave it running.
 */
package com.zenmevan.blockparty.ui;

import static com.zenmevan.SwingDriver.button;
import static com.zenmevan.SwingDriver.click;
import static com.zenmevan.SwingDriver.find;
import static com.zenmevan.SwingDriver.onEdt;
import static com.zenmevan.SwingDriver.startFrame;
import static com.zenmevan.SwingDriver.tab;
import static com.zenmevan.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.blockparty.Station;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ShoutcastServer;

class PlayTest {

    @TempDir
    File dir;

    /**
     * Resolves a classpath resource to a file; the leading slash makes the name absolute from the
     * classpath root, not relative to this class's package.
     */
    private static File resource(String name) throws Exception {
        return new File(PlayTest.class.getResource("/" + name).toURI());
    }

    @Test
    void playAndStopAStationThenPlayAFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getPort to build the
        // station's URL.
        ShoutcastServer server = new ShoutcastServer(0, 16000, resource("tone-a.mp3"), resource("tone-b.mp3"));
        server.start();
        try {
            // The recordings folder with one file is made before startFrame, so the second tab has
            // a row to select at index 0.
            Files.createDirectories(new File(dir, "recordings").toPath());
            Files.copy(resource("tone-b.mp3").toPath(), new File(dir, "recordings/tone-b.mp3").toPath());
            Station station = new Station();
            station.setName("Test FM");
            station.setGenre("Test");
            station.getUrls().add("http://localhost:" + server.getPort() + "/");
            BlockPartyFrame frame = startFrame(dir, station);

            Container stations = tab(frame, 0);
            JTree tree = find(stations, JTree.class, t -> true);
            StationNavigatorTreeModel treeModel = (StationNavigatorTreeModel) tree.getModel();
            // Selection is changed on the event thread; the station is reached through its genre
            // node "Test", not its name.
            onEdt(() -> tree.setSelectionPath(treeModel.findPathToNode("Test")));
            // The status label is found while it still reads Ready, and that same label object is
            // then checked for each later message.
            JLabel status = find(frame.getContentPane(), JLabel.class, l -> l.getText().equals("Ready"));
            click(stations, "play32.png");
            // The expected text is the stream's own title, Tone A, not the station name Test FM.
            waitUntil(() -> status.getText().equals("Now playing: Tone A"), "the stream title");
            NowPlayingMutableTreeNode nowPlaying = treeModel.getNowPlayingNode();
            assertTrue(nowPlaying.getParent() != null && nowPlaying.containsStation(station));

            click(stations, "stop32.png");
            // Stopping must both detach the Now Playing node from the tree and empty its station
            // list.
            waitUntil(() -> nowPlaying.getParent() == null && nowPlaying.getStations().isEmpty(), "Now Playing removed");
            waitUntil(() -> button(stations, "play32.png").isEnabled(), "play enabled");

            Container files = tab(frame, 1);
            JTable fileTable = find(files, JTable.class, t -> true);
            onEdt(() -> fileTable.setRowSelectionInterval(0, 0));
            waitUntil(() -> button(files, "play32.png").isEnabled(), "file play enabled");
            click(files, "play32.png");
            waitUntil(() -> status.getText().equals("Now playing: tone-b.mp3"), "the file name");
            // The file tab's play button becoming enabled again is taken as the sign that the file
            // has played to its end.
            waitUntil(() -> button(files, "play32.png").isEnabled(), "the file to end");
        } finally {
            server.close();
        }
    }
}
