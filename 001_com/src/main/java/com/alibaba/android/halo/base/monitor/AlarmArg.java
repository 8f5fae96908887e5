/*
 * Holds one alarm record, which AlarmMonitor serializes to JSON and sends. The constructor sets
 * action, type and status and URL-encodes the code. setTrackModel adds the page's business fields.
 * setNetworkInfo adds the request's session, network type and trace id. The identify id, which
 * defaults to action and type, is the key AlarmMonitor uses to pair a start with its outcome.
 */
package com.alibaba.android.halo.base.monitor;

import android.text.TextUtils;

import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 告警内容，更容易解析告警内容，分类告警级别
 */
public class AlarmArg implements Serializable {

    private String action; //操作
    private String type; //类型，网络请求时为请求的API
    private String status; //状态
    private String code; //错误码
    private String page; //页面
    @JSONField(name = "container-version")
    private String version; //版本号
    private String bizcode;
    private String appcode;
    private String sessionid; //表示多个API之间的业务关系
    private String scenario; //当前的网络环境
    private long duration; //耗时 单位是ms
    private String description;  //错误信息描述
    private String pageid; //页面id
    private String identifyId; //本身就需要满足唯一性
    private String traceId; //traceId

    public AlarmArg(String action, String type, String status, String code) {
        this.action = action;
        this.type = type;
        this.status = status;
        try {
            if (!TextUtils.isEmpty(code)) {
                // The code is encoded as UTF-8 form text, e.g. "a|b" becomes "a%7Cb" and a space
                // becomes "+"; an empty or null code leaves the field null.
                this.code = URLEncoder.encode(code, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model leaves every field as it was.
     */
    public void setTrackModel(HaloBusinessInfo model) {
        if (model == null) {
            return;
        }
        try {
            // App and biz codes are encoded, while page and version are copied as given.
            if (!TextUtils.isEmpty(model.getAppCode())) {
                this.appcode = URLEncoder.encode(model.getAppCode(), "utf-8");
            }
            if (!TextUtils.isEmpty(model.getBizCode())) {
                this.bizcode = URLEncoder.encode(model.getBizCode(), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.page = model.getPage();
        this.version = model.getVersion();
        // An empty page id keeps any page id set before.
        if (!TextUtils.isEmpty(model.getPageId())) {
            this.pageid = model.getPageId();
        }
    }

    public final String getPage() {
        return this.page;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        try {
            // Encoded like the code, so the stored text differs from the text passed in.
            this.description = URLEncoder.encode(description, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final String getSessionid() {
        return sessionid;
    }

    public final void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public final String getScenario() {
        return scenario;
    }

    public final void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final String getAction() {
        return action;
    }

    public final String getType() {
        return type;
    }

    public final String getStatus() {
        return status;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        // Unlike the constructor, this setter stores the code without encoding it.
        this.code = code;
    }

    public String getAppcode() {
        return appcode;
    }

    public String getBizcode() {
        return bizcode;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getIdentifyId() {
        // With no id set, the key is action and type joined by "|", e.g. "network-request|api.x".
        if (TextUtils.isEmpty(identifyId)) {
            return action + "|" + type;
        }
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        // Passes the info's own trace id, so that trace id is written back unchanged.
        setNetworkInfo(networkInfo, networkInfo == null ? null : networkInfo.getTraceId());
    }

    public void setNetworkInfo(NetworkInfo networkInfo, String traceId) {
        if (networkInfo == null) {
            return;
        }
        // The trace id is stored on the NetworkInfo first, so this record and later ones built
        // from the same info read it back.
        networkInfo.setTraceId(traceId);
        this.sessionid = networkInfo.getUuid();
        this.scenario = networkInfo.getCurrentNetworkType();
        this.traceId = networkInfo.getTraceId();
        // Replaces any description set earlier, and this text is not encoded.
        this.description = "traceId" + "|" + traceId;
    }

}
