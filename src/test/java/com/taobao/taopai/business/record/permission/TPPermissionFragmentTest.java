/*
 * Shows the permission dialog fragment from a bare AppCompat host and reads the result it reports
 * through the host's OnActivityResult callback. show builds the fragment for request code 12,
 * commits it, then flushes fragment transactions and the main looper, so the dialog has already
 * checked grants when show returns. Grants are set on the shadow application before show, since
 * the check runs as the dialog starts.
 */
package com.taobao.taopai.business.record.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.ui.common.OnActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The permission dialog of the shooting page: one button for each permission asked for, the dialog
 * ends with RESULT_OK once all are granted, and its dismiss text ends it with RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TPPermissionFragmentTest {

    /**
     * The fragment reports through the OnActivityResult interface, and this host stores the last
     * codes it received.
     */
    public static class HostActivity extends AppCompatActivity implements OnActivityResult {
        /**
         * -100 means never called; it differs from RESULT_OK (-1), RESULT_CANCELED (0) and request
         * code 12.
         */
        int requestCode = -100;
        int resultCode = -100;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat needs a Theme.AppCompat descendant; it is set before super.onCreate so the
            // decor is built with it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    private TPPermissionFragment show(HostActivity host, String... permissions) {
        // 12 is the request code the host must get back in onActivityResult.
        TPPermissionFragment fragment = new TPPermissionFragment.Builder().setPermissions(permissions).get(host, 12);
        fragment.show(host.getSupportFragmentManager(), "permission");
        // show only commits; executing pending transactions attaches the view now, and idling runs
        // what the dialog posted.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void showsTheAskedButtonsAndCancelsFromTheDismissText() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        TPPermissionFragment fragment = show(host, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.permission_camera_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.permission_mic_layout).getVisibility());
        // Camera is not granted in this test, so its row is not activated; the one-of-two test
        // shows activation on a granted row.
        assertTrue(!view.findViewById(R.id.permission_camera_layout).isActivated());

        view.findViewById(R.id.permission_dismiss_textview).performClick();

        assertEquals(12, host.requestCode);
        assertEquals(Activity.RESULT_CANCELED, host.resultCode);
    }

    @Test
    public void allGrantedEndsWithOk() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Granted before show, because the dialog checks at start and ends itself when nothing is
        // left to ask.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        show(host, Manifest.permission.CAMERA);

        assertEquals(12, host.requestCode);
        assertEquals(Activity.RESULT_OK, host.resultCode);
        // The dialog dismissed itself, so no fragment remains under its tag.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("permission"));
    }

    @Test
    public void oneOfTwoGrantedKeepsTheDialogOpen() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        TPPermissionFragment fragment = show(host, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // Still -100: with the microphone missing, the dialog has sent no result.
        assertEquals(-100, host.resultCode);
        assertTrue(fragment.getView().findViewById(R.id.permission_camera_layout).isActivated());
    }
}
