/*
 * Tests WlmManifestRepository against a three-page manifest parsed with Gson. findUpdatedPages
 * compares the manifest with the "version|path" records in MegaKVStorage. getWlmEntry answers only
 * after saveManifest has stored the manifest. setUp prepares the KV storage with MegaInitTask, and
 * tearDown clears the WLM namespace.
 */
package com.taobao.themis.inside.wlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.themis.inside.model.PageConfigResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The page manifest kept for the Weex pages: which pages need a new download, and which entry a page url finds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WlmManifestRepositoryTest {

    /**
     * Three pages: home at 1.0.1 with a wlm bundle, about with no weex bundle at all, and cart at
     * 2.0.0 with a bundle.
     */
    private static final String MANIFEST = "{\"success\":true,\"data\":{\"total\":3,\"pages\":["
            + "{\"pageUrl\":\"shop/home\",\"version\":\"1.0.1\",\"weex\":{\"wlm\":\"https://cdn.example.com/home.wlm\"}},"
            + "{\"pageUrl\":\"shop/about\",\"version\":\"1.0.0\"},"
            + "{\"pageUrl\":\"shop/cart\",\"version\":\"2.0.0\",\"weex\":{\"wlm\":\"https://cdn.example.com/cart.wlm\"}}]}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new MegaInitTask().run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        MegaKVStorage.createInstance().clear(WlmCacheManager.WLM_KV_BIZ);
    }

    @Test
    public void pagesWithANewOrUncachedBundleAreUpdatedAndUrlsFindTheirEntry() {
        WlmManifestRepository repo = new WlmManifestRepository(app);
        PageConfigResponse manifest = new Gson().fromJson(MANIFEST, PageConfigResponse.class);
        // cart already has a record at its manifest version 2.0.0, and about has no bundle, so
        // home is the only page reported.
        MegaKVStorage.createInstance().setItem(WlmCacheManager.WLM_KV_BIZ, "shop/cart", "2.0.0|/data/wlm/cart.wlm");

        List<String> updated = new ArrayList<>();
        for (PageConfigResponse.PageBean page : repo.findUpdatedPages(manifest)) {
            updated.add(page.getPageUrl());
        }
        assertEquals("[shop/home]", updated.toString());

        // The manifest has not been saved yet, so even a page it lists has no entry.
        assertNull(repo.getWlmEntry("https://m.example.com/app/shop/home?spm=1"));
        repo.saveManifest(manifest);
        // The url's path ending in shop/home finds that page despite the host, the /app prefix and
        // the query.
        assertEquals("1.0.1", repo.getWlmEntry("https://m.example.com/app/shop/home?spm=1").getVersion());
        assertNull(repo.getWlmEntry("https://m.example.com/app/shop/unknown"));
    }
}
