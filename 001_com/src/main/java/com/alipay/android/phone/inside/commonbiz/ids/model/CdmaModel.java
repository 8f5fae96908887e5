package com.alipay.android.phone.inside.commonbiz.ids.model;

import android.text.TextUtils;

/** The CDMA base station the phone is on: its system, network and station ids. */
public class CdmaModel {
    private String systemId;
    private String networkId;
    private String baseStationId;

    public CdmaModel() {
    }

    public CdmaModel(String systemId, String networkId, String baseStationId) {
        this.systemId = systemId;
        this.networkId = networkId;
        this.baseStationId = baseStationId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getBaseStationId() {
        return baseStationId;
    }

    /** True when the model names a base station. */
    public boolean isValidate() {
        return !TextUtils.isEmpty(baseStationId);
    }
}
