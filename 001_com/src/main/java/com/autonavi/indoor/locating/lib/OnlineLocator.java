/*
 * Sends scan lists to the online locating service and passes the answers to a caller's handler.
 * Both methods encode the scans, pick a URL by city code and a WiFi or BLE service key, post
 * asynchronously and return 0 at once. The result arrives later through a callback that reacts
 * only to messages whose what is 2.
 */
package com.autonavi.indoor.locating.lib;

import android.os.Handler;
import android.os.Message;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.sdk.ConfigManager;
import com.autonavi.indoor.locating.sdk.LocatingHandler;
import com.autonavi.indoor.locating.sdk.LocatingResult;
import com.autonavi.indoor.locating.utils.MapLog;

import java.util.ArrayList;

public class OnlineLocator extends LocatingHandler {
	public static int LOCATING_NOT_KNOW = -1;	// 还没有发起定位请求
	public static int LOCATING_NOT_HERE = -2;	// 该区域无在线定位服务
	public static int LOCATING_NOT_SURE = -3;

	public int locateBuilding(ArrayList<ScanData> scanList, LocatingHandler handler, boolean isWiFi) {
		// No city code is encoded for building detection.
		byte[] data = URLCoder.encodeLocateRequest(null, scanList, isWiFi ? URLCoder.LocateStrategy.WiFi : URLCoder.LocateStrategy.BLE);
		String url = ConfigManager.getInstance().getUrl("", isWiFi ? "B2" : "B1");
		URLCoder.post(url, data, new LocatingHandler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2) {
					byte[] ret = getMessageBytes(msg);
					ArrayList<LocatingResult> results = new ArrayList<LocatingResult>();
					String devList = URLCoder.decodeLocateBuildingResponse(ret, results);
					MapLog.logd("初定位 结果:" + (devList.length() == 0 ? "空" : devList));
					// On a what-2 reply the caller gets message 4 with the return code and device
					// list. Results are attached only when at least one was decoded.
					if(results.isEmpty()) {
						handler.send(4, getMessageReturnCode(msg), devList);
					} else {
						handler.send(4, getMessageReturnCode(msg), devList, results);
					}
				}
				
				return false;
			}
		}));
		return 0;
	}
	
	/**
	 * 在线定位
	 */
	public int indoorLocate(final String cityCode, ArrayList<ScanData> list, LocatingHandler handler, boolean isWiFi) {
		String url = ConfigManager.getInstance().getUrl(cityCode, isWiFi ? "L2" : "L1");
		String mac = "";
		byte[] data = URLCoder.encodeLocateRequest(cityCode, list, isWiFi ? URLCoder.LocateStrategy.WiFi : URLCoder.LocateStrategy.BLE);
		// Builds an ID#RSSI$ string of all scans, used only for the log.
		for(ScanData wifi : list) {
			mac += wifi.mID + "#" + wifi.mRSSI + "$";
		}
		MapLog.logd("online locate: url" + url + ", wifi:" + list.size() + ", " + mac);
		URLCoder.post(url, data, new LocatingHandler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2) {
					byte[] ret = getMessageBytes(msg);
					// Any reply other than return code 0 with a non-empty body is only logged, so
					// the caller's handler receives no message in that case.
					if(getMessageReturnCode(msg) == 0 && ret != null && ret.length != 0) {
						ArrayList<LocatingResult> results = new ArrayList<LocatingResult>();
						int retInt = URLCoder.decodeLocateResponse(ret, results);
						MapLog.logd("在线定位 结果:" + (retInt == 0 ? "成功" : retInt) + ", 结果个数" + results.size());
						
						// Decoded results go through native history processing before being sent
						// as message 3 with the decode status.
						results = JNIWrapper.locatingHistory(results);
						MapLog.logd("在线定位 结果经过历史处理:" + (retInt == 0 ? "成功" : retInt) + ", 结果个数" + results.size());
						
						handler.send(3, retInt, results);
						return true;
					} else {
						MapLog.logd("在线定位失败!");
					}
				}
				
				return false;
			}
		}));
		return 0;
	}
	
}
