/*
 * Tests the station list that restartStations returns: genre grouping, favourites, listener
 * events, removal, and saving to an XML file that the next start reads back. Each test points the
 * "stations.file" setting at its own temporary path before restarting. Each test therefore begins
 * from a fresh file, a missing file or an unreadable one.
 */
package com.zenmevan.blockparty;

import static com.zenmevan.SwingDriver.restartStations;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StationsTest {

    @TempDir
    File dir;

    /**
     * Gives each station one URL made from its name; the load test expects that URL back
     * unchanged.
     */
    private static Station station(String name, String genre, boolean favorite) {
        Station s = new Station();
        s.setName(name);
        s.setGenre(genre);
        s.setFavorite(favorite);
        s.getUrls().add("http://localhost/" + name);
        return s;
    }

    @Test
    void genresFavoritesAndEvents() throws Exception {
        Settings.putSetting("stations.file", new File(dir, "none.xml").getPath());
        Stations stations = restartStations();
        Vector<String> events = new Vector<String>();
        stations.addStationsListener(new StationsListener() {
            public void stationsChanged() {
                events.add("stations");
            }

            public void genresChanged() {
                events.add("genres");
            }
        });
        Station rock = station("Rock 1", "Rock", true);
        Station rock2 = station("Rock 2", "Rock", false);
        Station jazz = station("Jazz", "Jazz", false);
        stations.addStation(rock);
        stations.addStation(jazz);
        stations.addStation(rock2);
        // Rock and Jazz each bring a new genre, so each fires a stations event and then a genres
        // event. Rock 2 fires only a stations event because its genre already exists.
        assertEquals(Arrays.asList("stations", "genres", "stations", "genres", "stations"), events);
        // Genres come back alphabetically rather than in the order added. Stations within a genre
        // keep the order they were added in.
        assertEquals(Arrays.asList("Jazz", "Rock"), stations.getGenres());
        assertEquals(Arrays.asList(rock, rock2), stations.getStationsByGenre("Rock"));
        assertEquals(Arrays.asList(rock), stations.getFavorites());
        // Each call for a station gives the same progress object, so every caller shares one per
        // station.
        assertSame(stations.getProgress(jazz), stations.getProgress(jazz));
        assertTrue(stations.isDirty());

        events.clear();
        stations.removeStations(new Station[] { rock2 });
        stations.removeStations(new Station[] { jazz });
        // Removing Rock 2 leaves Rock in its genre, so only a stations event fires. Removing Jazz
        // empties its genre, so a genres event follows.
        assertEquals(Arrays.asList("stations", "stations", "genres"), events);
        assertEquals(Arrays.asList("Rock"), stations.getGenres());
    }

    @Test
    void storedStationsAreLoadedAtTheNextStart() throws Exception {
        File file = new File(dir, "stations.xml");
        Settings.putSetting("stations.file", file.getPath());
        Stations stations = restartStations();
        Station s = station("Jazz FM", "Jazz", true);
        s.getMetaDataFilters().add("Ad.*");
        s.setCurrentSequence(7);
        s.setAutoTagEnabled(false);
        stations.addStation(s);
        stations.storeStations(file);
        // Storing clears the dirty flag that the additions set.
        assertFalse(stations.isDirty());

        Station loaded = restartStations().getStationsByGenre("Jazz").get(0);
        assertEquals("Jazz FM", loaded.getName());
        assertEquals(Arrays.asList("http://localhost/Jazz FM"), loaded.getUrls());
        assertEquals(Arrays.asList("Ad.*"), loaded.getMetaDataFilters());
        assertEquals(7, loaded.getCurrentSequence());
        assertTrue(loaded.isFavorite());
        assertFalse(loaded.isAutoTagEnabled());
    }

    @Test
    void unreadableFileGivesAnEmptyList() throws Exception {
        File file = new File(dir, "stations.xml");
        java.nio.file.Files.writeString(file.toPath(), "not xml");
        Settings.putSetting("stations.file", file.getPath());
        // A file that is not XML gives an empty list rather than an exception.
        assertEquals(0, restartStations().getGenres().size());
    }
}
