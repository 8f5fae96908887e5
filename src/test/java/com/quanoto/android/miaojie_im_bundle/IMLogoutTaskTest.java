/*
 * Logs in to IM, stores entries under the biz id "im_storage_biz_id", runs IMLogoutTask, and
 * checks which entries it removes. Each key in SYSTEM_STORAGE_KEYS gets a sample JSON list
 * beforehand and must read back empty afterwards. The "draft" entry must keep its value, and the
 * IM login must be gone.
 */
package com.quanoto.android.miaojie_im_bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_im_bundle.interfaces.ISystemMessageStorageKey;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The sign-out task drops the stored system-message lists and logs the user out of IM; other stored data stays. */
@RunWith(RobolectricTestRunner.class)
public class IMLogoutTaskTest {

    @Test
    public void clearsImStorageAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // The null callback means the test does not wait on the login result; it idles the looper
        // and then checks isUserLogined instead.
        TUILogin.login(app, 1400003, "2088789", "sig", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TUILogin.isUserLogined());
        for (String key : ISystemMessageStorageKey.SYSTEM_STORAGE_KEYS) {
            // Every system key gets the same one-item list under the same biz id that the task is
            // expected to clear.
            MegaKVStorage.createInstance().setItem("im_storage_biz_id", key, "[{\"id\":1}]");
        }
        MegaKVStorage.createInstance().setItem("im_storage_biz_id", "draft", "你好");

        new IMLogoutTask().run(app, new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();

        for (String key : ISystemMessageStorageKey.SYSTEM_STORAGE_KEYS) {
            // The key is passed as the assertion message, so a failure names the entry left
            // behind. TextUtils.isEmpty accepts both null and "".
            assertTrue(key, TextUtils.isEmpty(MegaKVStorage.createInstance().getItem("im_storage_biz_id", key).getData()));
        }
        // The draft is expected to survive, which shows the task removes only the listed keys
        // rather than the whole biz id.
        assertEquals("你好", MegaKVStorage.createInstance().getItem("im_storage_biz_id", "draft").getData());
        assertFalse(TUILogin.isUserLogined());
    }
}
