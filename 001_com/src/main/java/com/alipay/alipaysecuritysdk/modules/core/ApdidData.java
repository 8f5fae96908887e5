/*
 * Holds six string fields that describe a device identity record, each with a getter and setter,
 * plus key constants that match the field names. The no-argument constructor starts every field as
 * an empty string. The six-argument constructor stores what it is given, null included.
 */
package com.alipay.alipaysecuritysdk.modules.core;

/**
 * APDID数据结构类
 */
public class ApdidData {
    
    /**
     * None of the setters validate their input. A field may hold null once a setter or the
     * six-argument constructor has received null.
     */
    private String apdid;
    private String timestamp;
    private String deviceInfoHash;
    private String tid;
    private String utdid;
    private String apdidToken;
    
    public ApdidData() {
        this.apdid = "";
        this.timestamp = "";
        this.deviceInfoHash = "";
        this.tid = "";
        this.utdid = "";
        this.apdidToken = "";
    }
    
    public String getApdid() {
        return apdid;
    }
    
    public void setApdid(String apdid) {
        this.apdid = apdid;
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    public String getDeviceInfoHash() {
        return deviceInfoHash;
    }
    
    public void setDeviceInfoHash(String deviceInfoHash) {
        this.deviceInfoHash = deviceInfoHash;
    }
    
    public String getTid() {
        return tid;
    }
    
    public void setTid(String tid) {
        this.tid = tid;
    }
    
    public String getUtdid() {
        return utdid;
    }
    
    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }
    
    public String getApdidToken() {
        return apdidToken;
    }
    
    public void setApdidToken(String apdidToken) {
        this.apdidToken = apdidToken;
    }
    
    /**
     * The argument order (apdid, deviceInfoHash, utdid, tid, apdidToken, timestamp) differs from
     * the field order. All six are String, so a swapped argument still compiles.
     */
    public ApdidData(String apdid, String deviceInfoHash, String utdid, String tid, 
                     String apdidToken, String timestamp) {
        this.apdid = apdid;
        this.deviceInfoHash = deviceInfoHash;
        this.utdid = utdid;
        this.tid = tid;
        this.apdidToken = apdidToken;
        this.timestamp = timestamp;
    }
    
    /**
     * Each key string is spelled exactly like the field it names. The bluetooth-style lowercase
     * exception of other classes does not occur here.
     */
    public static final String KEY_APDID = "apdid";
    public static final String KEY_TID = "tid";
    public static final String KEY_UTDID = "utdid";
    public static final String KEY_DEVICE_INFO_HASH = "deviceInfoHash";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_APDID_TOKEN = "apdidToken";

}
