/*
 * Lets Weex pages check whether Bluetooth is ready and receive readings from nearby beacons.
 * requestBLEAuthorizationWithCallback reports a single status code. startRangingCompleteBlock
 * stores a callback, then configures and binds the BeaconManager. Once the service connects,
 * onBeaconServiceConnect starts ranging and sends each batch of readings to that callback.
 * stopRanging undoes this by stopping ranging, unbinding, and clearing the manager and callback,
 * so the next start builds a fresh binding; the final three methods route the manager's service
 * binding through the Weex instance's context.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.taobao.shoppingstreets.beacon.Beacon;
import com.taobao.shoppingstreets.beacon.BeaconConsumer;
import com.taobao.shoppingstreets.beacon.BeaconManager;
import com.taobao.shoppingstreets.beacon.BleNotAvailableException;
import com.taobao.shoppingstreets.beacon.RangeNotifier;
import com.taobao.shoppingstreets.beacon.Region;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位模块
 */

public class WXParkCarModule extends WXModule implements BeaconConsumer{

    /**
     * Created lazily by either start method and set back to null by stopRanging.
     */
    private BeaconManager mBeaconManager;

    private static final String PERMISSION_BLUETOOTH = "android.permission.BLUETOOTH";
    private static final String PERMISSION_BLUETOOTH_ADMIN = "android.permission.BLUETOOTH_ADMIN";
    /**
     * Kept across results so invokeAndKeepAlive can call it many times; stopRanging sets it to
     * null, and any later results are then dropped.
     */
    private JSCallback mCallback;

    private String TAG = "beaconModule";

    /**
     * Used both to start and to stop ranging, so stopRanging acts on the same region that ranging
     * began in.
     */
    private Region region = new Region("my", null, null, null);

    /**
     * 观察蓝牙管家状态
     *
     * @param success
     */
    @JSMethod
    public void requestBLEAuthorizationWithCallback(JSCallback success) {

        /**
         * int -- 0 = 有错误
         * int -- 1 = 没有权限
         * int -- 2 = 未打开蓝牙
         * int -- 3 = 打开蓝牙
         */
        int status = 0;

        // Without both permissions the manager is never touched, and status 1 is sent.
        if (!checkBluetoothPermission()) {
            status = 1;
        } else {
            try {
                if (null == mBeaconManager) {
                    mBeaconManager = BeaconManager.getInstanceForApplication(mWXSDKInstance.getContext().getApplicationContext());
                }
                if (mBeaconManager.checkAvailability()) {
                    status = 3;
                } else {
                    status = 2;
                }
            } catch (BleNotAvailableException e) {
                // Status stays 0 when Bluetooth availability cannot be checked.
                e.printStackTrace();
            }
        }

        // Sent as a string, for example "3" when Bluetooth is on.
        success.invoke("" + status);
    }

    @JSMethod
    public void startRangingCompleteBlock(JSCallback success) {

        mCallback = success;

        if (null == mBeaconManager) {
            mBeaconManager = BeaconManager.getInstanceForApplication(mWXSDKInstance.getContext().getApplicationContext());
        }

        // Sets scan and pause lengths of 500 in the foreground and 1000 in the background.
        // updateScanPeriods pushes these to the service, and a failure there is only printed.
        mBeaconManager.setForegroundScanPeriod(500);
        mBeaconManager.setForegroundBetweenScanPeriod(500);
        mBeaconManager.setBackgroundScanPeriod(1000);
        mBeaconManager.setBackgroundBetweenScanPeriod(1000);
        BeaconManager.setDebug(MJLogUtil.isLogable());
        try {
            mBeaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Ranging does not start here; it starts in onBeaconServiceConnect once the manager
        // reports that the service is connected.
        mBeaconManager.bind(this);
    }

    /**
     * 停止扫描
     */
    @JSMethod
    public void stopRanging() {
        if (null != mBeaconManager) {
            try {
                mBeaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mBeaconManager.unbind(this);
            mBeaconManager = null;
        }
        mCallback = null;
    }

    /**
     * Returns true only when both BLUETOOTH and BLUETOOTH_ADMIN are granted to the caller or to
     * this app.
     */
    private boolean checkBluetoothPermission() {
        Context context = mWXSDKInstance.getContext();
        //检测蓝牙权限
        boolean ifBluetooth = context.checkCallingOrSelfPermission(PERMISSION_BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        boolean ifBluetoothAdmin = context.checkCallingOrSelfPermission(PERMISSION_BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
        if (ifBluetooth && ifBluetoothAdmin) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBeaconServiceConnect() {
        mBeaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                MJLogUtil.logD(TAG, "didRangeBeaconsInRegion beacons: " + beacons);

                // An empty or null batch sends nothing, so the page only hears about scans that
                // found beacons.
                if (null == beacons || beacons.size() <= 0) {
                    return;
                }

                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Beacon b : beacons) {
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        // Removes hyphens, so a standard 36-character UUID string becomes 32 hex
                        // digits.
                        map.put("uuid", b.getId1().toString().trim().replace("-", ""));
                        map.put("major", b.getId2().toString());
                        map.put("minor", b.getId3().toString());
                        map.put("rssi",  "" + b.getRssi());
                        list.add(map);
                    } catch (Exception e) {
                        MJLogUtil.tlogE(TAG, "beacon to json array error: " + e.getMessage());
                    }
                }

                if (mCallback != null) {
                    mCallback.invokeAndKeepAlive(list);
                }
            }
        });

        try {
            // A failure to start ranging is only logged, and the page then receives no readings.
            mBeaconManager.startRangingBeaconsInRegion(region);
        } catch (Exception e) {
            MJLogUtil.tlogE(TAG, "beacon start ranging error: " + e.getMessage());
        }
    }

    @Override
    public Context getApplicationContext() {
        return mWXSDKInstance.getContext().getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        mWXSDKInstance.getContext().unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        mWXSDKInstance.getContext().bindService(intent, serviceConnection, i);
        return false;
    }
}
