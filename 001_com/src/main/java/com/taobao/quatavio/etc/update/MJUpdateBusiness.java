package com.taobao.quatavio.etc.update;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.utils.UpdateUtils;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The update query of MJMtopUpdater: asks the update service (mtop.atlas.getBaseUpdateList) for
 * the updates of this build, as the settings page's AppUpdateQueryBusiness does, and answers the
 * reply's data section.
 */
public class MJUpdateBusiness {

    static final String API_NAME = "mtop.atlas.getBaseUpdateList";
    static final String API_VERSION = "1.0";

    private final Context context;
    private final String ttid;
    private final String group;
    private final boolean outApk;
    private final String from;

    private MJUpdateBusiness(Builder builder) {
        this.context = builder.context;
        this.ttid = builder.ttid;
        this.group = builder.group;
        this.outApk = builder.outApk;
        this.from = builder.from;
    }

    public String getFrom() {
        return from;
    }

    public boolean isOutApk() {
        return outApk;
    }

    /**
     * Sends the query and waits for the answer: the reply's data (with "hasUpdate", or "degrade"
     * when the service asks clients to stop asking), or null when the request failed.
     */
    public JSONObject queryUpdateInfo() {
        JSONObject params = new JSONObject();
        params.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("group", group);
        params.put("name", ttid);
        params.put("version", UpdateUtils.getVersionName());
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(API_VERSION);
        request.setData(params.toJSONString());
        MtopResponse response = Mtop.instance(context, ttid).build(request, ttid).syncRequest();
        if (response == null || !response.isApiSuccess() || response.getData() == null) {
            return null;
        }
        try {
            return JSON.parseObject(response.getData());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Collects the query's settings. */
    public static final class Builder {
        private final Context context;
        private String ttid;
        private String group;
        private boolean outApk;
        private String from;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder newBuilder(Context context) {
            return new Builder(context);
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public Builder setOutApk(boolean outApk) {
            this.outApk = outApk;
            return this;
        }

        /** The name of the update source asking (e.g. "mtop"). */
        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public MJUpdateBusiness build() {
            return new MJUpdateBusiness(this);
        }
    }
}
