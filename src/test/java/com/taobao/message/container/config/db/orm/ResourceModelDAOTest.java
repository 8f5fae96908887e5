/*
 * Tests ResourceModelDAO against a real SQLite store under Robolectric: a store per account,
 * resources grouped by a main and a detail scene, replacement by scene plus address, removal by
 * scene and expiry. setUp gives Env an application. tearDown closes and forgets every database
 * that DatabaseManager opened, so no test sees another's rows or connections. Each test builds its
 * rows through the model helper, writes them with addModels and checks what getModels returns.
 */
package com.taobao.message.container.config.db.orm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.message.container.config.db.DatabaseManager;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.Scene;
import com.taobao.message.kit.util.Env;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page-config resource store: resources are kept per scene, a resource at the same scene and
 * address replaces the stored one, and expired ones are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceModelDAOTest {

    /**
     * One hour ahead of class load, so these rows stay unexpired for the whole run.
     */
    private static final long LATER = System.currentTimeMillis() + 3_600_000L;

    @Before
    public void setUp() {
        // The DAO reaches its database through the application held by Env, so Env must be set
        // before any DAO is built.
        Env.init((Application) RuntimeEnvironment.getApplication(), false, "");
    }

    @After
    public void tearDown() throws Exception {
        // DatabaseManager keeps its instances in a private static map, so reflection is the only
        // way to reach and close them.
        Field instances = DatabaseManager.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        Map<?, ?> managers = (Map<?, ?>) instances.get(null);
        Field db = DatabaseManager.class.getDeclaredField("mDb");
        db.setAccessible(true);
        for (Object manager : managers.values()) {
            SQLiteDatabase open = (SQLiteDatabase) db.get(manager);
            // A manager that never opened its database has a null mDb and is skipped.
            if (open != null) {
                open.close();
            }
        }
        // After the clear, the next test gets new managers with new connections. Env is then reset
        // to no application.
        managers.clear();
        Env.init(null, false, "");
    }

    /**
     * Every model gets the same ext {"k":"v"}, so a test can check that ext survives a write and a
     * read. The values "me" and 1 are passed through as they stand.
     */
    private static ResourceModel model(String aScene, String dScene, String address, String json, long expire) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("k", "v");
        return new ResourceModel(new Scene(aScene, dScene, ext), address, json, "me", 1, expire);
    }

    @Test
    public void resourcesAreKeptPerSceneAndTheSameAddressIsReplaced() {
        ResourceModelDAO dao = new ResourceModelDAO("acc1");
        dao.addModels(Arrays.asList(model("chat", "top", "a1", "{\"v\":1}", LATER),
                model("chat", "bottom", "a2", "{}", LATER),
                model("home", "top", "a3", "{}", LATER)));
        // This row has the same scene chat/top and the same address a1 as the first row, so it
        // replaces that row rather than adding a second one.
        dao.addModels(Collections.singletonList(model("chat", "top", "a1", "{\"v\":2}", LATER)));

        // With no detail scene, the query matches every "chat" row: the replaced a1 and a2 make 2,
        // and home's a3 is left out.
        List<ResourceModel> chat = dao.getModels(Collections.singletonList(new Scene("chat", null, null)), false, false);
        assertEquals(2, chat.size());

        // Asking for chat/top with the second flag set gives only a1, now holding the replacement
        // JSON {"v":2}.
        List<ResourceModel> top = dao.getModels(Collections.singletonList(new Scene("chat", "top", null)), true, false);
        assertEquals(1, top.size());
        assertEquals("{\"v\":2}", top.get(0).getResJson());
        assertEquals("v", top.get(0).getScene().getExt().get("k"));
    }

    @Test
    public void expiredResourcesAreDropped() {
        ResourceModelDAO dao = new ResourceModelDAO("acc2");
        // The first row expired one second ago and the second has a null detail scene and expires
        // later.
        dao.addModels(Arrays.asList(model("chat", "top", "a1", "{}", System.currentTimeMillis() - 1000),
                model("chat", null, "a2", "{}", LATER)));

        List<Scene> chat = Collections.singletonList(new Scene("chat", null, null));
        // With the third flag set, the query leaves out one of the two chat rows even before any
        // cleanup.
        assertEquals(1, dao.getModels(chat, false, true).size());
        // checkExpireModels deletes the expired row from storage, so even the plain query below
        // sees one row.
        dao.checkExpireModels();
        List<ResourceModel> left = dao.getModels(chat, false, false);
        assertEquals(1, left.size());
        // a missing detail scene is stored as ""
        assertEquals("", left.get(0).getScene().getDScene());
    }

    @Test
    public void removingASceneKeepsTheOtherScenes() {
        ResourceModelDAO dao = new ResourceModelDAO("acc3");
        dao.addModels(Arrays.asList(model("chat", "top", "a1", "{}", LATER),
                model("chat", "bottom", "a2", "{}", LATER),
                model("home", "top", "a3", "{}", LATER)));

        // Only the chat/top row goes: chat/bottom stays under "chat" and home/top under "home", so
        // each count below is 1.
        dao.removeModelsByScene(Collections.singletonList(new Scene("chat", "top", null)));

        assertEquals(1, dao.getModels(Collections.singletonList(new Scene("chat", null, null)), false, false).size());
        assertEquals(1, dao.getModels(Collections.singletonList(new Scene("home", null, null)), false, false).size());
    }

    @Test
    public void eachAccountKeepsItsOwnResources() {
        // Each test uses its own account name, so rows are never shared between tests through the
        // store.
        new ResourceModelDAO("acc4").addModels(Collections.singletonList(model("chat", "top", "a1", "{}", LATER)));

        ResourceModelDAO other = new ResourceModelDAO("acc5");
        // acc5 has its own empty store, so acc4's chat row does not show up here.
        assertEquals(0, other.getModels(Collections.singletonList(new Scene("chat", null, null)), false, false).size());
    }
}
