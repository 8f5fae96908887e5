/*
 * Bridges Java to the native locating library. Static native methods feed in sensor samples, scans
 * and steps, start and stop locating and collection, and read back results and stored fingerprint
 * data. Helpers around them pack and unpack the byte records those natives exchange, using
 * big-endian ByteBuffer layouts that the read and write sides must keep in step. Locating and
 * download share native start and stop through two static flags, so the engine stops only once
 * both are done.
 */
package com.autonavi.indoor.locating.lib;

import com.autonavi.indoor.locating.data.BuildingData;
import com.autonavi.indoor.locating.data.FingerprintData;
import com.autonavi.indoor.locating.sdk.LocatingResult;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;
import com.autonavi.indoor.locating.utils.RecordResult;
import com.autonavi.indoor.locating.utils.WorldPoint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JNIWrapper {
	
	public static native int jniUpdateUncalibratedMagnetic(long nanotime, float x, float y, float z);
	public static native int jniUpdateAcceleration(long nanotime, float x, float y, float z, float dx, float dy, float dz);
	public static native int jniUpdateGravity(long nanotime, float x, float y, float z);
	public static native int jniUpdateMagnetic(long nanotime, float x, float y, float z);
	public static native int jniUpdateGyro(long nanotime, float x, float y, float z);
	public static native int jniSetHasUncalibMag(int set); 
	native static int jniStart(String cityCode);
	native static int jniStop();
	public static native int jniLocUpdateScan(String json);
	public static native int jniLocUpdateStep(int steps, double altitude);
	public static native int jniLocUpdatePress(double press);
	public static native int jniLocSetScene(int bRoad);
	public static native WorldPoint jniLocGetLocationResult();
	public static native String jniLocGetDebugString();
	public static native float jniLocGetFilterSquareAngle();
	public static native int jniLocReinit();
	public static native int jniLocStart(String path, int buildingLevel, boolean isIndoor);
	public static native int jniLocStop();
	public static native int jniLocReback(String path);
	public static native byte[] jniCollectPoints(int flag, String buildingID);
	public static native int jniCollectScanInfo(int flag, byte[] data);
	public static native int jniCollectPoint(float x, float y, int floor);
	public static native int jniCollectStart(String buildingID);
	public static native int jniCollectStop();
	public static native int jniCollectRemoveLastPoint();
	public static native byte[] jniLoadFingerVersion(int flag, String buildingID);
	public static native int jniSaveFingerVersion(int flag, String buildingID, byte[] data);
	public static native int jniSaveFinger(int flag, String buildingID, String pointID, byte[] data);
	public static native int jniStartPDR();
	public static native int jniStopPDR();
	public static native int jniGetStepNum();
	public static native boolean jniSetDebug(boolean set);
	public static native boolean jnideleteRecordResult(int index);
	public static native RecordResult jniloadRecordResults();
	public static native int jniDestroy();
	public static native int jniRecordLocationData(double x, double y, int level);
	static native boolean jniIsDebug();
	
	static native byte[] jniLocatingHistory(byte[] data);
	
	public static final int SENSOR_DATA_BLE = 0x01;
	public static final int SENSOR_DATA_WIFI = 0x02;
	
	//加载底层SO库文件
	static{
		// A load failure is only logged, so the class still initializes. The native debug flag
		// follows MapLog's setting.
		try {
			System.loadLibrary("IndoorLocatingSDK-5.4.3.2015063019R");
			JNIWrapper.jniSetDebug(MapLog.isDebug());
		} catch (Throwable e) {
			MapLog.logd(e);
		}
	}
	
	static boolean mStoppedByLocation = true;
	static boolean mStoppedByDownload = true;
	
	public static int startJni(String cityCode, boolean isLocation) {
		if(isLocation) {
			mStoppedByLocation = false;
		} else {
			mStoppedByDownload = false;
		}
		// jniStart runs on every call, even when the other user has already started the engine.
		jniStart(cityCode);
		return 0;
	}
	public static int stopJni(boolean isLocation) {
		if(isLocation) {
			mStoppedByLocation = true;
		} else {
			mStoppedByDownload = true;
		}
		// Example: startJni(c, true), then startJni(c, false), then stopJni(true) leaves the
		// download flag false, so nothing stops. The later stopJni(false) sets both flags true and
		// calls jniStop.
		if(mStoppedByDownload && mStoppedByLocation) {
			jniStop();
		}
		return 0;
	}
	
	// Fingerprint原生存储格式缓存
	public static boolean loadMacListFromSqlite(
			int sensorDataType, 
			String buildingID, 
			BuildingData.BuildingInfo info,
			HashMap<String, BuildingData.DownloadState> fingerMacList) {
		// An empty array means nothing is stored, and false is returned before info or the map are
		// touched.
		byte[] data = jniLoadFingerVersion(sensorDataType, buildingID);
		if(data.length == 0) {
			return false;
		}
		// Layout: int version, int algorithm, one ignored int and int count. Each entry then has a
		// one-byte ID length, the ID bytes and a one-byte state, where any value above zero means
		// Downloaded.
		ByteBuffer w = ByteBuffer.wrap(data);
		info.mVersion = w.getInt();
		info.mAlgorithm = w.getInt();
		w.getInt();
		int count = w.getInt();
		int id = 0;
		int state = 0;
		// The map is cleared only after a non-empty record is found, so it ends up holding exactly
		// the stored entries.
		fingerMacList.clear();
		byte[] chararr;
		String temp;
		for(int n = 0; n < count; n++) {
			id = (int)w.get();
			chararr = new byte[id];
			w.get(chararr);
			temp = new String(chararr);
			state = w.get();
			fingerMacList.put(temp, state > 0 ? BuildingData.DownloadState.Downloaded : BuildingData.DownloadState.NotDownload);
		}
		return true;
	}
	
	public static int saveMacList2Sqlite(int sensorDataType, String buildingID, int version, HashMap<String, BuildingData.DownloadState> macList) {
		final int sqliteBufferSize = 1024;
		final int contentBufferSizePerItem = 64;
		
		// Capacity is a fixed 1024 bytes plus 64 per entry; for example, two entries give 1152.
		// The 16-byte header and each entry's length byte, ID and state byte must fit in this
		// space.
		ByteBuffer w = ByteBuffer.allocate(sqliteBufferSize + contentBufferSizePerItem * macList.size());
		w.putInt(version);
		// The algorithm and the following int are written as zero. loadMacListFromSqlite reads the
		// first back into mAlgorithm and skips the second.
		w.putInt(0);
		w.putInt(0);
		w.putInt(macList.size());
		String temp;
		for(Map.Entry<String, BuildingData.DownloadState> entry : macList.entrySet()) {
			temp = entry.getKey();
			w.put((byte)temp.length());
			w.put(temp.getBytes());
			BuildingData.DownloadState state = entry.getValue();
			w.put((byte)(state == BuildingData.DownloadState.Downloaded ? 1 : 0));
		}
		MapLog.logd(String.format("正在保存%s MacList到底层Sqlite数据库, size:%d", sensorDataType == 1 ? "BLE" : "WIFI", macList.size()));
		// Only the bytes written so far, up to position, are passed. A nonzero return is the
		// native failure code and is returned unchanged.
		int ret = jniSaveFingerVersion(sensorDataType, buildingID, MapUtils.copyOf(w.array(), w.position()));
		if(ret != 0) {
			MapLog.logd(String.format("保存%s MacList到底层Sqlite数据库失败", sensorDataType == 1 ? "BLE" : "WIFI"));
		} else {
			MapLog.logd(String.format("保存%s MacList到底层Sqlite成功完成", sensorDataType == 1 ? "BLE" : "WIFI"));
		}
		return ret;
	}
	
	/**
	 * Passes one record straight to native storage, with delMac in the pointID slot. A nonzero
	 * result is logged and returned.
	 */
	public static int saveFinger(int sensorDataType, String buildingID, String delMac, byte[] data) {
		int ret = jniSaveFinger(sensorDataType, buildingID, delMac, data);
		if(ret != 0) {
			MapLog.logd(String.format("保存指纹数据到Sqlite失败"));
			
		}
		return ret;
	}
	
	public static int saveFinger(int sensorDataType, String buildingID, ArrayList<FingerprintData> list) {
		int totalSize = 0;
		for(FingerprintData data : list) {
			// Each item is sized as ID length plus data length plus 32, which covers its one-byte
			// and four-byte length fields.
			totalSize += (data.mID.length() + data.mData.length + 32);
		}
		ByteBuffer w = ByteBuffer.allocate(totalSize);
		int curRet = 0;
		String macs = "";
		for(FingerprintData data : list) {
			curRet++;
			// curRet is incremented first, so only the first nine IDs go into the log string.
			if(curRet < 10) {
				macs += data.mID + ", ";
			}
			w.put((byte)data.mID.length());
			w.put(data.mID.getBytes());
			w.putInt(data.mData.length);
			w.put(data.mData);
		}
		MapLog.logd(String.format("正在保存%s指纹数据 %d个......", sensorDataType == 1 ? "BLE" : "WIFI", list.size()));
		// An empty pointID is sent here. Each record is a one-byte ID length, the ID bytes, an int
		// data length and the data.
		int ret = jniSaveFinger(sensorDataType, buildingID, "", MapUtils.copyOf(w.array(), w.position()));
		if(ret != 0) {
			MapLog.logd(String.format("保存指纹数据到Sqlite失败"));
			return ret;
		}
		MapLog.logd("保存指纹数据到了Sqlite完成：" + macs);
		return 0;
	}
	
	public static ArrayList<CollectPoint> getCollectPoints(int sensorDataType, String buildingID) {
		ArrayList<CollectPoint> ret = new ArrayList<CollectPoint>();
		byte[] data = jniCollectPoints(sensorDataType, buildingID);
		// A null or empty native result yields an empty list rather than null.
		if(data == null || data.length == 0) return ret;
		ByteBuffer w = ByteBuffer.wrap(data);
		// Layout: int count, then for each point four floats (x, y, z, v), an int type, a one-byte
		// name length and that many bytes. The 255-byte scratch array is reused for every name.
		int totalCount = w.getInt();
		byte[] chararr = new byte[255];
		for(int n = 0; n < totalCount; n++) {
			CollectPoint point = new CollectPoint();
			point.x = w.getFloat();
			point.y = w.getFloat();
			point.z = w.getFloat();
			point.v = w.getFloat();
			point.type = w.getInt();
			
			byte length = w.get();
			w.get(chararr, 0, length);
			point.s = new String(chararr, 0, length);
			ret.add(point);
		}
		return ret;
	}
	
	public static ArrayList<LocatingResult> locatingHistory(ArrayList<LocatingResult> results) {
		byte[] req = null;
		ArrayList<LocatingResult> ret = new ArrayList<LocatingResult>();
		// Null or empty input returns an empty list without calling native code. Otherwise the
		// results are encoded, processed natively and decoded back.
		if(results == null || results.size() <= 0) {
			return ret;
		} else {
			req = LocatingResult.encocde(results);
			byte[] buf = jniLocatingHistory(req);
			MapLog.logd("buf.length=" + (buf == null ? -1 : buf.length));
			ret = LocatingResult.decode(buf);
		}
		return ret;
	}
	
	public static class CollectPoint {
		public double x, y, z, v;
		public int type;
		public String s;
	}
}
