/*
 * Reads device connectivity and radio state from system services, mostly through the application
 * context held in CommonApplication.application, and maps it to the int codes declared at the top.
 * getNetType turns the active network into no-net, Wi-Fi, 2G, 3G, 4G or unknown, while
 * getMtlNetType reports Wi-Fi for every case it cannot classify. getNetTypeName turns getNetType's
 * code into a label. The Bluetooth, BLE, GPS and Wi-Fi checks each query their own manager, and
 * getBleStatus bounds its adapter query with a short wait on a worker thread. isOpenWifi,
 * gprsIsOpenMethod and getRouterMacAddress require the static application to be set.
 */
package com.taobao.quatavio.utils;

import android.annotation.TargetApi;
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
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taobao.quatavio.application.CommonApplication;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkUtil {

	/** 无网络 */
	public static final int NET_TYPE_NO_NET = 0;

	/** 2G网络 */
	public static final int NET_TYPE_2G = 1;

	/** 3G网络 */
	public static final int NET_TYPE_3G = 2;

	/** 4G网络 */
	public static final int NET_TYPE_4G = 4;

	/** WIFI */
	public static final int NET_TYPE_WIFI = 10;

	/** 未知网络 */
	public static final int NET_TYPE_UNKNOWN = 16;

	/**
	 * Return codes of getBleStatus; ERROR also marks a query that has not answered yet.
	 */
	public final static int BLE_STATUS_DISABLE = 0;
	public final static int BLE_STATUS_ENABLE = 1;
	public final static int BLE_STATUS_ERROR = 2;

	/**
	 * False when the application context or the connectivity service is missing, when there is no
	 * active network, or when that network is not connected.
	 */
	public static boolean isNetworkConnected() {
		if (CommonApplication.application != null) {
			ConnectivityManager connMgr = (ConnectivityManager) CommonApplication.application
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
			NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
			}
		}

		return false;
	}
	/**
	 * 检测蓝牙是否开启
	 *
	 * @return
	 */
	public static boolean isLocalBluetoothOpen() {


		BluetoothAdapter b = BluetoothAdapter.getDefaultAdapter();
		if (b != null) {
			if (b.isEnabled()) {
				return true;
			}

		}
		return false;
	}

	/**
	 * 判断wifi 是否开启
	 *
	 * @return
	 */
	public static boolean isOpenWifi() {
		boolean bRet = false;
		WifiManager wifiManager = null;
		int state;
		wifiManager = (WifiManager) CommonApplication.application.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			state = wifiManager.getWifiState();
			// Only WIFI_STATE_ENABLED, or a state not listed here, counts as open; a radio that is
			// still turning on returns false.
			switch (state) {
			case WifiManager.WIFI_STATE_ENABLING:
			case WifiManager.WIFI_STATE_DISABLING:
			case WifiManager.WIFI_STATE_DISABLED:
			case WifiManager.WIFI_STATE_UNKNOWN:

				break;
			default:
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	/**
	 * 判断GPS 是否开启
	 *
	 * @param context
	 * @return 为true 时才可以定位
	 */
	public static boolean isGPSOpen(Context context) {
		boolean bRet = false;
		try {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Any exception thrown here is logged and leaves the result false.
			if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				bRet = true;
			}
		} catch (Exception e) {
            android.util.Log.e("isGPSOpen",e.getMessage());
        }
		return bRet;
	}

	/**
	 * 打开GPS 设置
	 *
	 * @param context
	 */
	public static void openGPSSetting(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The settings screen opens only when GPS is off; FLAG_ACTIVITY_NEW_TASK lets a context
		// that is not an activity start it.
		if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}
	}

	/**
	 * 判断是否打开流量
	 *
	 * @return
	 */
	private static boolean gprsIsOpenMethod() {
		Boolean isOpen = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) CommonApplication.application
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class cmClass = connectivityManager.getClass();
		Class[] argClasses = null;
		Object[] argObject = null;

		try {
			// getMobileDataEnabled is looked up by reflection with no arguments; if it is absent
			// or the call fails, the false set above is returned.
			Method method = cmClass.getMethod("getMobileDataEnabled", argClasses);
			isOpen = (Boolean) method.invoke(connectivityManager, argObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}

	public static Boolean isBLESupported(Context context) {
		// BLE is treated as unsupported below API 18, where FEATURE_BLUETOOTH_LE and
		// BluetoothManager are not available.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		}
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	@TargetApi(18)
	public static boolean isBleEnabled(Context context) {
		boolean isEnable = false;
		if (isBLESupported(context)) {
			final BluetoothManager bluetoothManager =
					(BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			// 获取bluetoothAdapter
			if (mBluetoothAdapter != null) {
				isEnable = mBluetoothAdapter.isEnabled();
			}

		}
		return isEnable;
	}

	@TargetApi(18)
	public static int getBleStatus() {
		if (null == CommonApplication.application) {
			return BLE_STATUS_DISABLE;
		}
		if (isBLESupported(CommonApplication.application)) {
			// 初始化 Bluetooth adapter, 通过蓝牙管理器得到一个参考蓝牙适配器(API必须在以上android4.3或以上和版本)
			final BluetoothManager bluetoothManager =
					(BluetoothManager) CommonApplication.application.getSystemService(Context.BLUETOOTH_SERVICE);
			// 获取蓝牙适配器
			final BluetoothAdapter adapter = bluetoothManager.getAdapter();
			if (null == adapter) {
				return BLE_STATUS_DISABLE;
			}
			// The status starts at ERROR, which the loop below also reads as "not answered yet".
			final AtomicInteger status = new AtomicInteger(BLE_STATUS_ERROR);

			// isEnabled runs on its own thread, so the caller waits at most about 200 ms for the
			// adapter.
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						status.set(adapter.isEnabled() ? BLE_STATUS_ENABLE : BLE_STATUS_DISABLE);
					} catch (Exception e) {
						status.set(BLE_STATUS_ERROR);
						e.printStackTrace();
					}
				}
			});
			thread.start();
			long startTime = System.currentTimeMillis();
			int result;
			// Spins until the worker stores ENABLE or DISABLE; after 200 ms it interrupts the
			// worker and returns ERROR. An answer after 5 ms returns at once, while an exception
			// in the worker leaves ERROR and the loop runs until the timeout.
			while ((result = status.get()) == BLE_STATUS_ERROR) {
				long current = System.currentTimeMillis();
				if (current - startTime > 200) {
					thread.interrupt();
					break;
				}
			}
			return result;
		}
		return BLE_STATUS_DISABLE;
	}

	/**
	 * Reports whether the GPS provider is currently enabled, like isGPSOpen but without catching
	 * exceptions.
	 */
	public static boolean isLocationSupported(Context context) {
		// 判断GPS模块是否开启
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	/**
	 * 判断手机网络是否可用
	 * 
	 * 此方法如果是3g网络 有时候网络信号不好无法正常请求数据 这种情况需要给用户一个友好的提示
	 * 
	 * @param context
	 * @return
	 */
	public boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取当前网络类型
	 *
	 *
	 * @return 	% {@link #NET_TYPE_NO_NET}<br>
	 * %{@link #NET_TYPE_WIFI}<br>
	 * %{@link #NET_TYPE_2G}<br>
	 * %{@link #NET_TYPE_3G}<br>
	 * %{@link #NET_TYPE_4G}<br>
	 * %{@link #NET_TYPE_UNKNOWN}
	 */
	public static int getNetType() {
		int iRet = NET_TYPE_UNKNOWN;
        if(null == CommonApplication.application){
            return iRet;
        }
		ConnectivityManager connMgr = (ConnectivityManager) CommonApplication.application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return iRet;
		}
		final NetworkInfo net = connMgr.getActiveNetworkInfo();
		// No active network, or one that is not available, gives NET_TYPE_NO_NET; an available
		// network that is neither Wi-Fi nor mobile keeps NET_TYPE_UNKNOWN.
		if (net != null && net.isAvailable()) {
			if (net.getType() == ConnectivityManager.TYPE_WIFI) {
				iRet = NET_TYPE_WIFI;
			} else if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Subtypes map to generations: NETWORK_TYPE_LTE gives NET_TYPE_4G (4),
				// NETWORK_TYPE_HSPA gives NET_TYPE_3G (2), and any unlisted subtype falls to
				// NET_TYPE_UNKNOWN (16).
				switch (net.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					iRet = NET_TYPE_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					iRet = NET_TYPE_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					iRet = NET_TYPE_4G;
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					iRet = NET_TYPE_UNKNOWN;
					break;
				default:
					iRet = NET_TYPE_UNKNOWN;
				}
			}
		} else {
			iRet = NET_TYPE_NO_NET;
		}
		return iRet;
	}


    /**
     * 获取当前网络类型
     * 如果是未知也设置成wifi
     *
     *
     * @return 	%{@link #NET_TYPE_WIFI}<br>
     * %{@link #NET_TYPE_2G}<br>
     * %{@link #NET_TYPE_3G}<br>
     * %{@link #NET_TYPE_4G}
     */
    public static int getMtlNetType() {
        // Starts from Wi-Fi, so a missing context, no active network, a non-mobile type and any
        // unlisted subtype all return NET_TYPE_WIFI; 2G, 3G and 4G are the only other results.
        int iRet = NET_TYPE_WIFI;
        if(null == CommonApplication.application){
            return iRet;
        }
        ConnectivityManager connMgr = (ConnectivityManager) CommonApplication.application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return iRet;
        }
        final NetworkInfo net = connMgr.getActiveNetworkInfo();
        if (net != null && net.isAvailable()) {
            if (net.getType() == ConnectivityManager.TYPE_WIFI) {
                iRet = NET_TYPE_WIFI;
            } else if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (net.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        iRet = NET_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        iRet = NET_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        iRet = NET_TYPE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        iRet = NET_TYPE_WIFI;
                        break;
                    default:
                        iRet = NET_TYPE_WIFI;
                }
            }
        }
        return iRet;
    }
	
	public static String getNetTypeName() {
		int netType = NetworkUtil.getNetType();
		String type = "unknow";
		// NO_NET and UNKNOWN both become "unknow".
		switch (netType) {
		case NetworkUtil.NET_TYPE_WIFI:
			type = "WIFI";
			break;
		case NetworkUtil.NET_TYPE_2G:
			type = "2G";
			break;
		case NetworkUtil.NET_TYPE_3G:
			type = "3G";
			break;
		case NetworkUtil.NET_TYPE_4G:
			type = "4G";
			break;
		default:
			type = "unknow";
			break;
		}
		return type;
	}

	/**
	 * 获取当前连接WiFi路由器的MAC地址(BSSID)
	 * 
	 * @return
	 */
	public static String getRouterMacAddress() {
		WifiManager wifiManager = (WifiManager) CommonApplication.application
				.getSystemService(Context.WIFI_SERVICE);
		String macAddress = null;
		// Null when Wi-Fi is off or no connection info is available; otherwise the BSSID as the
		// platform reports it.
		if (wifiManager != null && wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo == null ? null : wifiInfo.getBSSID();
		}
		return macAddress;
	}

}
