/*
 * Checks how whereIs names a file relative to a root folder, and when it falls back to the
 * absolute path.
 */
package com.zenmevan.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    @TempDir
    File dir;

    @Test
    void onlyPathsBelowTheRootAreMadeRelative() {
        File root = new File(dir, "rec");
        root.mkdir();
        // A file below the root gives its path from the root, using the platform separator.
        assertEquals("show" + File.separator + "a.mp3", FileUtil.whereIs(root, new File(root, "show/a.mp3")));
        // The root itself gives its absolute path.
        assertEquals(root.getAbsolutePath(), FileUtil.whereIs(root, root));
        File sibling = new File(dir, "records/a.mp3");
        // records shares the prefix rec but is a sibling, so its path stays absolute.
        assertEquals(sibling.getAbsolutePath(), FileUtil.whereIs(root, sibling));
        File top = dir.getAbsoluteFile().toPath().getRoot().toFile();
        // Under a file system root, the path loses only the root part, with no leading separator.
        assertEquals(dir.getAbsolutePath().substring(top.getPath().length()), FileUtil.whereIs(top, dir));
    }
}
