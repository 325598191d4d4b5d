/*
 * Checks that a DirectoryTreeModel refreshed with an ordinary file instead of a folder reports an
 * empty file list.
 */
package com.zenmevan.shared.swing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryTreeModelTest {

    @TempDir
    File dir;

    @Test
    void aFolderThatCannotBeListedHasNoFiles() throws Exception {
        File notAFolder = new File(dir, "recordings");
        // Creating the file makes the path exist without being a directory.
        notAFolder.createNewFile();
        DirectoryTreeModel model = new DirectoryTreeModel();
        model.refresh(notAFolder);
        assertTrue(model.getFiles().isEmpty());
    }
}
