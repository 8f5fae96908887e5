/*
 * Reports network, Wi-Fi, GPS and Bluetooth state by querying Android system services, mostly
 * through the application object from IntimeRuntime.getApplication(). getNetType maps the active
 * connection to one of the NET_TYPE codes and getNetTypeName turns that code into a label.
 * getMtlNetType repeats the mapping but answers NET_TYPE_WIFI for every case it cannot classify.
 * getBleStatus checks the adapter on a helper thread and waits about 200 ms at most for an answer.
 * Several methods that take no Context return a default when no application is held.
 */
package com.quanoto.android.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc   网络工具类
 */
public final class NetworkUtil {
    /**
     * Codes returned by getNetType and getMtlNetType; the code here only compares them for
     * equality.
     */
    public static final int NET_TYPE_NO_NET = 0X00;
    public static final int NET_TYPE_2G = 0X01;
    public static final int NET_TYPE_3G = 0X02;
    public static final int NET_TYPE_4G = 0X04;
    public static final int NET_TYPE_WIFI = 0X0A;
    public static final int NET_TYPE_UNKNOWN = 0x10;

    /**
     * Results of getBleStatus; BLE_STATUS_ERROR also marks "no answer yet" while the helper thread
     * runs.
     */
    public static final int BLE_STATUS_DISABLE = 0;
    public static final int BLE_STATUS_ENABLE = 1;
    public static final int BLE_STATUS_ERROR = 2;

    /**
     * True only when an application exists, the connectivity service is present and the active
     * network reports connected; any missing piece gives false.
     */
    public static boolean isNetworkConnected() {
        if (IntimeRuntime.getApplication() != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) IntimeRuntime.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * whether the local bluetooth adapter is enabled
     *
     * @return
     */
    public static boolean isLocalBluetoothOpen() {
        // getDefaultAdapter returns null on devices without Bluetooth, which is reported as
        // closed.
        final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            return false;
        }
        return mAdapter.isEnabled();
    }

    public static boolean isOpenWifi() {
        boolean isOpenWifi = false;
        final WifiManager wm = (WifiManager) IntimeRuntime.getApplication().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            final int state = wm.getWifiState();
            // Excluding the other four states leaves true only for WIFI_STATE_ENABLED; a null
            // WifiManager also gives false.
            isOpenWifi = state != WifiManager.WIFI_STATE_DISABLED
                    && state != WifiManager.WIFI_STATE_DISABLING
                    && state != WifiManager.WIFI_STATE_UNKNOWN
                    && state != WifiManager.WIFI_STATE_ENABLING;
        }
        return isOpenWifi;
    }

    /**
     * gps设备是否开启
     *
     * @param context
     * @return
     */
    public static boolean isGPSOpen(Context context) {
        boolean isGPSEnabled = false;
        // Any exception, for example from a null context or a missing location service, is logged
        // and reported as false.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 获取GPS信息
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.e("isGPSOpen", e.getMessage());
        }
        return isGPSEnabled;

    }

    /**
     * 直接进入设置gps的界面
     */
    public static void openGPSSetting(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The settings screen opens only when the GPS provider is off; FLAG_ACTIVITY_NEW_TASK lets
        // a non-Activity context start it.
        boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSProviderEnabled) {
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * gprs设备是否开启
     */
    private static boolean gprsIsOpenMethod() {

        // getMobileDataEnabled is not in the public ConnectivityManager API, so it is called by
        // reflection; a missing method or a failed call leaves the result false.
        ConnectivityManager tm = (ConnectivityManager) IntimeRuntime.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> c = tm.getClass();
        Method getmobileDataEnabledMethod = null;
        Boolean isOpen = false;
        try {
            getmobileDataEnabledMethod = c.getMethod("getMobileDataEnabled");
            isOpen = (Boolean) getmobileDataEnabledMethod.invoke(tm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 判断设备是否支持Ble
     *
     * @param context
     * @return boolean
     */
    public static Boolean isBLESupported(Context context) {
        // Checks only the platform feature flag; it says nothing about whether Bluetooth is
        // switched on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBleEnabled(Context context) {
        // Feature support is checked before BluetoothManager is asked for the adapter; an
        // unsupported device, a null adapter or a switched-off adapter all give false.
        if (!isBLESupported(context))
            return false;
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    public static int getBleStatus() {
        // No application, no BLE support or no adapter gives DISABLE, not ERROR.
        if (IntimeRuntime.getApplication() == null) {
            return BLE_STATUS_DISABLE;
        }

        if (!isBLESupported(IntimeRuntime.getApplication()))
            return BLE_STATUS_DISABLE;
        final BluetoothAdapter bluetoothAdapter = ((BluetoothManager) IntimeRuntime.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter == null) {
            return BLE_STATUS_DISABLE;
        }
        // AtomicInteger passes the helper thread's result to this thread with guaranteed
        // visibility; it starts at ERROR so the loop below can tell that no answer has arrived
        // yet.
        final AtomicInteger status = new AtomicInteger(BLE_STATUS_ERROR);
        // isEnabled runs on a separate thread so that a slow call cannot hold the caller past the
        // timeout. If it throws, the thread stores ERROR, which the loop cannot tell apart from no
        // answer, so the caller still waits out the full timeout.
        Thread mTimeoutThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    status.set(bluetoothAdapter.isEnabled() ? BLE_STATUS_ENABLE
                            : BLE_STATUS_DISABLE);
                } catch (Exception e) {
                    status.set(BLE_STATUS_ERROR);
                    e.printStackTrace();
                }
            }
        });
        mTimeoutThread.start();

        long start = System.currentTimeMillis();
        // millisecond
        long timeout = 200;
        int result;
        // Spins without sleeping until the status changes or more than 200 ms pass. An answer
        // after 5 ms returns ENABLE or DISABLE at once, while a call still pending at 201 ms
        // interrupts the helper and returns ERROR.
        while ((result = status.get()) == BLE_STATUS_ERROR) {
            long cost = System.currentTimeMillis() - start;
            if (cost > timeout) {
                result = BLE_STATUS_ERROR;
                mTimeoutThread.interrupt();
                break;
            }
        }
        return result;
    }



    public static boolean isLocationSupported(Context context) {
        // Reports whether the GPS provider is enabled right now, the same test as isGPSOpen but
        // without catching exceptions.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * An instance method, unlike the rest. It uses isAvailable on the mobile network entry rather
     * than isConnected, so an available but idle mobile network counts; a null context or no
     * mobile entry gives false.
     */
    public boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static int getNetType() {
        // A missing application or connectivity service gives NET_TYPE_UNKNOWN, while no active
        // network, or one that is not available, gives NET_TYPE_NO_NET.
        if (IntimeRuntime.getApplication() == null) {
            return NET_TYPE_UNKNOWN;
        }

        ConnectivityManager mConnectivityManager = (ConnectivityManager) IntimeRuntime.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return NET_TYPE_UNKNOWN;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            // Only Wi-Fi and mobile are classified; any other transport type yields
            // NET_TYPE_UNKNOWN.
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NET_TYPE_WIFI;
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped by generation. NETWORK_TYPE_HSPAP gives NET_TYPE_3G
                // and NETWORK_TYPE_LTE gives NET_TYPE_4G, while any subtype not listed falls to
                // NET_TYPE_UNKNOWN.
                switch (mNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 25 kbps
                        return NetworkUtil.NET_TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                        return NetworkUtil.NET_TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                        return NetworkUtil.NET_TYPE_4G;
                    default:
                        return NetworkUtil.NET_TYPE_UNKNOWN;
                }
            } else {
                return NetworkUtil.NET_TYPE_UNKNOWN;
            }
        }
        return NET_TYPE_NO_NET;
    }

    /**
     * Return Network type, default Wifi
     */
    public static int getMtlNetType(){
        // Same classification as getNetType, but every fallback, including no application, no
        // network and unlisted subtypes, returns NET_TYPE_WIFI, so it never returns
        // NET_TYPE_NO_NET or NET_TYPE_UNKNOWN.
        if (IntimeRuntime.getApplication() == null) {
            return NET_TYPE_WIFI;
        }

        ConnectivityManager mConnectivityManager = (ConnectivityManager) IntimeRuntime.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return NET_TYPE_WIFI;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NET_TYPE_WIFI;
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (mNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 25 kbps
                        return NetworkUtil.NET_TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                        return NetworkUtil.NET_TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                        return NetworkUtil.NET_TYPE_4G;
                    default:
                        return NetworkUtil.NET_TYPE_WIFI;
                }
            } else {
                return NetworkUtil.NET_TYPE_WIFI;
            }
        }
        return NetworkUtil.NET_TYPE_WIFI;
    }


    public static String getNetTypeName() {
        int netType = getNetType();

        // Starts as "unknow", which NET_TYPE_NO_NET, NET_TYPE_UNKNOWN and any other unmatched code
        // keep; NET_TYPE_3G, for example, becomes "3G".
        String netName = "unknow";
        switch (netType) {
            case NET_TYPE_NO_NET:
                break;
            case NET_TYPE_2G:
                netName = "2G";
                break;
            case NET_TYPE_3G:
                netName = "3G";
                break;
            case NET_TYPE_4G:
                netName = "4G";
                break;
            case NET_TYPE_WIFI:
                netName = "WIFI";
                break;
            case NET_TYPE_UNKNOWN:
                break;
            default:
                break;
        }
        return netName;
    }

    public static String getRouterMacAddress() {
        // Returns the BSSID of the access point Wi-Fi is attached to; it is null when the manager
        // is missing, Wi-Fi is off or there is no connection info.
        WifiManager wifi = (WifiManager) IntimeRuntime.getApplication()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = null;
        if (wifi != null && wifi.isWifiEnabled()) {
            WifiInfo conn = wifi.getConnectionInfo();
            if(null == conn){
                return null;
            }
            macAddress = conn.getBSSID();
        }
        return macAddress;
    }
}
