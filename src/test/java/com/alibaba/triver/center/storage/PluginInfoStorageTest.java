/*
 * Tests the plugin storage against a fake database proxy registered in RVProxy. The fake records
 * every SQL string it is given, answers plugin queries with a copy of the rows list and answers
 * subscription queries with a set holding only "app1". setUp installs the fake before each test.
 * tearDown removes it, empties both static RAM caches and drops the singleton, so no test sees
 * another test's cache. The SQL count shows whether a lookup was served from memory or reached the
 * database.
 */
package com.alibaba.triver.center.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The plugin cache: memory first, then the database; a cached record of another version sends the lookup on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginInfoStorageTest {
    /**
     * Every SQL string the fake database received, in order. A test counts these to tell a memory
     * hit from a database read.
     */
    private final List<String> sqls = new ArrayList<>();
    /**
     * Rows the fake plugin query returns. Each query hands out a new list built from them.
     */
    private final List<PluginInfoDao> rows = new ArrayList<>();

    @Before
    public void setUp() {
        RVProxy.set(TriverDBProxy.class, new TriverDBProxy() {
            @Override
            public boolean isReady() {
                // The fake never reports itself unready, so every test runs with the database
                // available.
                return true;
            }

            @Override
            public boolean execSQL(String sql) {
                sqls.add(sql);
                return true;
            }

            @Override
            public List<PluginInfoDao> queryPluginSQL(String sql) {
                sqls.add(sql);
                return new ArrayList<>(rows);
            }

            @Override
            public Set<String> queryPluginSubscriptionSQL(String sql) {
                sqls.add(sql);
                // Every subscription query gets the single id "app1", whatever its SQL, so a
                // lookup for app1 finds a match.
                return new HashSet<>(Collections.singleton("app1"));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The fake is removed from RVProxy's static PROXIES map by reflection, so it does not stay
        // registered for later test classes.
        Field f = RVProxy.class.getDeclaredField("PROXIES");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).remove(TriverDBProxy.class);
        // Both caches and the singleton are static: without this reset, a record cached in one
        // test would answer the next test's lookup with no SQL at all.
        PluginInfoStorage.sRAMCache.evictAll();
        PluginInfoStorage.sSubscriptionsRAMCache.clear();
        PluginInfoStorage.mInstance = null;
    }

    /**
     * Only the id and version are set; every other field keeps its default.
     */
    private static PluginInfoDao record(String id, String version) {
        PluginInfoDao dao = new PluginInfoDao();
        dao.pluginId = id;
        dao.version = version;
        return dao;
    }

    @Test
    public void otherVersionInMemoryGoesToTheDatabaseForTheNewest() {
        PluginInfoDao cached = record("p", "1.0.0");
        PluginInfoStorage.sRAMCache.put("p", cached);
        rows.add(record("p", "1.2.0"));
        rows.add(record("p", "1.10.0"));

        // The "*" version accepts the cached 1.0.0 record: the very same object comes back, and no
        // SQL is run for it.
        assertSame(cached, PluginInfoStorage.getInstance().selectInfoById("p", "*"));
        // Memory holds 1.0.0 but 1.10.0 is asked for, so the lookup goes on to the database, which
        // offers both 1.2.0 and 1.10.0.
        PluginInfoDao fromDb = PluginInfoStorage.getInstance().selectInfoById("p", "1.10.0");

        assertEquals("1.10.0", fromDb.version);
        // Only one SQL in total, from the second lookup, which shows the wildcard lookup never
        // reached the database.
        assertEquals(1, sqls.size());
        assertTrue(sqls.get(0).contains("version='1.10.0'"));
    }

    @Test
    public void quotesInIdsStayInsideTheLiteral() {
        PluginInfoStorage.getInstance().insertOrUpdateInfo(record("p'x", null));

        // The single quote in "p'x" must be doubled, so the id stays inside one SQL literal. The
        // null version and the unset fields are written as 0, 0 and ''. The SQL itself is the
        // failure message.
        assertTrue(sqls.get(sqls.size() - 1), sqls.get(sqls.size() - 1).contains("VALUES('p''x', 0, 0, '', "));
        // Inserting a record does not put it into the RAM cache.
        assertNull(PluginInfoStorage.sRAMCache.get("p'x"));
    }

    @Test
    public void subscriptionsReadOnceThenComeFromMemory() {
        assertTrue(PluginInfoStorage.getInstance().selectSubscription("p", "app1"));
        // The second call must come from memory: the count below stays at the one read made by the
        // first call.
        assertTrue(PluginInfoStorage.getInstance().selectSubscription("p", "app1"));

        assertEquals(1, sqls.size());
    }
}
