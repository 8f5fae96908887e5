/*
 * Grants the camera permission to the application, registers the app's page bridges through
 * InitJsPluginTask, and creates the TBRunTimePermission plugin for a web view on a plain activity.
 * It first sends an empty permissions list and checks the refusal text. It then asks for the
 * camera and, after the main looper runs, expects success.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.WVWebView;

import com.taobao.shoppingstreets.etc.inittask.InitJsPluginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The page bridge "TBRunTimePermission.requestPermission" ({@code MJRunTimePermission}): an allowed permission answers the page
 * with success; a request without permissions is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MJRunTimePermissionTest {

    @Test
    public void anAllowedPermissionAnswersSuccess() throws Exception {
        // Granted before any request, so the camera request below is expected to succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers the bridge names so that createPlugin can build TBRunTimePermission; the
        // assertNotNull below guards that.
        new InitJsPluginTask(InitJsPluginTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVWebView webView = new WVWebView(page);
        WVApiPlugin plugin = WVPluginManager.createPlugin("TBRunTimePermission", page, webView);
        assertNotNull(plugin);

        WVCallBackContext empty = new WVCallBackContext(webView);
        // execute returns true even for the refused request; the refusal reaches the page through
        // the callback, not through the return value.
        assertTrue(plugin.execute("requestPermission", "{\"bizName\":\"scan\",\"permissions\":[],\"explain\":\"扫码\"}", empty));
        assertFalse(empty.isLastSuccess());
        assertTrue(empty.getLastResult(), empty.getLastResult().contains("permissions are empty"));

        WVCallBackContext camera = new WVCallBackContext(webView);
        plugin.execute("requestPermission",
                "{\"bizName\":\"scan\",\"permissions\":[\"android.permission.CAMERA\"],\"explain\":\"扫码\"}", camera);
        // The answer for the allowed permission is expected only after posted main-thread work has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.getLastResult(), camera.isLastSuccess());
    }
}
