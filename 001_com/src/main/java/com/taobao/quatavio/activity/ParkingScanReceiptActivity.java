/*
 * Camera-permission screen that picks one of two receipt scanners, loads its native library, and
 * hands the launch extras on to it. onCreate asks for the camera permission only on a fresh start
 * and preloads the older scanner's library. Once permission is granted, useNewScan chooses between
 * CashierScanActivity with "scan_ml" and RealParkingScanReceiptActivity with "scan". The choice
 * runs through blacklists, a device score, a recommendation flag, a force flag and the library's
 * download state. When the caller passed a requestCode extra, this activity waits and relays the
 * scanner's result; otherwise it starts the scanner and finishes.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.SoDynamicManager;
import com.taobao.quatavio.etc.initutils.DeviceHelper;
import com.taobao.shoppingstreets.mlscan.ui.CashierScanActivity;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.taobao.shoppingstreets.activity.RealParkingScanReceiptActivity;
import com.taobao.shoppingstreets.activity.PermissionCameraActivity;
import com.taobao.shoppingstreets.activity.PermissionCameraActivityPermissionsDispatcher;

public class ParkingScanReceiptActivity extends PermissionCameraActivity {
    private static final String TAG = "ParkingScanReceiptActivity";
    /**
     * Marks that the caller passed no requestCode extra, meaning no result is expected.
     */
    private static final int INVALID_REQUEST_CODE = -1;
    @Override
    public void actionNeedCameraPermission() {
        if(useNewScan()){  //启用新扫一扫
            // The scanner is started only after the library load reports success, inside this
            // callback.
            SoDynamicManager.checkAndLoad("scan_ml", new SoDynamicManager.SimpleSoLoadCallback(){
                @Override
                public void onLoadSuccess() {
                    Intent intent = getIntent();
                    // The same requestCode is reused for the inner launch, so the result comes
                    // back to onActivityResult here and is relayed.
                    int requestCode = intent.getIntExtra("requestCode", INVALID_REQUEST_CODE);
                    Intent cashIntent = new Intent(ParkingScanReceiptActivity.this, CashierScanActivity.class);
                    if (intent.getExtras() != null) {
                        cashIntent.putExtras(intent.getExtras());
                    }
                    if (requestCode != INVALID_REQUEST_CODE) {
                        startActivityForResult(cashIntent, requestCode);
                    } else {
                        startActivity(cashIntent);
                        // With no result expected, this screen finishes at once so only the
                        // scanner remains.
                        finish();
                    }
                }
            });
        } else {  //启用原来扫一扫
            SoDynamicManager.checkAndLoad("scan", new SoDynamicManager.SimpleSoLoadCallback(){

                @Override
                public void onLoadSuccess() {
                    Intent intent = getIntent();
                    // 如果外面调用的startActivityForResult则需要传递过来一个requestCode
                    int requestCode = intent.getIntExtra("requestCode", INVALID_REQUEST_CODE);
                    Intent ParkingIntent = new Intent(ParkingScanReceiptActivity.this, RealParkingScanReceiptActivity.class);
                    if (intent.getExtras() != null) {
                        ParkingIntent.putExtras(intent.getExtras());
                    }
                    if (requestCode != INVALID_REQUEST_CODE) {
                        startActivityForResult(ParkingIntent, requestCode);
                    } else {
                        startActivity(ParkingIntent);
                        finish();
                    }
                }
            });
        }

    }

    /**
     * Checks run in order and the first match decides. A blacklisted mall, store, user or phone
     * model means false, as do a device score below the minimum or the auto-change flag without a
     * recommendation. A forced flag means true; otherwise the "scan_ml" library must already be
     * downloaded or loaded.
     */
    public static boolean useNewScan(){
        String storeId = String.valueOf(PersonalModel.getInstance().getStoreId());
        String mallId = String.valueOf(PersonalModel.getInstance().getMallId());
        String userId = String.valueOf(PersonalModel.getInstance().getTbUserId());
        String phoneMode = String.valueOf(Build.MODEL);
        String mallIds = OrangeConfigUtil.getConfig("CASHIER_USE_NEW_SCAN_BLACK_MALL","");
        // Matching uses contains, a substring test, so mallId 12 also matches a list holding 3125.
        if(!TextUtils.isEmpty(mallId) && mallIds.contains(mallId)){
            return false;
        }
        String storeIds = OrangeConfigUtil.getConfig("CASHIER_USE_NEW_SCAN_BLACK_STORE","");
        // A store id of 0 skips the store blacklist.
        if(!TextUtils.isEmpty(storeId) && !"0".equals(storeId) && storeIds.contains(storeId)){
            return false;
        }
        String userIds = OrangeConfigUtil.getConfig("CASHIER_USE_NEW_SCAN_BLACK_USER","");
        if(!TextUtils.isEmpty(userId) && userIds.contains(userId)){
            return false;
        }
        String phoneModes = OrangeConfigUtil.getConfig("CASHIER_USE_NEW_SCAN_PHONE_MODE","");
        if(!TextUtils.isEmpty(phoneMode) && phoneModes.contains(phoneMode)){
            return false;
        }

        // An unparseable config value leaves the minimum at 1.
        int MinScore = 1;
        try {
            MinScore = Integer.parseInt(OrangeConfigUtil.getConfig("CASHIER_DEVICE_SCORES", "1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(new DeviceHelper().getNewScore() < MinScore){
            return false;
        }

        // 是否需要根据设置的入口切换之后，开关新扫一扫
        String useNewScanType = OrangeConfigUtil.getConfig("CASHIER_USE_AUTO_CHANGE_SCAN_TYPE", "0");
        // When auto-change is on ("1"), the new scanner is used only if the stored preference
        // recommends it.
        if(TextUtils.equals(useNewScanType, "1") && !SharePreferenceHelper.getInstance().isRecommendNewType()){
            return false;
        }

        String isForceSelectMiao = OrangeConfigUtil.getConfig("CASHIER_FORCE_SELECT_MIAOSCAN", "1");
        // The default "1" returns true before the library status is checked.
        if (TextUtils.equals(isForceSelectMiao, "1")) {
            return true;
        }

        //判断so是否下载成功
        SolidRequest request = new SolidRequest();
        request.soName = "scan_ml";
        Status status = SolidServer.getSoStatus(request);
        if (status == Status.DOWNLOADED || status == Status.LOADED) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the inner scanner, whatever its request code, is passed to this
        // activity's caller unchanged, then this screen closes.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the permission flow has already run, so it isn't started again.
        if (savedInstanceState == null) {
            PermissionCameraActivityPermissionsDispatcher.actionNeedCameraPermissionWithCheck(ParkingScanReceiptActivity.this);
        }
        setContentView(R.layout.activity_permission);

        // The older scanner's library is loaded ahead, before the permission result decides which
        // scanner is used.
        SoDynamicManager.perLoad("scan");
    }
}
