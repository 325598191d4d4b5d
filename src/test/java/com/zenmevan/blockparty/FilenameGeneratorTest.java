/*
 * Checks how a station's file pattern becomes an output path, and that the station's sequence
 * advances after each name. Names that already exist on disk get a numbered suffix.
 */
package com.zenmevan.blockparty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilenameGeneratorTest {

    @TempDir
    File dir;

    @Test
    void patternIsSubstitutedCleanedAndTheSequenceAdvanced() {
        Settings.putSetting("recordings.output.directory", dir.getPath());
        Station station = new Station();
        station.setName("Jazz: FM");
        station.setCurrentSequence(7);
        // With the name "Jazz: FM" and sequence 7, the expected path shows each placeholder: $C
        // drops both the colon and the space ("JazzFM") and $N drops only the colon ("Jazz FM").
        // $Y$M$D gives today's date as yyyyMMdd, and $S pads 7 to "0007".
        station.setFilePattern("$C-$N-$Y$M$D-$S");
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(new File(dir, "JazzFM-Jazz FM-" + date + "-0007.mp3").getPath(),
                new FilenameGenerator().generateFilename(station));
        assertEquals(8, station.getCurrentSequence());

        station.setFilePattern("$h$m$s");
        String name = new File(new FilenameGenerator().generateFilename(station)).getName();
        assertEquals(true, name.matches("\\d{6}\\.mp3"), name);

        // With subfolders on, the folder takes the raw station name, colon included, and the
        // sequence is now 8 after the first call.
        station.setSubfolderOutputEnabled(true);
        station.setFilePattern("$S");
        assertEquals(new File(dir, "Jazz: FM/0008.mp3").getPath(), new FilenameGenerator().generateFilename(station));

        // A "$" inside the station name stays literal text in the result, so "$5" is not taken for
        // another placeholder.
        station.setName("Cash $5");
        station.setFilePattern("$C $N");
        assertEquals(new File(dir, "Cash $5/Cash$5 Cash $5.mp3").getPath(), new FilenameGenerator().generateFilename(station));
    }

    @Test
    void existingNamesGetNumberedVariants() throws Exception {
        new File(dir, "Show.mp3").createNewFile();
        FilenameGenerator generator = new FilenameGenerator();
        // "Show.mp3" exists, so "_1" is appended; once "Show_1.mp3" exists as well, the next call
        // gives "_2".
        assertEquals(new File(dir, "Show_1.mp3").getPath(), generator.generateFilename("Show", dir));
        new File(dir, "Show_1.mp3").createNewFile();
        assertEquals(new File(dir, "Show_2.mp3").getPath(), generator.generateFilename("Show", dir));
    }
}
