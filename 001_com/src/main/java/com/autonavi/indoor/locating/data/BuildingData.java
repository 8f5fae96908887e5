/*
 * Tracks, for one building, which WIFI and BLE fingerprint MACs still need downloading, using one
 * MAC-to-state map per radio plus cached completion flags. Callers pick pending MACs with
 * getNotDownloaded and mark them with changeDownloadState after a request. The completion flag is
 * recomputed whenever a pending query comes back empty. isAllDownloaded decides whether enough of
 * the current scan is covered to locate, but only after setMacListReady has run for both radios
 * and at least one map holds entries. Downloaded fingerprints go to the native library, and the
 * Handler is told with message 36.
 */
package com.autonavi.indoor.locating.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.indoor.locating.lib.JNIWrapper;
import com.autonavi.indoor.locating.utils.MapLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 楼的数据 包括已经收集指纹列表|wifi列表|ble列表
 */

public class BuildingData {
	/**
	 * Per-MAC state kept in both maps; only Downloaded counts toward completion and toward scan
	 * coverage.
	 */
	public enum DownloadState {
		NotDownload, Downloading, Downloaded
	}

	/**
	 * 算法场景
	 * 
	 */
	public enum AlgoScene {
		LOC_SCENE_MALL(1), LOC_SCENE_OFFICE(2), LOC_SCENE_CAR(3);

		public final int value;

		private AlgoScene(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Maps a scene number back to its constant, returning null for any value other than 1 to
		 * 3; setScene relies on that null to ignore unknown IDs.
		 */
		public static AlgoScene valueOf(int algo_scene) {
			switch (algo_scene) {
			case 1:
				return LOC_SCENE_MALL;
			case 2:
				return LOC_SCENE_OFFICE;
			case 3:
				return LOC_SCENE_CAR;

			default:
				return null;
			}

		}

	};

	/**
	 * 建筑物信息
	 */
	public static class BuildingInfo {
		/**
		 * 数据版本
		 */
		public int mVersion;
		/**
		 * 算法版本
		 */
		public int mAlgorithm;
	}

	/**
	 * BuildingData构造函数
	 * 
	 * @param bid
	 *            - 楼ID
	 */
	public BuildingData(String bid) {
		mBid = bid;
		init();
	}

	/**
	 * 楼ID
	 */
	public String mBid;

	// WIFI算法场景
	public int mWIFIAlgoScene = 0;
	// BLE算法场景
	public int mBLEAlgoScene = 0;

	public void saveDownloadedMacList(Message msg, Handler handler) {
	}

	/**
	 * 保存已下载的指纹列表
	 * 
	 * @param isWIFI
	 *            - 是否为WIFI
	 * @param fplist
	 *            - 指纹列表
	 * @param handler
	 *            - 接收保存完成消息的Handler
	 */
	public void saveDownloadedFingerprint(final boolean isWIFI,
			ArrayList<FingerprintData> fplist, Handler handler) {
		final Bundle bundle = new Bundle();
		bundle.putBoolean("isWIFI", isWIFI);
		// Message 36 carries the radio flag in its bundle and is sent even for a null or empty
		// list, so the handler hears back once per call.
		Message msg = handler.obtainMessage(36);
		msg.setData(bundle);
		if (null == fplist || fplist.size() == 0) {
			handler.sendMessage(msg);
			return;
		}
		// The native side gets 2 for WIFI and 1 for BLE.
		JNIWrapper.saveFinger(isWIFI ? 2 : 1, mBid, fplist);
		handler.sendMessage(msg);
	}

	/**
	 * 获取未下载指纹列表
	 * 
	 * @param isWIFI
	 *            - 是否为WIFI
	 * @param maxSize
	 *            - 获取的最大数量
	 * @return 未下载指纹MacList
	 */
	public ArrayList<ScanData> getNotDownloaded(final boolean isWIFI, final int maxSize) {
		final ArrayList<ScanData> result = new ArrayList<ScanData>();
		if (isDownloadComplete(isWIFI)) {
			MapLog.logd(String.format("所有%s数据都下载完成了，不需要再请求", isWIFI ? "WIFI" : "BLE"));
			return result;
		}
		// The counter drops only when an entry is added, and the loop stops only at exactly zero,
		// so a negative maxSize such as getDataStatus's -1 returns every pending MAC.
		int loopCount = maxSize;
		byte type = isWIFI ? ScanData.DEVICE_WIFI : ScanData.DEVICE_BEACON;
		for (Map.Entry<String, DownloadState> item : (isWIFI ? mWIFIMacListMap : mBLEMacListMap).entrySet()) {
			if (item.getValue() == DownloadState.NotDownload) {
				// Request entries are built with RSSI 0 and only the MAC filled in.
				result.add(new ScanData(type, item.getKey(), 0));
				loopCount--;
			}
			if (loopCount == 0) {
				break;
			}
		}
		// An empty result may mean everything is done, so the cached flag is refreshed; once it is
		// true, the early return above skips the map scan entirely.
		if (result.isEmpty()) {
			checkDownloadedComplete(isWIFI);
		}
		return result;
	}

	/**
	 * 获取未下载指纹列表
	 * 
	 * @param isWIFI
	 *            - 是否为WIFI
	 * @param fingers
	 *            - 扫描指纹
	 * @return 未下载指纹MacList
	 */
	public ArrayList<ScanData> getNotDownloaded(final boolean isWIFI,
			final ArrayList<ScanData> fingers) {
		final ArrayList<ScanData> result = new ArrayList<ScanData>();
		if (isDownloadComplete(isWIFI)) {
			MapLog.logd(String.format("所有%s数据都下载完成了，不需要再请求", isWIFI ? "WIFI" : "BLE"));
			return result;
		}
		// MACs unknown to the map are skipped, and a MAC repeated in fingers is added once per
		// occurrence.
		for (ScanData scan : fingers) {
			HashMap<String, DownloadState> maclist = isWIFI ? mWIFIMacListMap : mBLEMacListMap;
			if (!maclist.containsKey(scan.mID)) {
				continue;
			}

			if (maclist.get(scan.mID) == DownloadState.NotDownload) {
				result.add(scan);
			}
		}
		if (result.isEmpty()) {
			checkDownloadedComplete(isWIFI);
		}
		return result;
	}

	/**
	 * WIFI和BLE数据是否都已下载完成
	 */
	public boolean isAllDownloaded() {
		return mIsWifiDownloadComplete && mIsBLEDownloadComplete;
	}

	/**
	 * 判定指纹数据是否下载完毕
	 * 
	 * @param isWIFI
	 *            - 是否为WIFI
	 * @return bool 要不要定位， false 就重新请求
	 */
	public boolean isAllDownloaded(final boolean isWIFI,
			final ArrayList<ScanData> currentScan, final int percent) {
		// Until both lists are ready and at least one has entries, the answer is false, so the
		// caller requests again.
		if (!isMaclistChecked()) {
			return false;
		}
		if (!isMacListValide()) {
			return false;
		}
		if (isDownloadComplete(isWIFI)) {
			return true;
		}

		int downloaded = 0;
		int notDownloaded = 0;
		ArrayList<ScanData> dataSet = currentScan;
		for (ScanData item : dataSet) {
			HashMap<String, DownloadState> maclist = isWIFI ? mWIFIMacListMap : mBLEMacListMap;
			if (!maclist.containsKey(item.mID))
				continue;

			if (maclist.get(item.mID) == DownloadState.Downloaded) {// 指纹已经下载
				downloaded++;
			} else {
				notDownloaded++;
			}
		}
		// Only scanned MACs present in the map are counted.
		int count_valid = downloaded + notDownloaded;
		// If none of the scanned MACs is known, there is nothing to wait for, so locating goes
		// ahead.
		if (count_valid == 0) {
			return true;
		}
		// Integer division truncates: 3 downloaded of 4 known gives 75, which fails a percent of
		// 80 and passes one of 75.
		int percentReached = 100 * downloaded / count_valid;
		MapLog.logd(String.format("下载请求判定，请求个数：%d, 有效mac数：%d， 已下载的比例:%d%%, 用户设定：%d%%", dataSet.size(),
				count_valid, percentReached, percent));
		return percentReached >= percent;
	}

	/**
	 * 改变已下载下载状态
	 * 
	 * @param isWIFI
	 *            - 是否为WIFI
	 * @param macList
	 *            - 扫描指纹
	 * @param state
	 *            - 状态
	 */

	public void changeDownloadState(final boolean isWIFI,
			final ArrayList<? extends Object> macList,
			final DownloadState state) {
		HashMap<String, DownloadState> maclist = isWIFI ? mWIFIMacListMap : mBLEMacListMap;
		for (Object item : macList) {
			String mac = "";
			if (item instanceof ScanData) {
				mac = ((ScanData) item).mID;
			} else if (item instanceof FingerprintData) {
				mac = ((FingerprintData) item).mID;
			}
			// Only MACs already in the map are updated; this method never adds keys.
			if (!maclist.containsKey(mac)) {
				continue;
			}
			maclist.put(mac, state);
		}
	}

	/**
	 * 判定数据是否下载完成
	 * 
	 * @param isWIFI
	 *            - 是否为WIFI
	 * @return false：需要重新获取指纹；true：已经下载完成
	 */

	public boolean isDownloadComplete(final boolean isWIFI) {
		if ((isWIFI && mIsWifiDownloadComplete) || (!isWIFI && mIsBLEDownloadComplete))
			return true;
		return false;
	}

	/**
	 * setDownloadCompleteFlag 设置下载完成标志
	 * 
	 * @param isWIFI
	 */
	void setDownloadCompleteFlag(final boolean isWIFI, final boolean isComplete) {
		if (isWIFI) {
			mIsWifiDownloadComplete = isComplete;
		} else {
			mIsBLEDownloadComplete = isComplete;
		}
	}

	/**
	 * checkDownloadedComplete 遍历列表，检查是否下载完毕
	 */
	public boolean checkDownloadedComplete(final boolean isWIFI) {
		// An empty map counts as complete; the flag is overwritten either way, so it can go back
		// to false.
		boolean result = true;
		HashMap<String, DownloadState> maclist = isWIFI ? mWIFIMacListMap : mBLEMacListMap;
		for (Map.Entry<String, DownloadState> item : maclist.entrySet()) {
			if (item.getValue() != DownloadState.Downloaded) {
				result = false;
				break;
			}
		}
		setDownloadCompleteFlag(isWIFI, result);
		return result;
	}

	/**
	 * 初始化本对象内容
	 */
	public void init() {
		mWIFIMacListVersion = 0;
		mBLEMacListVersion = 0;
		mIsBLEDownloadComplete = false;
		mIsWifiDownloadComplete = false;
		mIsWIFIMaclistChecked = false;
		mIsBLEMaclistChecked = false;
		// Fresh maps replace the old ones, dropping every MAC and its state.
		mWIFIMacListMap = new HashMap<String, DownloadState>();
		mBLEMacListMap = new HashMap<String, DownloadState>();
	}

	// 下载数据是否被激活
	public boolean isMaclistChecked() {
		return mIsBLEMaclistChecked && mIsWIFIMaclistChecked;
	}

	boolean mIsWIFIMaclistChecked = false;
	boolean mIsBLEMaclistChecked = false;
	public boolean isMacListValide() {
		if (mBLEMacListMap.size() > 0 || mWIFIMacListMap.size() > 0) {
			return true;
		}
		return false;
	}
	public void setMacListReady(boolean isWIFI) {
		if (isWIFI) {
			mIsWIFIMaclistChecked = true;
		} else {
			mIsBLEMaclistChecked = true;
		}

	}
	/**
	 * Clears only the ready flags; maps, versions and completion flags stay, so isAllDownloaded
	 * returns false until setMacListReady runs again for both radios.
	 */
	public void reset() {
		mIsWIFIMaclistChecked = false;
		mIsBLEMaclistChecked = false;

	}
	// PUBLIC DATA

	// 算法场景
	public AlgoScene mAlgoScene = AlgoScene.LOC_SCENE_MALL;

	// 算法版本
	public int mVersion = 0;

	// WIFI数据MACLIST版本号
	public int mWIFIMacListVersion = 0;

	// BLE数据MACLIST版本号
	public int mBLEMacListVersion = 0;

	// WIFI下载是否完成 避免循环判定
	public boolean mIsWifiDownloadComplete = false;

	// BLE下载是否完成 避免循环判定
	public boolean mIsBLEDownloadComplete = false;

	// WIFI下载状态及MACLIST
	public HashMap<String, DownloadState> mWIFIMacListMap;

	// BLE下载状态及MACLIST
	public HashMap<String, DownloadState> mBLEMacListMap;

	/**
	 * 切换算法场景
	 */
	void setScene(int sceneID) {
		// Unknown scene numbers leave both the current scene and the native setting unchanged.
		if (null == AlgoScene.valueOf(sceneID)) {
			return;
		}
		MapLog.logd("切换算法场景:" + sceneID);
		mAlgoScene = AlgoScene.valueOf(sceneID);
		JNIWrapper.jniLocSetScene(mAlgoScene.getValue());
	}

	/**
	 * 获取数据终端信息
	 */

	public String getDataStatus() {
		int total = mWIFIMacListMap.size();
		// Downloaded is total minus pending, e.g. 10 WIFI MACs with 4 pending show 6/10; once the
		// completion flag is set, pending reads as 0.
		int notdown = getNotDownloaded(true, -1).size();
		int total2 = mBLEMacListMap.size();
		int notdown2 = getNotDownloaded(false, -1).size();
		return String.format("WIFI: %d/%d \n BLE:%d/%d", total - notdown, total, total2
				- notdown2, total2);
	}
}
