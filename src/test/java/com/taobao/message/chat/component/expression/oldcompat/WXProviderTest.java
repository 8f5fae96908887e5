/*
 * Creates WXProvider through Robolectric under the authority the test names, then checks the
 * static state that creation fills in: the provider flag and the authority uri. It also checks
 * that rawQuery opens a database chosen by the uri's last path segment and refuses a uri without
 * one. Because these fields are static, tearDown resets them and the database creator factory
 * after every test, so one test's provider does not carry into the next.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.net.Uri;

import com.taobao.message.chat.component.expression.oldwangxin.olddb.YWSQLiteDatabaseCreatorFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The expression store's provider, as the manifest declares it: one database a user, named by the uri's last segment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXProviderTest {

    @After
    public void tearDown() {
        WXProvider.sUseProvider = false;
        WXProvider.AUTHORITY_URI = null;
        WXProvider.sUriMatcher = null;
        // Drops whatever creator was set on the shared factory while the test ran.
        YWSQLiteDatabaseCreatorFactory.getInstance().setYWSQLiteDatabaseCreator(null);
    }

    @Test
    public void answersRawQueriesFromTheUsersDatabase() {
        WXProvider provider = Robolectric.setupContentProvider(WXProvider.class, "com.taobao.quatavio.aliwxprovider");
        assertTrue(WXProvider.isUseSystemProvider());
        assertEquals(Uri.parse("content://com.taobao.quatavio.aliwxprovider"), WXProvider.AUTHORITY_URI);

        // "SELECT 1 + 1" reads no table, so getting 2 back shows only that a database was opened
        // for "user-1" and ran the statement.
        Cursor cursor = provider.rawQuery(Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "user-1"), "SELECT 1 + 1", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(2, cursor.getInt(0));
        cursor.close();
        // The cursor is closed first, then the database for the same user uri.
        provider.closeDB(Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "user-1"));
    }

    @Test
    public void aUriWithoutAUserIsRefused() {
        WXProvider provider = Robolectric.setupContentProvider(WXProvider.class, "com.taobao.quatavio.aliwxprovider");
        try {
            // The bare authority uri has no user segment, so the call must throw before any
            // database is opened.
            provider.rawQuery(WXProvider.AUTHORITY_URI, "SELECT 1", null);
            fail("a database needs its user");
        } catch (IllegalArgumentException expected) {
            assertEquals("userid invalid", expected.getMessage());
        }
    }
}
