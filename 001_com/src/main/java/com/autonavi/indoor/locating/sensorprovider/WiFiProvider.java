/*
 * Registers as a broadcast receiver for WiFi scan results and buffers each reading by its mID.
 * Once the update interval has passed, it averages the buffered RSSI for each key and sends the
 * list to the handler with code 33. Each callback requests the next scan, so scanning runs as a
 * chain of requests. start sets the interval to zero so the first results go out at once. A timer
 * task restarts the provider when no list has been sent for three configured intervals.
 */
package com.autonavi.indoor.locating.sensorprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.lib.LocatingConfig;
import com.autonavi.indoor.locating.sdk.LocatingHandler;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WiFiProvider extends BroadcastReceiver implements SensorProvider
{
	public boolean mIsStarted = false;
	Context mContext = null;

	WifiManager mWifiManager;

	/**
	 * 上次wifi更新时间
	 */
	long mLastUpdateTime = 0l;

	/**
	 * wifi数据更新时间间隔
	 */
	public int mUpdateInteval = LocatingConfig.getInstance().mWifiUpdateInteval;

	LocatingHandler mHandler;

	public WiFiProvider(Context context, LocatingHandler handler)
	{
		mContext = context;
		mHandler = handler;
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		
	}

	/**
	 * Readings collected since the last send, grouped by mID and cleared after each send.
	 */
	private HashMap<String, ArrayList<ScanData>> cachedRSSI = new HashMap<String, ArrayList<ScanData>>();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			List<ScanResult> list = mWifiManager.getScanResults();
			MapLog.logd("WIFI onReceive size=" + MapUtils.length(list));
			for (ScanResult item : list)
			{
				ScanData data = new ScanData(item);
				if(! cachedRSSI.containsKey(data.mID)){
					cachedRSSI.put(data.mID, new ArrayList<ScanData>());
				}
				cachedRSSI.get(data.mID).add(data);
			}
			// Requests the next scan so that results keep arriving between sends.
			mWifiManager.startScan();

			long now = System.currentTimeMillis();
			// Until the interval has passed, the readings only accumulate in the buffer.
			if (now - mLastUpdateTime < mUpdateInteval)
				return;
			
			 ArrayList<ScanData> wifiList = new  ArrayList<ScanData>();
			
			for(Map.Entry<String, ArrayList<ScanData>> entry:cachedRSSI.entrySet()){
				int sum = 0;
				for(ScanData data:entry.getValue()){ 
					sum += data.mRSSI;
					
				}
				// Integer mean of the buffered readings: for example, -60, -61 and -65 sum to -186
				// and average -62. The first ScanData of each key is reused to carry the average.
				int avg = entry.getValue().size()>0? sum/entry.getValue().size():0;
				ScanData data = entry.getValue().get(0);
				data.mRSSI = avg;
				wifiList.add(data);
			}
			cachedRSSI.clear();
			mLastUpdateTime = now;
			// Restores the configured interval after start set it to zero.
			mUpdateInteval = LocatingConfig.getInstance().mWifiUpdateInteval;
			mHandler.send(33, 0, wifiList);

		}
		catch (Throwable t)
		{
			MapLog.logd(t);
		}
	}

	public boolean isEnabled()
	{
		if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
			return true;
		return false;
	}

	@Override
	public boolean start()
	{
		if (mContext == null)
			return false;
		if (!isEnabled())
			return false;
		try
		{
			mContext.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

			boolean bScan = mWifiManager.startScan();
			MapLog.logd("WIFI 开始扫描"+ (bScan?"成功打开":"打开失败"));
			// Counts from start, so the watchdog does not restart the provider before any results
			// could arrive.
			mLastUpdateTime = System.currentTimeMillis();
			mUpdateInteval = 0;  //第一次数据到达时立即发送WIFI数据
		}
		catch (Throwable t)
		{
			MapLog.logd(t);
			return false;
		}
		mIsStarted = true;
		mWifiCheckTimer = new Timer();
		// The first check runs after one interval and then every three intervals. It restarts the
		// provider only when no list has been sent for three intervals.
		mWifiCheckTimer.schedule(new MyTimerTask(), LocatingConfig.getInstance().mWifiUpdateInteval, LocatingConfig.getInstance().mWifiUpdateInteval * 3);
		MapLog.logd("mWifiCheckTimer.schedule");
		
		
		return true;
	}

	@Override
	public boolean stop()
	{
		if (mContext == null)
			return false;
		try
		{
			mContext.unregisterReceiver(this);
			MapLog.logd(" 停止wifi扫描");
		}
		catch (Throwable t)
		{
			return false;
		}
		mIsStarted = false;
		
		MapLog.logd("mWifiCheckTimer.cancel");
		mWifiCheckTimer.cancel();
		mWifiCheckTimer = null;
		
		return true;
	}

	private Timer mWifiCheckTimer;
	class MyTimerTask extends TimerTask{

	
		public void run() {
		
					MapLog.logd("wifi state check: WifiState="+mWifiManager.getWifiState());
					
					if(! mIsStarted ) return;
					
					long now  = System.currentTimeMillis();
					if(now - mLastUpdateTime < LocatingConfig.getInstance().mWifiUpdateInteval *3)
						return;
					MapLog.logd("WIFI错误，一段时间之内没有收到WIFI回调，将要重启WIFI模块.mLastUpdateTime:" + mLastUpdateTime + " time:" + (System.currentTimeMillis()-mLastUpdateTime));
					// The restart unregisters the receiver and cancels this timer, waits 100 ms,
					// then registers again and schedules a fresh timer.
					stop();
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					start();
				}		
				
	}
	
	
	
}
