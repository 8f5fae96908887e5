/*
 * Settles the overlay permission in one of three ways. Below Android M, or when it is already
 * allowed, it is granted at once. Otherwise it is read again after the settings screen returns.
 * Every path ends in answer, which reports the result and closes the activity.
 */
package com.alibaba.ariver.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks the user for the overlay (floating window) permission in the system settings and reports
 * the answer to {@link PermissonUtils#onCheckFloatWindowPermisson(boolean)}, then closes.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_OVERLAY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before M the overlay permission is granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer(true);
            return;
        }
        if (PermissonUtils.canDrawOverlays(this)) {
            answer(true);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, REQUEST_OVERLAY);
        } catch (Exception e) {
            // When the settings screen cannot be started, the request is reported as denied
            // instead of leaving this activity open.
            answer(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            // The result code is ignored. The grant is read from the system again once the user
            // comes back.
            answer(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissonUtils.canDrawOverlays(this));
        }
    }

    private void answer(boolean granted) {
        PermissonUtils.onCheckFloatWindowPermisson(granted);
        finish();
    }
}
