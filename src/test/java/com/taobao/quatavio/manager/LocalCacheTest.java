/*
 * Uses an anonymous LocalCache with no URL, an empty stored model and the folder key h5Cache. It
 * adds a file, removes it again, and expects its path to come back as the empty string.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Files can be added to and removed from the local resource list. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {

    @Test
    public void removeFileDropsTheEntry() {
        // saveCacheModelString does nothing, so no model is stored between the add and the remove.
        LocalCache cache = new LocalCache() {
            @Override
            protected String getUrl() {
                return null;
            }

            @Override
            protected String getCacheModelString() {
                return "";
            }

            @Override
            public void saveCacheModelString(String cacheString) {
            }

            @Override
            protected String getFolderKey() {
                return "h5Cache";
            }
        };
        cache.addFile("app.js");
        cache.removeFile("app.js");
        // A removed entry must give the empty string, not null.
        assertEquals("", cache.getFilePath("app.js"));
    }
}
