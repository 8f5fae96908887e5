/*
 * Android service that checks the remaining traffic of the last connected Wi-Fi AP for as long as
 * that AP stays connected, and logs out of its SSID once the traffic is used up. onCreate resets
 * the counters and starts HeartbeatThread. The thread wakes once per second and runs a
 * TrafficChecker check every 10 minutes, or every minute after a failed check. The loop ends when
 * there is no AP record, when the SSID is no longer connected, after three failures in a row, or
 * when onDestroy interrupts it.
 */
package com.taobao.wifi.wificonnect.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.taobao.verify.Verifier;
import com.taobao.wifi.wificonnect.business.TrafficChecker;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;
import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.connect.ConnectManager;
import com.taobao.wifi.wificonnect.database.DatabaseHelper;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.mtop.dataobject.MtopResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.discharge.MtopAlicomTaowifiTrafficConsumeResponseData;
import com.taobao.wifi.wificonnect.utils.NetWorkUtils;

public class HeartBeetService extends Service {

	private static final String TAG = HeartBeetService.class.getSimpleName();

	private DatabaseHelper databaseHelper;

	private ConnectManager connectManager;

	private TrafficChecker trafficChecker;

	/**
	 * Static, so a single reference is shared across service instances; onDestroy interrupts the
	 * thread and clears the reference.
	 */
	private static HeartbeatThread heartbeatThread;
	private long lastHeartbeatTime;
	/**
	 * The intervals are in milliseconds: 600000 is 10 minutes between successful checks, and 60000
	 * is a 1-minute retry after a failure.
	 */
	private final int normalInterval = 600000;
	private final int retryInterval = 60000;
	private int currentInterval;
	private int failCount;
	/**
	 * Three failed checks in a row end the loop; any success resets failCount to 0.
	 */
	private final int maxFailures = 3;

	public HeartBeetService() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		currentInterval = normalInterval;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TaoWifiSdkLog.i(TAG, "onCreate");
		// Zero makes the first pass of the loop check at once, because the current time minus 0 is
		// larger than any interval.
		lastHeartbeatTime = 0L;
		currentInterval = normalInterval;
		failCount = 0;
		connectManager = ConnectManager.instance(this);
		trafficChecker = new TrafficChecker(this);
		heartbeatThread = new HeartbeatThread();
		heartbeatThread.start();
	}

	@Override
	public void onDestroy() {
		TaoWifiSdkLog.i(TAG, "onDestroy");
		if (heartbeatThread != null) {
			if (heartbeatThread.isAlive()) {
				// The interrupt wakes the thread from its one-second sleep, and the
				// InterruptedException then breaks the loop.
				heartbeatThread.interrupt();
			}
			heartbeatThread = null;
		}
		super.onDestroy();
	}

	/**
	 * Checks the remaining traffic while the last connected AP is still connected,
	 * and logs out once it is used up.
	 */
	final class HeartbeatThread extends Thread {

		public HeartbeatThread() {
			super("heartThread");
			if (Boolean.FALSE) {
				String.valueOf(Verifier.class);
			}
		}

		@Override
		public final void run() {
			while (true) {
				ApConnector apConnector = getDatabaseHelper().getApConnectorDao().findLastConnected();
				if (apConnector == null) {
					break;
				}
				String ssid = apConnector.getSsid();
				if (!NetWorkUtils.wifiIsConnected(HeartBeetService.this, ssid).isSuccess()) {
					break;
				}
				if (failCount >= maxFailures) {
					break;
				}
				// For example, if the last check ran 61 seconds ago after a failure, 61000 >
				// 60000, so a retry runs now.
				if (System.currentTimeMillis() - lastHeartbeatTime > currentInterval) {
					TaoWifiSdkLog.i(TAG, "心跳...");
					lastHeartbeatTime = System.currentTimeMillis();
					Result result = trafficChecker.check();
					if (result.isSuccess()) {
						currentInterval = normalInterval;
						failCount = 0;
						MtopAlicomTaowifiTrafficConsumeResponseData data = (MtopAlicomTaowifiTrafficConsumeResponseData) ((MtopResponseData) result
								.getData()).getData();
						// Free and paid amounts are added together: 0 + 0 triggers logout, while
						// -5 + 10 = 5 keeps the connection.
						int freeAmount = data.getFreeAmount() + data.getAmount();
						if (freeAmount <= 0) {
							TaoWifiSdkLog.i(TAG, "剩余流量：" + freeAmount);
							connectManager.logout(ssid);
						}
					} else {
						currentInterval = retryInterval;
						failCount++;
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/**
	 * Gets the ORMLite helper from OpenHelperManager on first use and caches it. The heartbeat
	 * thread calls this on every pass.
	 */
	protected final DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}

}
