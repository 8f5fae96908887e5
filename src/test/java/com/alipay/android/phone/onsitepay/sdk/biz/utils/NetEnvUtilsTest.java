/*
 * Registers ServerProvider under the authority of NetEnvUtils.SETTING_PROVIDER, then calls
 * switchEnvironment on an RpcInvokeContext whose gateway is already set. No installed package
 * declares that provider, so the test expects the provider's url to be ignored. The gateway is
 * read back from the private gwUrl field and must be the one set before the call.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** switchEnvironment takes the gateway url only from a settings provider of an app signed like this one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetEnvUtilsTest {

    /** Answers one current_server row with a url. */
    public static class ServerProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One column named url and one row. Projection and selection are not looked at, so
            // every query gets the same answer.
            MatrixCursor cursor = new MatrixCursor(new String[] {"url"});
            cursor.addRow(new Object[] {"https://gw.test/mgw.htm"});
            return cursor;
        }

        /**
         * This method and the remaining ones take no part in reading the url and return null or
         * zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void gatewayKeptWhenNoInstalledAppDeclaresTheProvider() {
        // Only the authority part of the settings uri is needed to register the provider.
        Robolectric.setupContentProvider(ServerProvider.class, Uri.parse(NetEnvUtils.SETTING_PROVIDER).getAuthority());
        RpcInvokeContext rpcContext = new RpcInvokeContext();
        rpcContext.setGwUrl("https://gw.default/mgw.htm");

        NetEnvUtils.switchEnvironment(RuntimeEnvironment.getApplication(), rpcContext);

        assertEquals("https://gw.default/mgw.htm", ReflectionHelpers.getField(rpcContext, "gwUrl"));
    }
}
