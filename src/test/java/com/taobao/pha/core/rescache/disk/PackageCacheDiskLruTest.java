/*
 * Writes two serializable objects to PackageCacheDiskLru's disk cache under separate keys, then
 * reads both back. The HashMap of Strings comes back equal to what was stored. The ArrayList,
 * written the same way, reads back as null. init is called before any use and close at the end.
 */
package com.taobao.pha.core.rescache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

/** Cached objects are read back only as the HashMap of Strings that PackageCache keeps there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageCacheDiskLruTest {

    @Test
    public void onlyTheKeyMapIsReadBack() {
        PackageCacheDiskLru cache = new PackageCacheDiskLru(RuntimeEnvironment.getApplication());
        cache.init();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "0a1b");
        ArrayList<String> list = new ArrayList<>();
        list.add("page");
        cache.putContentObjectToDiskCache("unitmap", map);
        cache.putContentObjectToDiskCache("unitlist", list);

        assertEquals(map, cache.getContentObjectFromDisk("unitmap"));
        // The list was stored without error, yet reading it gives null, so the read side accepts
        // only the map shape rather than any serializable object.
        assertNull(cache.getContentObjectFromDisk("unitlist"));
        cache.close();
    }
}
