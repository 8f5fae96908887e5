/*
 * Builds the JSON body of a real-time message request by copying each value set on this object
 * into a fastjson JSONObject under a fixed key. The constructor seeds it with the user and service
 * ids. Each setter then stores its field and writes the matching key, so getRequestJson holds only
 * the keys set so far. Setting a value again overwrites its key. Fields that keep their defaults
 * have no key in the JSON.
 */
package com.taobao.quatavio.service.accs;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class TaojieRealTimeMsgRequest {
    private static final String SERVICE_ID = "serviceId";
    private static final String DEVICEID = "deviceId";
	private static final String INTERVALTIME = "intervalTime";
	private static final String IS_DEVICE_RELEATED = "isDeviceRelated";
	private static final String IS_RSS = "isRSS";
	private static final String JUST_ONETIME = "justOneTime";
	private static final String MALL_ID = "mallId";
	private String userId;
	private String serviceId;
	private boolean isDeviceRelated = false;
	private String deviceId = "";
	private int intervalTime;
	private boolean isRSS = false;
	private boolean justOneTime = false;
	private static final String USERID = "userId";
	private static final String TIME_LINE_FEED = "timeline_feed";
	private static final String TIME_LINE_PLAT = "timeline_plat";
	/**
	 * The same JSONObject instance is returned every time, so anyone holding it sees values
	 * written by later setter calls.
	 */
	private JSONObject requestJson = new JSONObject();
	private long mallId;
	
	public TaojieRealTimeMsgRequest(String userId, String serviceId) {
		this.userId= userId;
		this.serviceId = serviceId;
		requestJson.put(USERID, userId);
		requestJson.put(SERVICE_ID, serviceId);
	}
	
	public JSONObject getRequestJson() {
        return requestJson;
    }
	
	public String getServiceId() {
		return serviceId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		requestJson.put(DEVICEID, deviceId);
	}
	
	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
		requestJson.put(INTERVALTIME, intervalTime);
	}
	
	public void setIsDeviceRelated(boolean isDeviceRelated) {
		this.isDeviceRelated = isDeviceRelated;
		requestJson.put(IS_DEVICE_RELEATED, isDeviceRelated);
	}
	
	public void setIsRSS(boolean isRSS) {
		this.isRSS = isRSS;
		requestJson.put(IS_RSS, isRSS);
	}
	
	public void setJustOneTime(boolean justOneTime) {
		this.justOneTime = justOneTime;
		requestJson.put(JUST_ONETIME, justOneTime);
	}
	
	 /**
	  * Writes the mall id twice, each time as the only entry of a separate map nested under the
	  * timeline feed key and the timeline plat key. For example, mallId 42 adds
	  * {"timeline_feed":{"mallId":42},"timeline_plat":{"mallId":42}} next to the other keys.
	  */
	 public void setMallId(long mallId) {
	        this.mallId = mallId ;
	        HashMap<String, Long> timelindFeed = new HashMap<>();
	        timelindFeed.put(MALL_ID, mallId);
	        requestJson.put(TIME_LINE_FEED, timelindFeed);
	        HashMap<String, Long> timelindPlat = new HashMap<>();
            timelindPlat.put(MALL_ID, mallId);
            requestJson.put(TIME_LINE_PLAT, timelindPlat);
	    }
}
