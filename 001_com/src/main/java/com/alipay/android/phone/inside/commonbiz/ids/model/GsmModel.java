package com.alipay.android.phone.inside.commonbiz.ids.model;

/** One GSM cell the phone sees: its location area and cell id, and the signal strength. */
public class GsmModel {
    private String lac;
    private String cid;
    private String rssi;

    public GsmModel() {
    }

    public GsmModel(String lac, String cid, String rssi) {
        this.lac = lac;
        this.cid = cid;
        this.rssi = rssi;
    }

    public String getLac() {
        return lac;
    }

    public String getCid() {
        return cid;
    }

    public String getRssi() {
        return rssi;
    }
}
