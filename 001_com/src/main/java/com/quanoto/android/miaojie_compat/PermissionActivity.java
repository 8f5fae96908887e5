/*
 * Asks the user to enable the overlay permission and reports the outcome through
 * PermissonUtils.onCheckFloatWindowPermisson before closing. "Yes" opens a settings screen: vivo's
 * permission manager on vivo ROMs, falling back to the system overlay settings for this package.
 * The result is then checked in onActivityResult. "No", cancelling the dialog, or a local
 * ACTION_STOP_ASK_PERMISSON broadcast report false and finish. The activity's own key handlers
 * consume every key event.
 */
package com.quanoto.android.miaojie_compat;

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
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_compat.util.MJRomUtils;
import com.quanoto.android.miaojie_compat.util.PermissonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

/**
 * 悬浮窗口权限申请
 */
public class PermissionActivity extends Activity {


    // 悬浮窗口权限请求码
    private static final int REQUEST_CODE = 10000;

    /**
     * Kept in a field so the stop broadcast can dismiss the dialog from outside it.
     */
    private AlertDialog mAlertDialog;

    public static final String ACTION_STOP_ASK_PERMISSON = "com.alibaba.ariver.permission.stop";

    /**
     * Reports false only when the dialog exists, but finishes the page for any matching stop
     * intent.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // 收到停止申请的广播时关闭弹窗并退出
            if(intent!=null && ACTION_STOP_ASK_PERMISSON.equals(intent.getAction())){
                Log.i("TBLiveXXXX","ACTION STOP PERMISSON CHECK");
                if(mAlertDialog!=null){
                    mAlertDialog.dismiss();
                    PermissonUtils.onCheckFloatWindowPermisson(false);
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate",true);
        super.onCreate(savedInstanceState);
        try{
            // Registration happens before the dialog is shown, so a stop broadcast during the
            // dialog is caught. A registration failure is ignored silently.
            LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,new IntentFilter(ACTION_STOP_ASK_PERMISSON));
        }catch (Exception e){

        }
        askForFloatWindowPermisson();
        PageManger.onTracePageEnd(this, "onCreate",true);
    }

    /**
     * 悬浮窗权限申请
     */
    private void askForFloatWindowPermisson() {
        mAlertDialog = new AlertDialog.Builder(this).setMessage("直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 悬浮窗权限申请
                if (MJRomUtils.isVivoRom()) {
                    try {
                        goVivoManager(PermissionActivity.this);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                // dismiss() does not fire the cancel listener, so this path reports nothing here
                // and leaves the report to onActivityResult.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissonUtils.onCheckFloatWindowPermisson(false);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create();
        // Cancelling the dialog, by the back key or an outside touch, also reports false and
        // closes the page.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PermissonUtils.onCheckFloatWindowPermisson(false);
                finish();
            }
        });
        mAlertDialog.show();
    }


    /**
     * Tries three permission screens in turn and returns after the first that starts. Failures are
     * logged, and if all fail the last failure is thrown to the caller.
     */
    private void goVivoManager(Context mActivity) throws Throwable {
        // 做一下闪退保护处理
        try {

            Intent appIntent = new Intent();
            appIntent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            appIntent.putExtra("packagename", mActivity.getPackageName());
            appIntent.putExtra("tabId", "1");
            // startActivityForResult throws when the named component is missing, so the catch
            // moves on to the next screen.
            startActivityForResult(appIntent, REQUEST_CODE);

            return;
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {

            Intent appIntent = new Intent();
            appIntent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            appIntent.setAction("secure.intent.action.softPermissionDetail");
            appIntent.putExtra("packagename", mActivity.getPackageName());
            startActivityForResult(appIntent, REQUEST_CODE);

            return;
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {

            Intent appIntent = new Intent();
            // Last target. Its exception is rethrown so the caller falls back to the system
            // settings screen.
            appIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
            appIntent.putExtra("packagename", mActivity.getPackageName());
            startActivityForResult(appIntent, REQUEST_CODE);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On Android M and later, the result is re-checked with canDrawOverlays rather than read
        // from resultCode. Below M nothing is reported. Every result closes the page.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissonUtils.onCheckFloatWindowPermisson(PermissonUtils.canDrawOverlays(this));
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Unregistering mirrors the registration in onCreate, and a failure is ignored in the
            // same way.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){

        }
    }

    /**
     * 去除返回键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, so back cannot close the activity behind the dialog.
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

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume",true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }


}
