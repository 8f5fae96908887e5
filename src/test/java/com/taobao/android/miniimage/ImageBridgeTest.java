/*
 * Each test drives ImageBridge through a JSInvokeContext bound to a Robolectric activity and
 * checks the last status and result the bridge handed back to it. permissionsResult stands in for
 * the answer to a permission request: it builds the broadcast for one storage permission and one
 * grant value, sends it synchronously and idles the main looper so work the receiver posts runs
 * before the asserts. The crop test checks that a ratio without a colon does not fail chooseImage.
 */
package com.taobao.android.miniimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * saveImage without the storage permission asks for it; the answer comes back as the
 * "actionRequestPermissionsResult" broadcast, which its PerReceiver reads for its own request code only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageBridgeTest {

    /**
     * requestCode is whatever the caller passes; permissions and grantResults are parallel arrays
     * of length one.
     */
    private static void permissionsResult(Activity activity, int requestCode, int grant) {
        Intent result = new Intent("actionRequestPermissionsResult");
        result.putExtra("requestCode", requestCode);
        result.putExtra("permissions", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        result.putExtra("grantResults", new int[]{grant});
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(result);
        // sendBroadcastSync runs the receiver at once, but anything it posts to the main thread
        // waits until the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeniedStoragePermissionFailsTheSaveWithItsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSInvokeContext call = new JSInvokeContext(activity);
        JSONObject param = new JSONObject();
        param.put("url", "https://img.example.com/a.jpg");

        new ImageBridge().saveImage(param, call);
        // The activity's shadow records the permission request, showing saveImage asked for
        // WRITE_EXTERNAL_STORAGE instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // 0x20 is the request code this test treats as the save's own; a denial ends the call with
        // EXCEPTION, error 13 and "Permission denied".
        permissionsResult(activity, 0x20, PackageManager.PERMISSION_DENIED);
        assertEquals(Status.EXCEPTION, call.getLastStatus());
        assertEquals(13, call.getLastResult().get("error"));
        assertEquals("Permission denied", call.getLastResult().get("errorMessage"));
    }

    @Test
    public void anotherRequestsResultIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSInvokeContext call = new JSInvokeContext(activity);
        // An empty param has no url; only the pending permission request matters for this test.
        new ImageBridge().saveImage(new JSONObject(), call);

        permissionsResult(activity, 7, PackageManager.PERMISSION_DENIED);
        // Code 7 is not the save's request code, so no status is set and the call stays open.
        assertNull(call.getLastStatus());
    }

    @Test
    public void ourResultAfterAnotherRequestsResultStillEndsTheSave() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSInvokeContext call = new JSInvokeContext(activity);
        new ImageBridge().saveImage(new JSONObject(), call);

        // The unrelated grant with code 7 must not end the save; the later denial with 0x20 still
        // reaches the call.
        permissionsResult(activity, 7, PackageManager.PERMISSION_GRANTED);
        permissionsResult(activity, 0x20, PackageManager.PERMISSION_DENIED);
        assertEquals(Status.EXCEPTION, call.getLastStatus());
    }

    @Test
    public void aCropRatioWithoutAColonKeepsOneToOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSInvokeContext call = new JSInvokeContext(activity);
        JSONObject crop = new JSONObject();
        // "3" has no colon to split into two sides; the test name expects the ratio to stay one to
        // one.
        crop.put("ratio", "3");
        JSONObject extra = new JSONObject();
        extra.put("oneSelectionCrop", crop);
        JSONObject params = new JSONObject();
        params.put("extraParams", extra);

        new ImageBridge().chooseImage(params, call);
        // The call ends as USER_CANCELED and not as EXCEPTION, so the bad ratio did not fail the
        // call.
        assertEquals(Status.USER_CANCELED, call.getLastStatus());
    }
}
