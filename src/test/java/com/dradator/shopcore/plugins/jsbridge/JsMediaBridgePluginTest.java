/*
 * Drives JsMediaBridgePlugin through execute and onRequestPermissionResult, with a CallbackContext
 * that records every result it sends. The pick helper plays a user choosing one picture. It grants
 * the read permissions, gives the plugin a Cordova interface on a built activity, calls
 * chooseImage, and then fires the picker's result listener with a LocalMedia for the file. That
 * leaves exactly one result in the list. After that, getLocalImgData should send the base64 of a
 * path the picker handed out, and nothing at all for any other path. Permission callbacks that are
 * denied or empty should answer with ERROR.
 */
package com.dradator.shopcore.plugins.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContextHolder2;

/** The shop pages' media bridge: a picture the page chose comes back as base64, and no other file, and a refused permission answers the page with an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsMediaBridgePluginTest {

    /**
     * TemporaryFolder gives each test its own files and deletes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every result the plugin sends, in order, including the one left by pick.
     */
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
        // The bytes are not a real JPEG, so the expected answer is the raw file bytes encoded,
        // with no image decoding.
        Files.write(picture.toPath(), "jpeg-bytes".getBytes(StandardCharsets.UTF_8));
        JsMediaBridgePlugin plugin = new JsMediaBridgePlugin();
        pick(plugin, picture);

        // The argument array holds the request as a JSON string, not an object, so the object is
        // turned into text first.
        plugin.execute("getLocalImgData",
                new JSONArray().put(new JSONObject().put("localId", picture.getAbsolutePath()).toString()), page);

        // Entry 0 is the answer left by pick, so the getLocalImgData answer is entry 1.
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(1).getStatus());
        // NO_WRAP keeps line breaks out of the expected base64, so it must match the plugin's
        // encoding.
        assertEquals(Base64.encodeToString("jpeg-bytes".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                new JSONObject(results.get(1).getMessage()).getString("localData"));
    }

    @Test
    public void aFileThePickerDidNotHandOutIsNotRead() throws Exception {
        File picked = folder.newFile("p.jpg");
        // The other file exists and is readable, so the only reason for it not to be read is that
        // the picker never handed it out.
        File other = folder.newFile("other.txt");
        Files.write(other.toPath(), "private".getBytes(StandardCharsets.UTF_8));
        JsMediaBridgePlugin plugin = new JsMediaBridgePlugin();
        pick(plugin, picked);

        plugin.execute("getLocalImgData",
                new JSONArray().put(new JSONObject().put("localId", other.getAbsolutePath()).toString()), page);

        // Only pick's answer is present: neither data nor an error was sent for the path that was
        // not handed out.
        assertEquals(1, results.size());
    }

    /** The page chooses one picture from the album: the picker hands back the file's path. */
    private void pick(JsMediaBridgePlugin plugin, File picture) throws Exception {
        // PictureSelector drops a start within 600 ms of the last (its double-tap guard keeps the
        // last start's SystemClock.elapsedRealtime, which begins near 0 in each test): forget the
        // last start and let the clock run first
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // Two seconds on the main looper's clock take elapsedRealtime well past the 600 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
        // READ_EXTERNAL_STORAGE covers older API levels, and READ_MEDIA_IMAGES and
        // READ_MEDIA_VIDEO cover the newer ones, so the picker finds access granted at any level
        // Robolectric runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // chooseImage opens the picker from an activity, so the plugin needs a Cordova interface
        // on one.
        plugin.cordova = new CordovaInterfaceImpl(Robolectric.buildActivity(AppCompatActivity.class).get());
        // The request is for one picture, with an empty sizeType, taken from the album only.
        plugin.execute("chooseImage", new JSONArray().put(new JSONObject().put("count", 1)
                .put("sizeType", new JSONArray()).put("sourceType", new JSONArray().put("album"))), page);
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getAbsolutePath());
        // This calls the listener the picker left in its shared selector config, as it would after
        // the user's choice. The real path set here is the path getLocalImgData later accepts.
        // List.of is immutable, so it is copied into an ArrayList first.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
    }

    @Test
    public void aRefusedPermissionAnswersWithAnError() throws Exception {
        JsMediaBridgePlugin plugin = new JsMediaBridgePlugin();
        // The cast selects the execute overload that takes a JSONArray, since a bare null would be
        // ambiguous.
        plugin.execute("previewImage", (JSONArray) null, page);
        // Request code 1, with CAMERA denied.
        plugin.onRequestPermissionResult(1, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
        assertEquals("-1", results.get(0).getMessage());
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        // Returning false is Cordova's way of saying that a plugin does not handle an action.
        assertFalse(new JsMediaBridgePlugin().execute("noSuchAction", new JSONArray(), page));
    }

    @Test
    public void aDismissedPermissionDialogAnswersWithAnError() throws Exception {
        JsMediaBridgePlugin plugin = new JsMediaBridgePlugin();
        plugin.execute("previewImage", (JSONArray) null, page);
        // Empty arrays are what Android delivers when the permission request is cancelled, for
        // example when the dialog is dismissed.
        plugin.onRequestPermissionResult(1, new String[0], new int[0]);

        // Exactly one answer, so the page is told once and not twice.
        assertEquals(1, results.size());
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(0).getStatus());
    }
}
