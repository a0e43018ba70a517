/*
 * Stores objects in the FileCache singleton and reads them back by type, then checks how
 * VersionUtil.compareVersion orders dotted version strings.
 */
package com.milavan.tmsx.app.android.component.cache;

import com.milavan.tmsx.app.android.component.weex.route.utils.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The object cache the boot config and the upgrade download keep their data in, and the version
 * order the update check and the bundle versions rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void objectsAreKeptUntilRemoved() {
        FileCache cache = FileCache.getInstance();
        cache.put("download_id", 42L);
        cache.put("hosts", new ArrayList<>(Arrays.asList("a", "b")));

        // Reading the value back with Long.class gives the stored 42.
        assertEquals(Long.valueOf(42L), cache.get("download_id", Long.class));
        assertEquals(Arrays.asList("a", "b"), cache.getList("hosts", String.class));
        cache.remove("download_id");
        // A removed key reads as null instead of throwing.
        assertNull(cache.get("download_id", Long.class));
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // The parts are compared as numbers: 10 is greater than 9, so the result is 1, whereas
        // comparing the text would rank "1.10.0" lower.
        assertEquals(1, VersionUtil.compareVersion("1.10.0", "1.9.9"));
        // "1.2" ranks below "1.2.0", so a shorter string with the same leading parts counts as
        // lower, not equal.
        assertEquals(-1, VersionUtil.compareVersion("1.2", "1.2.0"));
        assertEquals(0, VersionUtil.compareVersion("3.8.0", "3.8.0"));
        // An empty version ranks below "1.0".
        assertEquals(-1, VersionUtil.compareVersion("", "1.0"));
    }
}
