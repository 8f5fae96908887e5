/*
 * Checks whether the device can run a beacon scan and reports the result as a bit mask.
 * getPhoneStatus ORs in one flag for each failed check: Android version, Bluetooth LE hardware
 * feature and adapter power. A result equal to STATUS_OK means every check passed. The other
 * private helpers query network and GPS state, and getPhoneStatus does not use them.
 */
package com.taobao.lol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * The status of the phone which indicates if the system support or turn on
 * required hardwares.
 */
public class PhoneStatus {

    /**
     * The flags are distinct bits (1, 2, 4), so any combination decodes uniquely. For example, a
     * device with BLE but with Bluetooth off gives 4, and all three failures give 7.
     */
    public static final int STATUS_OK                           = 0;
    public static final int STATUS_SYSTEM_NOT_SUPPORTED         = 1;
    public static final int STATUS_HARDWARE_NOT_SUPPORTED       = 2;
    public static final int STATUS_BLUETOOTH_NOT_POWEREDON      = 4;

    private static int getNetWorkType(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager)context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                );
        if (connectivity != null) {

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.getType();
            }
        }

        // -1 stands for no connectivity service or no active network. Otherwise the value is a
        // ConnectivityManager network type.
        return -1;
    }

    private static boolean isOpenGPS(final Context context) {
        return Settings.Secure.isLocationProviderEnabled(
                context.getContentResolver(),
                LocationManager.GPS_PROVIDER
        );
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // False when there is no active network or when it exists but is not connected.
        return ni != null && ni.isConnected();
    }

    private static boolean hasGPSDevice(final Context context) {

        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // A missing location service or provider list counts as having no GPS.
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private static Boolean isSystemSupported() {
        // API level 18 is the first Android version with the Bluetooth LE scanning API that
        // BeaconService calls.
        return Build.VERSION.SDK_INT >= 18;
    }

    private static Boolean isBLESupported(final Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
    }

    private static Boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter is treated as Bluetooth being off, so it sets the
        // powered-on flag as well as, usually, the hardware flag.
        if (adapter == null) {
            return false;
        } else {
            if (adapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Get correspond status of the phone, should be compare the return status
     * with STATUS_OK to determine if it meets all prerequisites.
     */
    public static Integer getPhoneStatus(Context context) {

        // Starts at STATUS_OK, so it stays 0 only if no check adds a flag.
        Integer status = 0;
        if (!PhoneStatus.isSystemSupported())
            status |= PhoneStatus.STATUS_SYSTEM_NOT_SUPPORTED;
        if (!PhoneStatus.isBLESupported(context))
            status |= PhoneStatus.STATUS_HARDWARE_NOT_SUPPORTED;
        if (!PhoneStatus.isBluetoothOn())
            status |= PhoneStatus.STATUS_BLUETOOTH_NOT_POWEREDON;

        return status;
    }

}
