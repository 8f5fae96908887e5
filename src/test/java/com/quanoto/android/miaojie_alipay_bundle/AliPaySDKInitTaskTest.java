/*
 * After MegaInitTask, stores an openId and an authCode under the "ali_pay_bizcode" group of
 * MegaKVStorage, runs AliPaySDKInitTask and sends the NOTIFY_LOGOUT broadcast. Both values must
 * then read as the empty string.
 */
package com.quanoto.android.miaojie_alipay_bundle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The Alipay start task: on sign-out it blanks the cached Alipay account values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPaySDKInitTaskTest {

    @Test
    public void signOutBlanksTheCachedAlipayAccount() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        MegaKVStorage kv = MegaKVStorage.createInstance();
        kv.setItem("ali_pay_bizcode", "openId", "2088-open-id");
        kv.setItem("ali_pay_bizcode", "authCode", "auth-1");

        new AliPaySDKInitTask().run(app, new HashMap<String, Object>());
        // The values survive the task's own run, so only the broadcast below may clear them.
        assertEquals("2088-open-id", kv.getItem("ali_pay_bizcode", "openId").getData());

        // The intent is limited to this app's package, and its action is the enum constant's name.
        app.sendBroadcast(new Intent(LoginAction.NOTIFY_LOGOUT.name()).setPackage(app.getPackageName()));
        // The broadcast is delivered on the main looper, which must be idled before the storage is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", kv.getItem("ali_pay_bizcode", "openId").getData());
        assertEquals("", kv.getItem("ali_pay_bizcode", "authCode").getData());
    }
}
