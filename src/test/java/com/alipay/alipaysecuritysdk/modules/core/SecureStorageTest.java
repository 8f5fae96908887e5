/*
 * Round-trips values through SecureStorage, which keeps them in the named SharedPreferences file
 * under the given key, in a form that does not contain the plain value. CryptoUtils keeps a key in
 * its static sKey. tearDown nulls it and resets AppContextHolder2, so each test starts without a
 * cached key. An absent key, a stored value that cannot be decrypted, a null context or an empty
 * file name each reads back as null.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Secure storage keeps a value encrypted in its file and reads it back; anything missing or unreadable reads as null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureStorageTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the application context before any storage call.
        AppContextHolder2.getInstance().init(context);
    }

    @After
    public void tearDown() throws Exception {
        AppContextHolder2.getInstance().init(null);
        // sKey is static and is cleared so the next test starts without it.
        Field key = CryptoUtils.class.getDeclaredField("sKey");
        key.setAccessible(true);
        key.set(null, null);
    }

    @Test
    public void valueIsStoredEncryptedAndReadBack() {
        SecureStorage.writeValue(context, "apdid_store", "token", "abc-123");

        String raw = context.getSharedPreferences("apdid_store", Context.MODE_PRIVATE).getString("token", null);
        // The stored string does not contain the plain value.
        assertFalse(raw.contains("abc-123"));
        assertEquals("abc-123", SecureStorage.readValue(context, "apdid_store", "token"));
    }

    @Test
    public void missingTamperedOrInvalidReadsAsNull() {
        assertNull(SecureStorage.readValue(context, "apdid_store", "absent"));
        // A stored string that writeValue did not produce; reading it gives null rather than an
        // exception.
        context.getSharedPreferences("apdid_store", Context.MODE_PRIVATE).edit().putString("bad", "AAAAAAAAAAAAAAAAAAAAAAAA").commit();
        assertNull(SecureStorage.readValue(context, "apdid_store", "bad"));
        assertNull(SecureStorage.readValue(null, "apdid_store", "token"));
        // With an empty file name, the write leaves nothing that reads back.
        SecureStorage.writeValue(context, "", "token", "x");
        assertNull(SecureStorage.readValue(context, "", "token"));
    }
}
