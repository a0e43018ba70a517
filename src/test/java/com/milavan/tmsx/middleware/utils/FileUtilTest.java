/*
 * Copies a temporary tree holding one file and one empty folder with FileUtil.copyDirectory, twice
 * into the same destination, so the second pass runs over an existing copy.
 */
package com.milavan.tmsx.middleware.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The middleware's file helpers on plain folders.
 */
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTreeWithAnEmptyFolderIsCopiedWholeAgainAndAgain() throws Exception {
        File src = folder.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(src, "empty").mkdir());
        File dst = new File(folder.getRoot(), "dst");

        // Both passes must report success, keep the file's text and recreate the empty folder,
        // even though the second finds them already present.
        for (int i = 0; i < 2; i++) {
            assertTrue(FileUtil.copyDirectory(src.getPath(), dst.getPath()));
            assertEquals("a", new String(Files.readAllBytes(new File(dst, "a.txt").toPath()), StandardCharsets.UTF_8));
            assertTrue(new File(dst, "empty").isDirectory());
        }
    }
}
