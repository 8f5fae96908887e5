package com.dradator.shopcore.plugins.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.PackageManager;
import android.util.Base64;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The shop pages' media bridge: a local picture comes back as base64, and a refused permission answers the page with an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsMediaBridgePluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<PluginResult> results = new ArrayList<>();
    private final CallbackContext page = new CallbackContext("1", null) {
        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }
    };

    @Test
    public void aLocalPictureComesBackAsBase64() throws Exception {
        File picture = folder.newFile("p.jpg");
        Files.write(picture.toPath(), "jpeg-bytes".getBytes(StandardCharsets.UTF_8));

        new JsMediaBridgePlugin().execute("getLocalImgData",
                new JSONArray().put(new JSONObject().put("localId", picture.getAbsolutePath()).toString()), page);

        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertEquals(Base64.encodeToString("jpeg-bytes".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                new JSONObject(results.get(0).getMessage()).getString("localData"));
    }

    @Test
    public void aRefusedPermissionAnswersWithAnError() throws Exception {
        JsMediaBridgePlugin plugin = new JsMediaBridgePlugin();
        plugin.execute("previewImage", (JSONArray) null, page);
        plugin.onRequestPermissionResult(1, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
        assertEquals("-1", results.get(0).getMessage());
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        assertFalse(new JsMediaBridgePlugin().execute("noSuchAction", new JSONArray(), page));
    }

    @Test
    public void aDismissedPermissionDialogAnswersWithAnError() throws Exception {
        JsMediaBridgePlugin plugin = new JsMediaBridgePlugin();
        plugin.execute("previewImage", (JSONArray) null, page);
        plugin.onRequestPermissionResult(1, new String[0], new int[0]);

        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
    }
}
