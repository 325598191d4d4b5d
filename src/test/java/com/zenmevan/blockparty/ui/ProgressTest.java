/*
 * Checks Progress arithmetic on its own, without the UI: how a block's span follows from the
 * recorder's unit and duration, how the percentage and text read, and what a plain reset clears.
 */
package com.zenmevan.blockparty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmevan.blockparty.RecorderOptions;
import com.zenmevan.blockparty.RecorderOptions.UnitType;

import org.junit.jupiter.api.Test;

class ProgressTest {

    /**
     * Builds recorder options with just the unit, the block duration and the number of blocks set.
     */
    private static RecorderOptions options(UnitType units, int duration, int quantity) {
        RecorderOptions options = new RecorderOptions();
        options.setDurationUnits(units);
        options.setDuration(duration);
        options.setQuantity(quantity);
        return options;
    }

    @Test
    void percentagesAndBlocks() {
        Progress progress = new Progress();
        assertEquals(0, progress.getPercentComplete());
        assertEquals("", progress.toString());

        progress.reset(options(UnitType.MEGABYTES, 2, 3));
        // After reset no block has begun, so the block index is -1 until nextBlock is called.
        assertEquals(-1, progress.getBlock());
        progress.nextBlock();
        assertEquals(2 * 1024 * 1024, progress.getMaximum());
        // Half of a 2 MB block, 1048576 of 2097152 bytes, gives 50%; with a quantity of 3 the text
        // adds the block count, while with a quantity of 1 below it does not.
        progress.setPosition(1024 * 1024);
        assertEquals(50, progress.getPercentComplete());
        assertEquals("50% (block 1 of 3)", progress.toString());
        progress.nextBlock();
        assertEquals(0, progress.getPercentComplete());
        assertEquals("0% (block 2 of 3)", progress.toString());

        progress.reset(options(UnitType.SECONDS, 4, 1));
        progress.nextBlock();
        // Time units span milliseconds from a minimum: 4 seconds gives a span of 4000, and 1000
        // past the minimum is 25%.
        assertEquals(4000, progress.getMaximum() - progress.getMinimum());
        progress.setPosition(progress.getMinimum() + 1000);
        assertEquals("25%", progress.toString());

        progress.reset(options(UnitType.MINUTES, 2, 1));
        progress.nextBlock();
        assertEquals(120000, progress.getMaximum() - progress.getMinimum());
        // A reset without options leaves a quantity of 0, and both text forms are then empty.
        progress.reset();
        assertTrue(progress.getQuantity() == 0 && progress.toString().isEmpty());
        assertEquals("", progress.toString(50));
    }
}
