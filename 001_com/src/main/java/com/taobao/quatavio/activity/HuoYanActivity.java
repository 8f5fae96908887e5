/*
 * Guards the scan screen behind the camera permission. onCreate shows a placeholder layout,
 * preloads the "scan" entry through SoDynamicManager, then requests CAMERA with a rationale. Once
 * permission is granted, the component is checked and loaded behind a progress dialog. On success,
 * openScanPage picks NewScanActivity or RealScanActivity, copies the incoming extras and launches
 * it. With a requestCode extra the scan result is passed back through onActivityResult; without
 * one this activity finishes right after launching.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.message.uikit.permission.PermissionHelper;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.SoDynamicManager;
import com.taobao.quatavio.fragment.bean.ScanMaskParamBean;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.shoppingstreets.activity.NewScanActivity;
import com.taobao.shoppingstreets.activity.RealScanActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class HuoYanActivity extends ScrollActivity {

    private static final String TAG = "HuoYanActivity";
    public static final String QR_SCAN_LOGIN_ACTION = "com.taobao.quatavio.scancode.login.CheckerBroadcast";

    /**
     * Launch intent for the chosen scan page; it is rebuilt on every openScanPage call.
     */
    private Intent intent = null;
    /**
     * The intent this activity was started with; openScanPage reads it again after permission is
     * granted.
     */
    private Intent oriIntent;
    private int requestCode;
    /**
     * Value used when the requestCode extra is missing; it selects a plain launch instead of a
     * result round-trip.
     */
    private static final int INVALID_REQUEST_CODE = -1;

    /**
     * Returns true only when the "sudck" string extra is non-empty and "sudck_bean" is a
     * ScanMaskParamBean whose isNewScan is true. Any other combination, including a bean without
     * the string, picks RealScanActivity.
     */
    private boolean isNewScan(Intent intent) {
        String suk = intent.getStringExtra("sudck");
        Object obj = intent.getSerializableExtra("sudck_bean");
        if (!TextUtils.isEmpty(suk) && obj instanceof ScanMaskParamBean) {
            return ((ScanMaskParamBean) obj).isNewScan();
        }
        return false;
    }

    private void loadData() {
        oriIntent = getIntent();
        NavUrls.handlScanIntent(oriIntent);
    }

    private void openScanPage() {
        oriIntent = getIntent();
        NavUrls.handlScanIntent(oriIntent);
        // For example, an extra requestCode=5 starts the scan page for result 5, while a missing
        // extra gives -1.
        requestCode = oriIntent.getIntExtra("requestCode", -1);
        //有sudck且参数标记为新扫码时打开新扫码页
        if (isNewScan(oriIntent)) {
            intent = new Intent(this, NewScanActivity.class);
        } else {
            intent = new Intent(this, RealScanActivity.class);
        }
        // All incoming extras, including sudck and sudck_bean, are copied so the scan page sees
        // the same parameters.
        if(oriIntent.getExtras() != null){
            intent.putExtras(oriIntent.getExtras());
        }
        if (requestCode != INVALID_REQUEST_CODE) {
            // This activity stays open to receive the scan result and pass it back.
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
            // Without a request code nothing is passed back, so this activity closes right after
            // launching.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the scan page's result code and data straight to whoever started this activity,
        // then closes. requestCode is not checked, so any returning result ends it.
        setResult(resultCode, data);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTB = false;
        loadData();
        setContentView(R.layout.activity_permission);

        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Preloading starts before the camera is requested and runs whatever the permission
        // outcome.
        SoDynamicManager.perLoad("scan");
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        PermissionUtil.PermissionRequestTask permissionRequestTask = PermissionUtil.buildPermissionTask(HuoYanActivity.this, permissions);
        permissionRequestTask.setRationalStr("喵街想访问您的相机，为您提供扫码服务");
        permissionRequestTask.setShowRational(true);
        permissionRequestTask.setBizName("mj");
        // On denial, control goes to PermissionHelper; nothing here finishes the activity.
        permissionRequestTask.setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.onPermissionDenied(HuoYanActivity.this, permissions);
            }
        });
        permissionRequestTask.setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                // The scan page opens only after the component load succeeds; the dialog callbacks
                // show and dismiss a progress dialog around the load.
                SoDynamicManager.checkAndLoad("scan", new SoDynamicManager.SimpleSoLoadCallback() {
                    @Override
                    protected void onShowDialog() {
                        showProgressDialog("扫码组件初始化中，请稍后");
                    }

                    @Override
                    public void onDismissDialog() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onLoadSuccess() {
                        openScanPage();
                    }
                });

            }
        });

        // Nothing runs until execute, so both the denied and granted tasks must be set before this
        // call.
        permissionRequestTask.execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
