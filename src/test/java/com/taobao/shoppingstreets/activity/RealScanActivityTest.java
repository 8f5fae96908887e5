/*
 * Robolectric tests for the code-scan page. The first test checks the camera permission request at
 * start (request code 1), feeds back a refusal and looks for the rationale fragment. The other two
 * tests open the page with isDirect=true. One encodes a queue URL as a QR picture and passes it in
 * as an album result (request code 2). The other hands a decoded code straight to the scan
 * callback. Both expect ScanEWCodeActivity to start with the URL as the h5_url_address_meiwei
 * extra. GlobalVar.mode is a shared static, so each test saves it and puts it back.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of RealScanActivity and its layout.

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.quanoto.android.miaojie_scan_bundle.ScanType;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The code-scan page asks for the camera at start; when the camera is refused it explains why and offers the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RealScanActivityTest {

    @Test
    public void theCameraIsAskedForAndARefusalExplainsWhy() {
        RealScanActivity activity = Robolectric.buildActivity(RealScanActivity.class).setup().get();

        // Robolectric records the last requestPermissions call, which must be made during setup().
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The refusal is delivered by calling the callback directly with the same request code.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs posted work, since the fragment may be added through a transaction that hasn't run
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionRationaleFragment shown = null;
        // Keeps the last matching fragment; zero matches leave shown null and fail the next
        // assert.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionRationaleFragment) {
                shown = (PermissionRationaleFragment) f;
            }
        }
        assertNotNull(shown);
    }

    /** In direct mode (the scan URL's isDirect=true), a queue code read from an album picture opens the queue page with its URL. */
    @Test
    public void aQueueCodeScannedInDirectModeOpensTheQueuePage() throws Exception {
        // Saved so the finally block restores the static value for other tests.
        String mode = GlobalVar.mode;
        GlobalVar.mode = "prod"; // as the start sets it
        // The finally block undoes the mode change even when an assert fails.
        try {
            // isDirect=true in the URI query selects direct mode.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://common/scan?isDirect=true"));
            RealScanActivity activity = Robolectric.buildActivity(RealScanActivity.class, intent).setup().get();
            String url = "http://weixin.qq.com/q/queue42";
            // Encodes the URL as a 240 by 240 QR matrix.
            BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 240, 240);
            Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            // Copies each matrix cell into a pixel, black when set and white when not, giving a
            // plain picture the album path can decode.
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            File file = new File(activity.getCacheDir(), "queue.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the stored
                // pixels.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Simulates the album returning this file's URI as a successful result.
            activity.onActivityResult(2 /* the album pick */, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // Runs any posted work that starts the next page.
            shadowOf(Looper.getMainLooper()).idle();

            // The next started intent must target the queue page and carry the scanned URL
            // unchanged.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(new ComponentName(activity, ScanEWCodeActivity.class), next.getComponent());
            assertEquals(url, next.getStringExtra("h5_url_address_meiwei"));
        } finally {
            GlobalVar.mode = mode;
        }
    }

    /** In direct mode, a queue code that the camera reads opens the queue page with its URL. */
    @Test
    public void aQueueCodeReadByTheCameraInDirectModeOpensTheQueuePage() {
        // Saved so the finally block restores the static value for other tests.
        String mode = GlobalVar.mode;
        GlobalVar.mode = "prod"; // as the start sets it
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://common/scan?isDirect=true"));
            RealScanActivity activity = Robolectric.buildActivity(RealScanActivity.class, intent).setup().get();
            // One code in the frame, with the same queue URL as the album test.
            MaScanResult code = new MaScanResult();
            code.text = "http://weixin.qq.com/q/queue42";
            MultiMaScanResult frame = new MultiMaScanResult();
            frame.maScanResults = new MaScanResult[]{code};

            ((MaScanCallback) activity.makeScanResultCallback(ScanType.SCAN_MA)).onResultMa(frame);
            shadowOf(Looper.getMainLooper()).idle();

            // Checks the page the callback starts, with the same expectations as the album path.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(new ComponentName(activity, ScanEWCodeActivity.class), next.getComponent());
            assertEquals(code.text, next.getStringExtra("h5_url_address_meiwei"));
        } finally {
            GlobalVar.mode = mode;
        }
    }
}
