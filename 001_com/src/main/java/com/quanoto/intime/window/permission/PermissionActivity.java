/*
 * Asks the user, through a dialog, to turn on the floating-window permission, sends them to a
 * settings screen, and hands the outcome back to PermissonUtils, which launches this activity. The
 * outcome is reported through onCheckFloatWindowPermisson, as a denial or as the re-read
 * permission, in four cases: a no, a cancel, a stop broadcast while the dialog exists, or, on API
 * 23 and up, a return from settings. The activity then finishes. On vivo ROMs the vendor
 * permission screens are tried before the system overlay settings screen.
 */
package com.quanoto.intime.window.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.intime.window.utils.MJRomUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class PermissionActivity extends Activity {

    /**
     * Action that closes the prompt from outside. The receiver is registered only with
     * LocalBroadcastManager, so the broadcast must be sent through it.
     */
    public static final String ACTION_STOP_ASK_PERMISSON = "com.alibaba.ariver.permission.stop";

    /**
     * Shared by every settings launch so onActivityResult can match the return.
     */
    private static final int REQUEST_CODE = 10000;

    private AlertDialog mAlertDialog;


    /**
     * A denial is reported only when the dialog has been created; the activity finishes either
     * way.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            if (intent != null) {
                if (ACTION_STOP_ASK_PERMISSON.equals(intent.getAction())) {
                    Log.i("TBLiveXXXX", "ACTION STOP PERMISSON CHECK");
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                        PermissonUtils.onCheckFloatWindowPermisson(false);
                    }
                    finish();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failed registration is ignored so the prompt still appears; the stop broadcast
            // then has no effect.
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_STOP_ASK_PERMISSON));
        } catch (Exception e) {

        }

        askForFloatWindowPermisson();

    }


    private void askForFloatWindowPermisson() {
        mAlertDialog = new AlertDialog.Builder(this).setMessage("直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On vivo, goVivoManager tries the vendor screens, and the system overlay
                        // settings screen opens only if all of them fail. The answer is not
                        // reported here but in onActivityResult when the user comes back.
                        if (MJRomUtils.isVivoRom()) {
                            try {
                                goVivoManager(PermissionActivity.this);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Intent it = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + PermissionActivity.this.getPackageName()));
                                PermissionActivity.this.startActivityForResult(it, REQUEST_CODE);
                            }
                        } else {
                            Intent it = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + PermissionActivity.this.getPackageName()));
                            PermissionActivity.this.startActivityForResult(it, REQUEST_CODE);
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No reports a denial at once and closes the activity without visiting
                        // settings.
                        dialog.dismiss();
                        PermissonUtils.onCheckFloatWindowPermisson(false);
                        PermissionActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create();
        // Cancelling the dialog counts as a denial.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PermissonUtils.onCheckFloatWindowPermisson(false);
                PermissionActivity.this.finish();
            }
        });
        mAlertDialog.show();
    }


    /**
     * Tries three vendor screens in order. startActivityForResult throws when a target activity is
     * missing, which moves on to the next one. Only the last failure is rethrown, so the caller
     * can open the system screen instead.
     */
    private void goVivoManager(Context context) throws Throwable {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            intent.putExtra("packagename", context.getPackageName());
            intent.putExtra("tabId", "1");
            this.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                this.startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e1) {
                e1.printStackTrace();

                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
                    intent.putExtra("packagename", context.getPackageName());
                    this.startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw e2;
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is read afresh, and the result code from the settings screen is not used.
        // Below API 23 nothing is reported, but the activity still finishes.
        if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= 23) {
            PermissonUtils.onCheckFloatWindowPermisson(PermissonUtils.canDrawOverlays(this));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the registration in onCreate; errors here, such as a receiver that was never
        // registered, are ignored.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events that reach the activity are consumed, so a key press does not close it. It
        // ends only through the paths that call finish.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
