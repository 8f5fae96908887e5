/*
 * Packs typed payloads into Android Message bundles and reads them back, so producers can post
 * results to a Handler thread that recovers them by message id. Each send overload stores its
 * payload under a key made of a type prefix (Data, List, Bytes, String, Int, Float, FloatArr,
 * Long) plus the message id. The status goes under the fixed key ReturnCode. Each getter rebuilds
 * the key from msg.what, so the getter used to read must match the overload used to send. Every
 * send refuses to enqueue and returns false while LocatingManager.mInstance is null. The
 * setMessage helpers write the same keys into a message the caller builds.
 */
package com.autonavi.indoor.locating.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.autonavi.indoor.locating.utils.MapLog;

import java.util.ArrayList;

public class LocatingHandler extends Handler {

	/**
	 * Message ids share one int space with the MSG_ constants below; each must be unique, because
	 * it selects both the handler branch and the bundle keys.
	 */
	public static final int msgHttpResponse				= 2;
	
	public static final int msgTimer					= 19;
	
	/**
	 * Status codes placed under ReturnCode; rcOK is 0, which is also what getMessageReturnCode
	 * reads when the key is absent.
	 */
	public static final int rcOK		= 0;
	public static final int rcNetworkError		= 1;
	public static final int rcServerError		= 2;
	public static final int rcLocalError		= 3;
	
	protected static final int msgLocatingDestroy		= 29;	/**< destroy */
	public static final int	MSG_DOWNLOAD_FINGERPRINT	= 32;	/**< 下载指纹 */
	public static final int	MSG_WIFI_SCANED				= 33;	/**< WIFI SCANED */
	public static final int	MSG_BLE_SCANED				= 34;	/**< ble SCANED */
	public static final int	MSG_NETWORK_DISCONNECTED	= 39;	/**< network disconnected */
	public static final int	MSG_DOWNLOAD_FINGERPRINT_FAILED	= 40;	/**< download fingerprint fail */
	public static final int	MSG_DOWNLOAD_MACLIST_FAILED	= 41;	/**< download maclist fail */
	public static final int MSG_UPLOADLOG_SUCCESS		= 44;
	public static final int MSG_UPLOADLOG_FAILED		= 43;
	public static final int MSG_PED_ERROR				= 45;	/**< 传感器数据异常 */
	public static final int	MSG_ISDOWNLOADED			= 46;	/**< 是否有建筑物被下载 */
	public static final int MSG_NO_SCAN_INFO			= 47;	/**< NO_SCAN_INFO */
	public static final int MSG_DOWNLOAD_MACLIST		=  31;	/**< 下载MAC LIST */
	public static final int	MSG_PED_SCANED				=  37;	/**< ped scaned */
	public static final int	MSG_MACLIST_SAVED			=  35;	/**< save maclist */
	public static final int	MSG_FINGERPRINT_SAVED		=  36;	/**< save fingerprint */
	public static final int	MSG_SWITCH_BUILDING	= 42;	/**< switch building */
	
	public static final int MSG_BUILDING_LOCATED	= 4;	/**< 已定位到一个室内建筑 */
	public static final int MSG_LOCATED_NOTSURE		= 22;	/**< 不能确定是否在某个室内建筑 */
	public static final int MSG_BUILDING_LOCATE_FAILED = 8;	/**< 建筑物定位失败 */
	public static final int	MSG_INDOOR_LOCATE_RETURNED = 3;	/**< 室内定位返回结果 */
	public static final int MSG_MACLIST_DOWNLOADED = 6;		/**< 下载MAC LIST 完毕 */
	public static final int MSG_FINGERPRINT_DOWNLOADED = 5;	/**< 下载 完毕 */
	public static final int MSG_DOWNLOAD_COMPLETE= 7;		/**< 下载完毕 */
	public static final int MSG_LOCATED_NOTHERE = 21;  		/**< 不在某个室内建筑 */
	public static final int MSG_LOCATED_NOTKONWN = 23;  	/**< 未知 */
	public static final int MSG_START_LOCATING = 24;  		/**< 开始定位 */
	public static final int MSG_STOP_LOCATING = 25;  		/**< 停止定位 */
   
    /**
     * Without a Looper argument the Handler binds to the Looper of the constructing thread, so it
     * must be created on a thread that has one.
     */
    public LocatingHandler(){
        super();
    }
    
    /**
     * Same thread binding, with each message first offered to callback before handleMessage.
     */
    public LocatingHandler(Callback callback){
        super(callback);
    }

    /**
     * Example: send(MSG_DOWNLOAD_FINGERPRINT, rcOK, p) stores p under "Data32" on a message whose
     * what is 32, so getMessageData on that message reads "Data32" back.
     */
    public boolean send(int msgId, int rc, Parcelable result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("Data" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		// obtainMessage takes a message from the global pool with this handler as target;
		// sendMessage returns false if the looper is quitting.
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	public boolean send(int msgId, int rc, ArrayList<? extends Parcelable> result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("List" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	public boolean send(int msgId, int rc, byte[] result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putByteArray("Bytes" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	public boolean send(int msgId, int rc, String result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putString("String" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	/**
	 * Carries two payloads under one id: param under "String" plus id and the list under "List"
	 * plus id, read with getMessageString and getMessageList.
	 */
	public boolean send(int msgId, int rc, String param, ArrayList<? extends Parcelable> result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putString("String" + msgId, param);
		bundle.putInt("ReturnCode", rc);
		bundle.putParcelableArrayList("List" + msgId, result);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	public boolean send(int msgId, int rc, int result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("Int" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	public boolean send(int msgId, int rc, float result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putFloat("Float" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	/**
	 * Package-private, unlike the timestamped overload below; both use the same "FloatArr" key, so
	 * getMessageFloatArr reads either.
	 */
	boolean send(int msgId, int rc, float[] result) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putFloatArray("FloatArr" + msgId, result);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	
	/**
	 * Adds a timestamp under "Long" plus id next to the array; read it with getMessageLong.
	 */
	public boolean send(int msgId, int rc, float[] result, long timestamp) {
		if (LocatingManager.mInstance== null) {
			MapLog.logd("LocatingManager.mInstance == null");
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putFloatArray("FloatArr" + msgId, result);
		bundle.putLong("Long" + msgId, timestamp);
		bundle.putInt("ReturnCode", rc);
		Message msg = this.obtainMessage(msgId);
		msg.setData(bundle);
		return this.sendMessage(msg);
	}
	

	
	/**
	 * Message.getData creates an empty bundle when none is set, so these setters work on a fresh
	 * message; set msg.what first, because the data keys are built from it at call time.
	 */
	void setMessageReturnCode(Message msg, int rc) {
		msg.getData().putInt("ReturnCode", rc);
	}
	
	void setMessageData(Message msg, Parcelable result) {
		msg.getData().putParcelable("Data" + msg.what, result);
	}
	
	void setMessageString(Message msg, String result) {
		msg.getData().putString("String" + msg.what, result);
	}
	
	<T extends Parcelable> void setMessageData(Message msg, ArrayList<T> result) {
		msg.getData().putParcelableArrayList("List" + msg.what, result);
	}
	
	/**
	 * Returns null when nothing was stored under this id's Data key, for example when the sender
	 * used a different overload.
	 */
	protected <T extends Parcelable> T getMessageData(Message msg) {
		return msg.getData().getParcelable("Data" + msg.what);
	}
    
    /**
     * Static, unlike the other getters, so no handler instance is needed; the element type is
     * unchecked and is fixed by the caller's assignment.
     */
    public static <T extends Parcelable> ArrayList<T> getMessageList(Message msg) {
		return msg.getData().getParcelableArrayList("List" + msg.what);
	}
    
    public byte[] getMessageBytes(Message msg) {
  		return msg.getData().getByteArray("Bytes" + msg.what);
  	}
	
	protected String getMessageString(Message msg) {
		return msg.getData().getString("String" + msg.what);
	}
	
	/**
	 * Primitive getters return 0 or 0.0 when the key is missing, so a missing value cannot be told
	 * apart from a stored zero.
	 */
	int getMessageInt(Message msg) {
		return msg.getData().getInt("Int" + msg.what);
	}
	
	long getMessageLong(Message msg) {
		return msg.getData().getLong("Long" + msg.what);
	}
	
	float getMessageFloat(Message msg) {
		return msg.getData().getFloat("Float" + msg.what);
	}
	
	float[] getMessageFloatArr(Message msg) {
		return msg.getData().getFloatArray("FloatArr" + msg.what);
	}

	/**
	 * A message sent without ReturnCode reads as rcOK, because a missing int key yields 0.
	 */
	public int getMessageReturnCode(Message msg) {
		return msg.getData().getInt("ReturnCode");
	}
}
