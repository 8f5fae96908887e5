package com.quanoto.android.runtimepermission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

/**
 * The screen that asks the user for the permissions of a {@link PermissionUtil.PermissionRequestTask}
 * and hands the answers back to {@link PermissionUtil} by the task's id.
 * <ul>
 * <li>The overlay permission ({@code permissions} = SYSTEM_ALERT_WINDOW) opens the system's overlay
 * settings; the state on return is the answer.</li>
 * <li>Otherwise ({@code sysPermissions}, {@code bizPermissions}): with {@code showRational} the
 * {@code explain} text is shown first; the user's no denies them all (the business ones as
 * business-denied), his yes grants the business ones and asks the system for the others. Without
 * guidance the system is asked at once.</li>
 * </ul>
 * A request of the same permissions within {@code silenceInterval} ms of the last one is answered
 * with their current state, without asking. Leaving the screen unanswered denies.
 */
public class PermissionActivity extends Activity {

    private static final String SP_NAME = "runtime_permission_requests";

    private int taskID = -1;
    private String[] sysPermissions = new String[0];
    private String[] bizPermissions = new String[0];
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        taskID = intent.getIntExtra("taskID", -1);

        String[] overlay = intent.getStringArrayExtra("permissions");
        if (overlay != null && overlay.length == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(overlay[0])) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            try {
                startActivityForResult(settings, PermissionUtil.OVERLAY_PERMISSION_REQ_CODE);
            } catch (RuntimeException e) {
                answered = true;
                PermissionUtil.onActivityResult(taskID, PermissionUtil.OVERLAY_PERMISSION_REQ_CODE, RESULT_CANCELED, null);
                finish();
            }
            return;
        }

        sysPermissions = orEmpty(intent.getStringArrayExtra("sysPermissions"));
        bizPermissions = orEmpty(intent.getStringArrayExtra("bizPermissions"));
        String explain = intent.getStringExtra("explain");
        boolean showRational = intent.getBooleanExtra("showRational", false);
        long silenceInterval = intent.getLongExtra("silenceInterval", -1L);

        String key = requestKey(intent.getStringExtra("bizName"));
        SharedPreferences sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (silenceInterval >= 0 && now - sp.getLong(key, 0L) < silenceInterval) {
            answer(false);
            return;
        }
        sp.edit().putLong(key, now).apply();

        if (showRational && !TextUtils.isEmpty(explain)) {
            new AlertDialog.Builder(this)
                    .setMessage(explain)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestSystem())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(false))
                    .show();
        } else {
            requestSystem();
        }
    }

    /** Asks the system for the system permissions; with none, the business ones are granted. */
    private void requestSystem() {
        if (sysPermissions.length == 0 || Build.VERSION.SDK_INT < 23) {
            answer(true);
            return;
        }
        ActivityCompat.requestPermissions(this, sysPermissions, PermissionUtil.PERMISSION_REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtil.PERMISSION_REQ_CODE) {
            answer(true);
        }
    }

    /**
     * Hands the answer to the task: each system permission in its current state, each business
     * permission granted if the user said yes, business-denied if not.
     */
    private void answer(boolean bizGranted) {
        if (answered) {
            return;
        }
        answered = true;
        String[] all = new String[sysPermissions.length + bizPermissions.length];
        int[] results = new int[all.length];
        for (int i = 0; i < sysPermissions.length; i++) {
            all[i] = sysPermissions[i];
            results[i] = ActivityCompat.checkSelfPermission(this, sysPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PermissionUtil.PERMISSION_GRANTED : PermissionUtil.PERMISSION_SYS_DENIED;
        }
        for (int i = 0; i < bizPermissions.length; i++) {
            all[sysPermissions.length + i] = bizPermissions[i];
            results[sysPermissions.length + i] = bizGranted
                    ? PermissionUtil.PERMISSION_GRANTED : PermissionUtil.PERMISSION_BIZ_DENIED;
        }
        PermissionUtil.onRequestPermissionsResult(taskID, PermissionUtil.PERMISSION_REQ_CODE, all, results);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionUtil.OVERLAY_PERMISSION_REQ_CODE && !answered) {
            answered = true;
            PermissionUtil.onActivityResult(taskID, requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered) {
            answer(false);
        }
    }

    private String requestKey(String bizName) {
        String[] all = Arrays.copyOf(sysPermissions, sysPermissions.length + bizPermissions.length);
        System.arraycopy(bizPermissions, 0, all, sysPermissions.length, bizPermissions.length);
        Arrays.sort(all);
        return (bizName == null ? "" : bizName) + "|" + TextUtils.join(",", all);
    }

    private static String[] orEmpty(String[] array) {
        return array == null ? new String[0] : array;
    }
}
