/*
 * Builds and parses the binary messages of an indoor locating protocol and sends them over HTTP.
 * Most encoders fill a big-endian ByteBuffer with an 8-byte head (action code short, version int,
 * mask short) and a body. They then overwrite the mask slot with the body length, append an XOR
 * checksum and return a copy trimmed to the written bytes; the record request uses a 4-byte head
 * instead. post encodes the URL and body and hands them to postThread, which sends them on a
 * background thread and reports back through the LocatingHandler. Decoders read replies in the
 * same field order, check the action code, catch every Throwable and signal failure through empty,
 * false or negative results.
 */
package com.autonavi.indoor.locating.lib;

import com.autonavi.indoor.locating.data.BuildingData;
import com.autonavi.indoor.locating.data.FingerprintData;
import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.sdk.LocatingHandler;
import com.autonavi.indoor.locating.sdk.LocatingResult;
import com.autonavi.indoor.locating.utils.MacUtils;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;
import com.autonavi.indoor.locating.utils.MapZip;
import com.autonavi.indoor.locating.utils.RecordResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public
class URLCoder
{
/**
 * Action codes sit in the first two bytes of every head. Encoders pick the WiFi or BLE variant,
 * and decoders compare the reply's code against these values.
 */
static final short
	ACTIONGCODE_FINGERPRINT_WIFI = 0,
	ACTIONGCODE_MACLIST_WIFI = 1,
	ACTIONGCODE_ONLINE = 16,
	ACTIONGCODE_FINGERPRINT_BLE = 256,
	ACTIONGCODE_MACLIST_BLE = 257;

static
byte[] encodeLocateRequest(String buildingId,
		ArrayList<ScanData> wifis, LocateStrategy locStrategy)
{
	// Capacity is 1024 bytes for the fixed fields plus 100 per scan, which exceeds the largest BLE
	// entry of 6 + 40 + 1 + 8 = 55 bytes.
	ByteBuffer buf = ByteBuffer.allocate(1024 + wifis.size() * 100);
	
	encodeRequestHead(buf, ACTIONGCODE_ONLINE, 1, (short) 0);
	MapUtils.put(buf, buildingId);
	buf.put(locStrategy.value());
	buf.put((byte) 0);
	buf.put((byte) 0);
	
	MapUtils.put(buf, null);
	MapUtils.put(buf, null);
	MapUtils.put(buf, null);
	MapUtils.put(buf, null);

	String strImei = MapUtils.getImei();
	String strImsi = MapUtils.getImsi();
	MapUtils.put(buf, strImei);
	MapUtils.put(buf, strImsi);

	String strMac = MacUtils.encodeWifiMac(MapUtils.getWifiAddress()).
			toUpperCase();
	// The device's own MAC is written twice as two 6-byte fields.
	MacUtils.writeMac2SixByteBuffer(strMac, buf);
	MacUtils.writeMac2SixByteBuffer(strMac, buf);

	buf.put((byte) 0);

	MapUtils.put(buf, null);
	
	// Only WiFi and BLE have a body layout; GPS and Fusion fall through to the exception below.
	if (locStrategy == LocateStrategy.WiFi)
	{
		// The count is cast to a byte, so only its low 8 bits are sent.
		buf.put((byte) wifis.size());
		
		for (ScanData wifi : wifis)
		{
			MacUtils.writeMac2SixByteBuffer(wifi.mID, buf);
			buf.put((byte) wifi.mRSSI);
			MapUtils.put(buf, null);
		}
		
		buf.put((byte) 0);
	}
	else if (locStrategy == LocateStrategy.BLE)
	{
		// BLE bodies start with a zero WiFi count, followed by the BLE count.
		buf.put((byte) 0);
		buf.put((byte) wifis.size());

		for (ScanData ble : wifis)
		{
			MapUtils.putDummyData(buf, 6);
			
			final String MAP_BLE_DELIMITER = "_";
			String[] ss = ble.mID.split(MAP_BLE_DELIMITER); // split with "_"
			// A valid BLE id is three "_"-separated parts of 32, 4 and 4 characters, sent as 40
			// raw bytes. Any other id gets 40 filler bytes so every entry keeps the same size.
			if (ss.length == 3
			&& ss[0].length() == 32 && ss[1].length() == 4 && ss[2].length() == 4)
			{
				buf.put(ss[0].getBytes());
				buf.put(ss[1].getBytes());
				buf.put(ss[2].getBytes());
			} else {
				MapUtils.putDummyData(buf, 40);
				MapLog.logd("ERROR mac XXXXXXXXXXXXXXXXXXXXXXXX" + ble.mID);
			}

			buf.put((byte) ble.mRSSI);

			buf.putInt(0);
			buf.putInt(0);
		}
	}
	else
	{
		throw new UnsupportedOperationException("Not implemented, yet");
	}
	
	buf.putInt(0);
	buf.putInt(0);

	// body length is stored right after the head's action code and version
	buf.putShort(6, (short) (buf.position() - 8 + 1));

	// The checksum must be computed after the length patch, because it covers bytes 0 up to the
	// current position, including that length.
	byte checkData = getCheckData(buf);
	buf.put(checkData);

	return MapUtils.copyOf(buf.array(), buf.position());
}

static
void encodeRequestHead(ByteBuffer buf, short actionCode, int version, short mask)
{
	// The mask written here is a placeholder that callers overwrite at offset 6 with the body
	// length.
	buf.putShort(actionCode);
	buf.putInt(version);

	buf.putShort(mask);
}

public static
byte[] encodeFingerprintRequest(String buildingId, boolean isWifi, ArrayList<ScanData> scans)
{
	ByteBuffer buf = ByteBuffer.allocate(1024 + scans.size() * 60);

	final short actionCode = isWifi ? ACTIONGCODE_FINGERPRINT_WIFI : ACTIONGCODE_FINGERPRINT_BLE;
	String mac = isWifi ? MapUtils.getWifiAddress() : MapUtils.getBluetoothAddress();

	encodeRequestHead(buf, actionCode, 1, (short) 0);
	
	{
		byte[] bs = MapUtils.getImei().getBytes();
		buf.put((byte) bs.length);
		buf.put(bs);
	}

	{
		byte[] bs = buildingId.getBytes();
		buf.put((byte) bs.length);
		buf.put(bs);
	}

	buf.putInt(65000);

	MacUtils.writeMac2Buffer(mac, buf);

	int posScanNum = buf.position();
	int scanNum = 0;

	// The position is remembered so the count can be overwritten with the number of entries
	// actually written by the loop below.
	buf.putInt(scans.size()); // scan num, rewritten below
	buf.put((byte) scans.get(0).mID.getBytes().length);
	
	for (ScanData scan : scans)
	{
		scanNum++;
		
		buf.put(scan.mID.getBytes());
		
		buf.put((byte) scan.mRSSI);
	}

	buf.putInt(posScanNum, scanNum);

	buf.putInt(0);
	buf.putInt(0);

	// The length field is a short, so the message is abandoned and null returned when the buffer
	// position is past 65536.
	if (buf.position() > 65536) {
		MapLog.logd(
			"信令长度溢出，使用short类型保存，最大65536!, 当前长度" + buf.position());
		return null;
	}

	buf.putShort(6, (short) (buf.position() - 8 + 1));

	byte checkData = getCheckData(buf);
	buf.put(checkData);

	return MapUtils.copyOf(buf.array(), buf.position());
}

static
String decodeLocateBuildingResponse(byte[] data, ArrayList<LocatingResult> ranges)
{
	try {
		if (data == null || data.length == 0) {
			return "";
		}
		
		ByteBuffer heap = ByteBuffer.wrap(data);

		short actionCode = heap.getShort();
		int mask = heap.getInt();
		int status_code = heap.getInt();
		int heading = heap.getInt();
		byte buildingCount = heap.get();
		byte max_line_length = heap.get();

		MapLog.logd("devdebug 定位返回结果:" + actionCode + "," + mask + "," + status_code + "," + heading + "," + buildingCount + "," + max_line_length);
		MapLog.logd(data);

		// A negative value is only logged here; parsing continues.
		if (max_line_length < 0)
		{
			MapLog.logd("定位失败:" + max_line_length);
		}

		if (actionCode != URLCoder.ACTIONGCODE_ONLINE)
		{
			MapLog.logd("action_code错误，不是mapvendor返回的=:" + actionCode);
			return "";
		}
		
		String buildingId = MapUtils.getString(heap);

		byte maxFloorCount = heap.get();
		// A zero count ends the reply right after the building id, so only the id is returned.
		if (maxFloorCount == 0) {
			MapLog.logd("老版本的初定位应答,后面没有数据了");
			return buildingId;
		}

		if (ranges == null) {
			return buildingId;
		}

		ranges.clear();

		for (int i = 0; i < maxFloorCount; i++)
		{
			LocatingResult range = new LocatingResult();

			range.x = heap.getDouble();
			range.y = heap.getDouble();
			range.z = heap.get();
			range.r = heap.get();
			
			ranges.add(range);
		}

		return buildingId;
	} catch(Throwable e){
		MapLog.logd(e);
		return "";
	}
}

public static
ArrayList<FingerprintData> decodeFingerprintResponse(byte[] buf)
{
	ArrayList<FingerprintData> ret = new ArrayList<FingerprintData>();
	
	try {
		if (buf == null || buf.length == 0) {
			MapLog.logd("buf=" + buf);
			return ret;
		}
		
		ByteBuffer heap = ByteBuffer.wrap(buf);

		short actionCode = heap.getShort();
		heap.getInt();
		int statusCode = heap.getInt();

		if (statusCode != 0)
		{
			MapLog.logd("status_code错误，不是mapvendor返回的=" + statusCode);
			return ret;
		}
		
		if (actionCode != URLCoder.ACTIONGCODE_FINGERPRINT_WIFI
			&& actionCode != URLCoder.ACTIONGCODE_FINGERPRINT_BLE)
		{
			MapLog.logd("action_code错误，不是mapvendor返回的=" + actionCode);
			return ret;
		}
		heap.getInt();
		heap.getInt();

		int levelCount = heap.getInt();

		for (int i = 0; i < levelCount; i++)
		{
			byte len = heap.get();
			String level = "";

			byte[] bytes = new byte[len];
			heap.get(bytes);
			level = new String(bytes);

			// Level names may arrive with a ".zip" suffix, which is stripped before storing.
			level = level.replace(".zip", "");

			int totalCount = heap.getInt();
			// The declared size is checked against the unread bytes, so a corrupt length ends
			// parsing through the catch instead of allocating a huge array.
			if (totalCount < 0 || totalCount > heap.remaining()) {
				throw new BufferUnderflowException();
			}
			
			// Levels with a zero-length payload are skipped without adding an entry.
			if (totalCount != 0)
			{
				byte[] bs = new byte[totalCount];
				heap.get(bs);

				bs = MapZip.unzip(bs);

				FingerprintData fingerprint = new FingerprintData(level, bs);
				ret.add(fingerprint);
			}
		}
	} catch(Throwable e){
		MapLog.logd(e);
	}
	return ret;
}

/**
 * 编码协议，获取楼宇的版本
 * @param buildingId  楼宇id
 * @param isWifiVersionInfo true 返回的是wifi 的信息，false 返回的蓝牙的信息
 */
public static byte[] encodeVersionInfoRequest(String buildingId, boolean isWifiVersionInfo, int version)
{
	ByteBuffer buf = ByteBuffer.allocate(1024);

	final short actionCode = isWifiVersionInfo ? ACTIONGCODE_MACLIST_WIFI : ACTIONGCODE_MACLIST_BLE;

	encodeRequestHead(buf, actionCode, 1, (short) 0);

	{
		byte[] bs = MapUtils.getImei().getBytes();
		buf.put((byte) bs.length);
		buf.put(bs);
	}

	{
		byte[] bs = buildingId.getBytes();
		buf.put((byte) bs.length);
		buf.put(bs);
	}

	// The caller's version is sent, followed by a zero byte and two zero ints.
	buf.putInt(version);
	buf.put((byte) 0);
	buf.putInt(0);
	buf.putInt(0);

	buf.putShort(6, (short) (buf.position() - 8 + 1));

	byte checkData = getCheckData(buf);
	buf.put(checkData);
	return MapUtils.copyOf(buf.array(), buf.position());

}

public static boolean decodeVersionInfoResponse(byte[] buf, BuildingData.BuildingInfo buildingInfo, ArrayList<String> macs)
{
	BuildingData data = new BuildingData("");
	try {
		if (buf == null)
		{
			MapLog.logd("要解析的response为空");
			return false;
		}

		ByteBuffer heap = ByteBuffer.wrap(buf);
		
		short actionCode = heap.getShort();
		int head_len = heap.getInt();
		int isUseGps = heap.getInt();
		int bodyLen = heap.getInt();
		byte cNext = heap.get();

		if ((cNext != 1)
			&& (cNext != 0)
			&& isUseGps != 0)
		{
			return false;
		}
		
		if (actionCode != URLCoder.ACTIONGCODE_MACLIST_WIFI
			&& actionCode != URLCoder.ACTIONGCODE_MACLIST_BLE)
		{
			return false;
		}

		if (cNext == 0)
		{
			return true; // no further data
		}

		{
			// The building name is length-prefixed by one byte; it is read only to advance past
			// it.
			byte[] bytes = new byte[heap.get()];
			heap.get(bytes);
			String strBuilding = new String(bytes);
			buildingInfo.mVersion = heap.getInt();
			buildingInfo.mAlgorithm = (int) heap.get();
		}

		// The MAC list is parsed from a copy of the bytes left after the building fields, so
		// decodeMacs starts reading at offset 0.
		byte[] newBuf = MapUtils.copyOf(buf, heap.position(), buf.length);
		decodeMacs(newBuf, macs);
		return true;
	} catch(Throwable e){
		MapLog.logd(e);
		return false;
	}
}

// XOR of all bytes written so far
static
byte getCheckData(ByteBuffer buf)
{
	byte checkData = 0;
	
	for (int i = 0; i < buf.position(); i++) {
		checkData ^= buf.get(i);
	}
	
	return checkData;
}

public static
boolean decodeMacs(byte[] data, ArrayList<String> macs)
{
	if (data == null || data.length == 0)
	{
		return false;
	}

	try {
		ByteBuffer heap = ByteBuffer.wrap(data);
		int mac_num = heap.getInt();
		heap.getInt();

		byte mac_len = heap.get();
		for (int idx = 0; idx < mac_num; idx++)
		{
			byte[] mac = new byte[mac_len];
			heap.get(mac);
			String strMac = "";
			try {
				// If decoding fails, an empty string is still added so the list keeps one element
				// per entry.
				strMac = new String(mac, "UTF-8");
				strMac = strMac.toUpperCase();
			} catch(Throwable e) { MapLog.logd(e); }
			macs.add(strMac);
			heap.get();
		}

		return true;
	} catch (Throwable e) {MapLog.logd(e);}
	
	return true;
}

static
int decodeLocateResponse(byte[] buf, ArrayList<LocatingResult> ranges)
{
	try {
		ByteBuffer heap = ByteBuffer.wrap(buf);

		short actionCode = heap.getShort();
		if (actionCode != URLCoder.ACTIONGCODE_ONLINE)
		{
			MapLog.logd("action_code:" + actionCode);
			return -1;
		}
		
		heap.getInt();
		heap.getInt();
		heap.getInt();

		heap.get();

		byte max_line_length = heap.get();
		if (max_line_length < 0) {
			return max_line_length;
		}
		
		MapUtils.getString(heap); // building id
		byte floorCount = heap.get();
		MapLog.logd("count=" + floorCount);

		ByteBuffer t = ByteBuffer.allocate(128);
		
		for (int i = 0; i < floorCount; i++)
		{
			LocatingResult range = new LocatingResult();
			range.x = heap.getDouble();
			if (range.x < -180 || range.x > 180) {
				MapLog.logd("x:" + range.x);
				return 0;
			}
			range.y = heap.getDouble();
			if (range.y < -180 || range.y > 180) {
				MapLog.logd("y:" + range.y);
				return 0;
			}

			// skip results whose raw leading bytes are all zero
			t.position(0);
			t.putDouble(range.x);
			t.putDouble(range.y);
			t.position(0);
			// The long holds the full bit pattern of x, and the int holds the upper four bytes of
			// y, because the buffer is big-endian.
			long x = t.getLong();
			int y = t.getInt();
			if (x == 0 && y == 0) {
				MapLog.logd("x:" + x + ", y:" + y);
				// The z and r bytes are consumed even for a skipped entry so the next entry starts
				// at the right offset.
				heap.get();
				heap.get();
				continue;
			}
			
			range.z = heap.get();
			range.r = heap.get();
			
			range.o = 2;
			ranges.add(range);
		}
		
		return 0;
	} catch(Throwable e){
		MapLog.logd(e);
		return 0;
	}
}

public static
byte[] encodeRecordRequest(RecordResult record)
{
	ByteBuffer buf = ByteBuffer.allocate(record.len + 1024);

	buf.putShort((short) 1); // action
	// The position after the 2-byte action is 2, which is where the length short is patched once
	// the body is known.
	int body_len = buf.position();
	buf.putShort((short) 0);

	{
		byte[] bs = MapUtils.getImei().getBytes();
		buf.put((byte) bs.length);
		buf.put(bs);
	}

	{
		byte[] bs = MapUtils.getImei().getBytes();
		buf.put((byte) bs.length);
		buf.put(bs);
	}

	buf.putInt(record.len);
	buf.put(record.buffer);

	// The head here is only 4 bytes (action plus length), so 4 is subtracted and 1 added for the
	// trailing checksum byte.
	int len = buf.position() - 4 + 1;
	buf.putShort(body_len, (short) len);

	byte checkData = getCheckData(buf);
	buf.put(checkData);

	return MapUtils.copyOf(buf.array(), buf.position());
}

public static int
post(String url, byte[] data, LocatingHandler host)
{
	url = MapUtils.amapEncodeUrl(url);
	
	byte[] body = MapUtils.amapEncodeBody(data);

	return postThread(url, body, host);
}

static
int postThread(String url, byte[] data, final LocatingHandler handler)
{
	new Thread("LocationHttp") {
		@Override
		public void run() {
			try {
				String mUrl = url;
				final byte[] buffer = data;
				MapLog.logd("Request mUrl=" + mUrl + ", buffer.length=" + buffer.length + ", buffer[1]=");
				MapLog.logd(buffer);
				URL url = new URL(mUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestProperty("Accept-Language", "zh-CN");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Connection", "Keep-Alive");
					
					OutputStream os = conn.getOutputStream();
					os.write(buffer);
					os.close();
					conn.connect();
					
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK)
					{
						int length = conn.getContentLength();
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] chunk = new byte[4096];
						
						// With a known length the loop stops at exactly that many bytes. Example:
						// 10000 bytes are read as 4096, 4096 and 1808. With unknown length (-1) it
						// reads until read returns 0 or less.
						while (length < 0 || bos.size() < length) {
							int want = length < 0 ? chunk.length
									: Math.min(chunk.length, length - bos.size());
							int n = is.read(chunk, 0, want);
							if (n <= 0) {
								break;
							}
							bos.write(chunk, 0, n);
						}
						
						is.close();
						byte[] data = bos.toByteArray();
						MapLog.logd(data);
						
						handler.send(2, 0, data);
					} else {
						conn.disconnect();	
						handler.send(2, 2, new byte[0]);
						MapLog.logd("服务器建立连接失败，返回值错误code：" + code);
					}
				} catch (Throwable e) {
					MapLog.logd("下载服务异常：" + e + ", url=" + url);
					handler.send(2, 1, new byte[0]);
				} finally {
					conn.disconnect();
				}
			} catch (Throwable e) {
				MapLog.logd("打开连接异常：" + e);
				handler.send(2, 1, new byte[0]);
			}
		}
	}.start();

	return 0;
}

/**
 * The byte from value() is written into the locate request right after the building id.
 */
public enum
LocateStrategy
{
	GPS(0), WiFi(1), BLE(2), Fusion(3);

	private byte index;

	LocateStrategy(int i)
	{
		index = (byte) i;
	}

	public byte
	value()
	{
		return index;
	}
}

}
