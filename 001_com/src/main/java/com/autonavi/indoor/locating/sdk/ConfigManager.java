/*
 * Tracks the device's current connection as a bit flag, and builds request URLs and database paths
 * for the locating SDK. registerNetwork stores the context and subscribes to connectivity
 * broadcasts. It then classifies the active network through getNetworkType(Context), which writes
 * the static mNetworkType. isDownloadNetworkOK intersects that cached flag with the
 * allowed-download mask set by setDownloadNetworkType. Host and database path go through to
 * LocatingConfig, and getUrl appends the identifiers stored by setParams. Until the network has
 * been classified once, the cached flag is 0 (NETWORK_NONE) and every download check returns
 * false.
 */
package com.autonavi.indoor.locating.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.autonavi.indoor.locating.lib.LocatingConfig;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;

public class ConfigManager {
	/**
	 * One bit per connection class, so masks combine with | and are tested with &; together the
	 * four flags fill the low four bits, 0x0F.
	 */
	public static final int NETWORK_WIFI	= 0x01 << 0;
	public static final int NETWORK_2G		= 0x01 << 1;
	public static final int NETWORK_3G		= 0x01 << 2;
	public static final int NETWORK_4G		= 0x01 << 3;
	public static final int NETWORK_NONE	= 0x00;

	/**
	 * NETWORK_MOBILE and NETWORK_234G are both 0x0E, NETWORK_34GWIFI is 0x0D, and NETWORK_234GWIFI
	 * and NETWORK_ALL are both 0x0F.
	 */
	public static final int NETWORK_MOBILE		= NETWORK_2G|NETWORK_3G|NETWORK_4G;
    public static final int NETWORK_34GWIFI		= NETWORK_WIFI|NETWORK_3G|NETWORK_4G;
	public static final int NETWORK_234GWIFI	= NETWORK_WIFI|NETWORK_2G|NETWORK_3G|NETWORK_4G;
	public static final int NETWORK_234G		= NETWORK_2G|NETWORK_3G|NETWORK_4G;
	public static final int NETWORK_ALL			= NETWORK_WIFI|NETWORK_2G|NETWORK_3G|NETWORK_4G;
	public enum DownloadSegment{
		SMALL_SEGMENT,
		LARGE_SEGMENT
	}
	
	/**
	 * Static, so every instance and the static getter share the last classification; only
	 * getNetworkType(Context) writes it.
	 */
	static int mNetworkType;
	Context mContext;
	BroadcastReceiver mBroadcastReceiver=null;
	
	String	mUrl	= "http://wifilocation.indoor.example/indoorlocation/";
	String	mDiv	= "Android";
	String	mDip	= "sample";
	String	mDic	= "DIC";
	String	mDiu	= "DIU";
	
	/**
	 * Mask of connection classes on which downloads are allowed; the default 0x0F accepts every
	 * class except NETWORK_NONE.
	 */
	int mDownloadNetworkType = NETWORK_234GWIFI;
	DownloadSegment mDownloadSegment = DownloadSegment.SMALL_SEGMENT;

	public static ConfigManager getInstance() {
		MapLog.logd("getInstance:" + mInstance);
		if (mInstance == null)
		{
			mInstance = new ConfigManager();
		}
		return mInstance;
	}
	
	public static int getNetworkType() {
		return mNetworkType;
	}

	static ConfigManager mInstance;
	ConfigManager() {}
	
	public void registerNetwork(Context context) {
		// Drops the receiver left by a previous call, using the previous context, before mContext
		// is replaced; on the first call the receiver is null and nothing is unregistered.
		try {
			if (mBroadcastReceiver != null)
				mContext.unregisterReceiver(mBroadcastReceiver);
		} catch (Throwable ex) {
			MapLog.logd(ex);
		}
		try {
			mContext = context;
			MapUtils.getImei(mContext);
			MapUtils.getImsi(mContext);
			MapUtils.getSerial(mContext);
			MapUtils.getWifiAddress(context);
			// Re-classifies the network on each connectivity broadcast, so mNetworkType follows
			// changes without polling.
			mBroadcastReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) 
						return;
					getNetworkType(context);
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			MapLog.logd("mContext.registerReceiver(mBroadcastReceiver, filter);");
			mContext.registerReceiver(mBroadcastReceiver, filter);
		} catch (Throwable ex) {
			MapLog.logd(ex);
		}
		// Runs even if registration threw, giving an initial value before any broadcast arrives; a
		// null context fails inside that method's own try and keeps the old value.
		getNetworkType(mContext);
		return;
	}
	
	public static int getNetworkType(Context context) {
		try {
			// Any failure here, such as a null context, is logged and leaves mNetworkType at its
			// previous value, which is then returned.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo info = cm.getActiveNetworkInfo();
		    MapLog.logd("" + info);
		    if (info == null)
		    {
		    	mNetworkType = NETWORK_NONE;
		    	MapLog.logd("mNetworkType = NETWORK_NONE");
		    }
		    else if(info.getType() == ConnectivityManager.TYPE_WIFI) {
		    	mNetworkType = NETWORK_WIFI;
		    	MapLog.logd("mNetworkType = NETWORK_WIFI");
		    }
		    else {
		    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    	mNetworkType = getNetworkClass(tm.getNetworkType());
		    	MapLog.logd("mNetworkType="+mNetworkType);
		    }
		} catch (Throwable e) {
			MapLog.logd(e);
		}
		
		return mNetworkType;
	}
	
	public void unregisterNetwork() {
		MapLog.logd("unregisterNetwork");
		try {
			if (mBroadcastReceiver != null) {
				mContext.unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
		} catch (Throwable e) {
			MapLog.logd (e);
		}
	}
	
	public void setHost(String host)
	{
		MapLog.logd("host:" + host);
		LocatingConfig.getInstance().setHost(host);
		
		String url = LocatingConfig.getInstance().getServerAdd();
		// Keeps the previous base URL when LocatingConfig reports an empty server address.
		if (!MapUtils.isEmpty(url)) mUrl = url;
	}
	
	public void setParams(String div, String dip, String dic, String diu)
	{
		mDiv = div;
		mDip = dip;
		mDic = dic;
		mDiu = diu;
		MapLog.logd("mDiv:" + mDiv);
	}
	
	public String getUrl(String poi, String posid)
	{
		return getUrl(mUrl, poi, posid);
	}
	
	public String getUrl(String url, String poi, String posid)
	{
		if (MapUtils.isEmpty(url)) url = mUrl;
		// A '?' at index 0 is not counted because the test is > 0, so such a URL gets a second
		// '?'.
		url += url.indexOf("?")>0?"&":"?";
		url += "div=" + mDiv + "&";
		url += "dip=" + mDip + "&";
		url += "dic=" + mDic + "&";
		url += "diu=" + mDiu + "&";
		if (!MapUtils.isEmpty(poi)) url += "poi=" + poi + "&";
		url += "ver=" + "5.4.3"+"."+"2015063019R"+"." + posid;
		return url;
	}
	
	public void setPath(String path)
	{
		MapLog.logd("path:" + path);
		// The database file name is fixed; getDBFile returns this combined path.
		LocatingConfig.getInstance().mSqlitePath = path + "/fingerprint.db";
	}
	
	public String getDBFile()
	{
		return LocatingConfig.getInstance().mSqlitePath;
	}
	
	public void setDownloadNetworkType(int type)
	{
		MapLog.logd("type:" + type);
		// Masks to the four defined bits, so 0x13 becomes 0x03, that is NETWORK_WIFI|NETWORK_2G.
		mDownloadNetworkType = type&0x0f;
	}
	
	public  int getDownloadNetworkType()
	{
		return mDownloadNetworkType;
	}
	
	public boolean isDownloadNetworkOK()
	{
		// Example: mask NETWORK_34GWIFI (0x0D) with a cached NETWORK_2G (0x02) gives 0, so false;
		// a cached NETWORK_NONE gives false for any mask.
		return (mDownloadNetworkType&ConfigManager.getNetworkType())!=0;
	}
	
	public boolean isDownloadNetworkOK(int type)
	{
		// Same test against a caller-supplied mask instead of the stored one; only bits 0 to 3 can
		// ever match.
		return (type&ConfigManager.getNetworkType())!=0;
	}
	
	public void setDownloadSegment(DownloadSegment segment)
	{
		mDownloadSegment = segment;
	}
	
	public DownloadSegment getDownloadSegment()
	{
		return mDownloadSegment;
	}
	
	public static int getNetworkClass(int networkType) {
	    // Maps TelephonyManager network type constants to one class flag; anything not listed,
	    // including NETWORK_TYPE_UNKNOWN, yields NETWORK_NONE.
	    switch (networkType) {
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	            return NETWORK_2G;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	            return NETWORK_3G;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return NETWORK_4G;
	        default:
	            return NETWORK_NONE;
	    }
	}
}
