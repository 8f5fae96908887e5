/*
 * Holds the fields of a device data request as properties. Each String getter passes its field
 * through CommonUtils.getNonNullString, so callers reading through getters need not handle null,
 * while direct reads of the public fields can still see null. bizType, dynamicKey, rpcVersion and
 * lastTimeApdidGenerated have no accessors and are reachable only as public fields.
 */
package com.alipay.security.mobile.module.http.model;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

public class DeviceDataRequestModel {

    public String              os;                                                  // 操作系统,

    public String apdid;                                               // 设备ID

    public String      pubApdid;                                                       // 公共的apdid。

    public String      priApdid;                                                       // app私有的apdid。

    public String              token;

    public String              umidToken;                                           // umid

    /**
     * version and lastTime are private, so unlike the other fields they can be read only through
     * their normalizing getters.
     */
    private String              version;
    private String              lastTime;
    public String              bizType;
    public String              dynamicKey;
    public String              rpcVersion;
    public String              lastTimeApdidGenerated;
    public Map<String, String> dataMap;

    public DeviceDataRequestModel() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public String getOs() {
        return CommonUtils.getNonNullString(os);
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getApdid() {
        return CommonUtils.getNonNullString(apdid);
    }

    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public String getPubApdid() {
        return CommonUtils.getNonNullString(pubApdid);
    }

    public void setPubApdid(String pubApdid) {
        this.pubApdid = pubApdid;
    }

    public String getPriApdid() {
        return CommonUtils.getNonNullString(priApdid);
    }

    public void setPriApdid(String priApdid) {
        this.priApdid = priApdid;
    }

    public String getToken() {
        return CommonUtils.getNonNullString(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUmidToken() {
        return CommonUtils.getNonNullString(umidToken);
    }

    public void setUmidToken(String umidToken) {
        this.umidToken = umidToken;
    }

    public String getVersion() {
        return CommonUtils.getNonNullString(version);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLastTime() {
        return CommonUtils.getNonNullString(lastTime);
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * A null map yields a new empty HashMap that is not stored, so entries put into that returned
     * map are lost. Call setDataMap first to keep additions.
     */
    public Map<String, String> getDataMap() {

        if (dataMap == null) {
            return new HashMap<String, String>();
        }

        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }
}
