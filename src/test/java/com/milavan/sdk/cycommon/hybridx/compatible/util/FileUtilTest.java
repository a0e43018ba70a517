/*
 * Checks FileUtil's copy helpers against files in a per-test TemporaryFolder. Both copyFile
 * overloads must return false when the destination's parent is an existing regular file.
 * copyDirectory must reproduce plain files and empty subfolders alike.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.util;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HybridX file helpers: a copy that fails says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyIntoAFolderNameTakenByAFileReportsFailure() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse("content://media/external/images/media/1");
        // The shadow content resolver returns these bytes when the photo URI is opened, so the
        // read succeeds and only the write can fail.
        shadowOf(resolver).registerInputStream(photo, new ByteArrayInputStream("picture".getBytes("UTF-8")));
        // "photos" is a file, so nothing can be written under it.
        String dest = new File(folder.newFile("photos"), "1.jpg").getPath();

        // Overload that reads from a content URI.
        assertFalse(FileUtil.copyFile(resolver, photo, dest));
        // Overload that reads from a path; newFile creates the source as an empty file, so the
        // failure comes from the destination.
        assertFalse(FileUtil.copyFile(folder.newFile("note.txt").getPath(), dest));
    }

    @Test
    public void copyDirectoryWithAnEmptySubfolderCopiesItAll() throws Exception {
        File src = folder.newFolder("src");
        // An empty subfolder holds no files, so this checks that directories themselves are
        // recreated and not only the files inside them.
        new File(src, "empty").mkdir();
        Files.write(new File(src, "a.txt").toPath(), "a".getBytes("UTF-8"));
        // The destination does not exist beforehand, so copyDirectory has to create it.
        File dest = new File(folder.getRoot(), "dest");

        assertTrue(FileUtil.copyDirectory(src.getPath(), dest.getPath()));
        assertTrue(new File(dest, "a.txt").isFile());
        assertTrue(new File(dest, "empty").isDirectory());
    }
}
