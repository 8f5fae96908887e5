/*
 * Holds five device identifier strings. The setters store values unchanged, while the getters pass
 * each value through StringUtils2.normalize on read, so a returned value can differ from the
 * stored one. The no-argument constructor starts every field empty. The five-argument constructor
 * takes mac, bluetoothMac, gsi, imei and imsi in that order.
 */
package com.alipay.alipaysecuritysdk.modules.core;

/**
 * 设备唯一标识数据结构类
 */
public class DeviceIdentifiers {
    
    private String imei;
    private String imsi;
    private String mac;
    private String bluetoothMac;
    private String gsi;
    
    public DeviceIdentifiers() {
        this.imei = "";
        this.imsi = "";
        this.mac = "";
        this.bluetoothMac = "";
        this.gsi = "";
    }
    
    public String getImei() {
        // Normalization runs on every read rather than on write, so the raw value from the setter
        // or constructor is kept.
        return StringUtils2.normalize(imei);
    }
    
    public void setImei(String imei) {
        this.imei = imei;
    }
    
    public String getImsi() {
        return StringUtils2.normalize(imsi);
    }
    
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    
    public String getMac() {
        return StringUtils2.normalize(mac);
    }
    
    public void setMac(String mac) {
        this.mac = mac;
    }
    
    public String getBluetoothMac() {
        return StringUtils2.normalize(bluetoothMac);
    }
    
    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }
    
    public String getGsi() {
        return StringUtils2.normalize(gsi);
    }
    
    public void setGsi(String gsi) {
        this.gsi = gsi;
    }
    
    public DeviceIdentifiers(String mac, String bluetoothMac, String gsi, String imei, String imsi) {
        this.mac = mac;
        this.bluetoothMac = bluetoothMac;
        this.gsi = gsi;
        this.imei = imei;
        this.imsi = imsi;
    }
    
    public static final String KEY_IMEI = "imei";
    public static final String KEY_IMSI = "imsi";
    public static final String KEY_MAC = "mac";
    /**
     * This key is all lowercase, unlike the camel-case field name bluetoothMac.
     */
    public static final String KEY_BLUETOOTH_MAC = "bluetoothmac";
    public static final String KEY_GSI = "gsi";

}
