/*
 * Describes one gateway request (api name and version, the ecode, session and wua flags, params,
 * headers and an optional data object) through setters that each return this, so calls chain. from
 * and toRemote copy all of these between this class and plugin.remote.Request. merge folds another
 * request into this one, and clone gives a copy whose param and header maps are its own.
 */
package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.plugin.remote.HaloMtopDataObject;

import java.util.HashMap;
import java.util.Map;

/** One gateway request of a Halo page: api, version, params and headers. */
public class Request implements Cloneable {
    /**
     * An empty name counts as unset, so merge then takes the other request's name and version.
     */
    private String apiName = "";
    private String apiVersion = "";
    /**
     * Both flags start true and useWua starts false; merge changes only useWua, never these two.
     */
    private boolean needEcode = true;
    private boolean needSession = true;
    private boolean useWua;
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, String> headers = new HashMap<>();
    private HaloMtopDataObject mtopDataObject;

    public String getApiName() {
        return apiName;
    }

    public Request setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Request setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public Request setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
        return this;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public Request setNeedSession(boolean needSession) {
        this.needSession = needSession;
        return this;
    }

    public boolean isUseWua() {
        return useWua;
    }

    public Request setUseWua(boolean useWua) {
        this.useWua = useWua;
        return this;
    }

    /** The page's data object: when set, its fields (built from this request) are the data sent. */
    public HaloMtopDataObject getMtopDataObject() {
        return mtopDataObject;
    }

    public Request setMtopDataObject(HaloMtopDataObject mtopDataObject) {
        this.mtopDataObject = mtopDataObject;
        return this;
    }

    /** The request a page built on HaloBaseSDK describes (plugin.remote.Request). */
    public static Request from(com.alibaba.android.halo.base.plugin.remote.Request remote) {
        // appendParams and appendHeaders put the remote's entries into this request's own maps, so
        // later puts here leave the remote's maps alone.
        Request request = new Request()
                .setApiName(remote.getApiName())
                .setApiVersion(remote.getApiVersion())
                .setNeedEcode(remote.isNeedEcode())
                .setNeedSession(remote.isNeedSession())
                .setUseWua(remote.isUseWua())
                .appendParams(remote.getParams())
                .appendHeaders(remote.getHeaders());
        request.mtopDataObject = remote.getMtopDataObject();
        return request;
    }

    /** This request as a plugin.remote.Request, which the page's data object builds from. */
    public com.alibaba.android.halo.base.plugin.remote.Request toRemote() {
        com.alibaba.android.halo.base.plugin.remote.Request remote = new com.alibaba.android.halo.base.plugin.remote.Request();
        remote.setApiName(apiName);
        remote.setApiVersion(apiVersion);
        remote.setNeedEcode(needEcode);
        remote.setNeedSession(needSession);
        remote.setUseWua(useWua);
        remote.appendParams(params);
        remote.appendHeaders(headers);
        // A data object is passed on only when set; otherwise the new remote keeps what it starts
        // with.
        if (mtopDataObject != null) {
            remote.setMtopDataObject(mtopDataObject);
        }
        return remote;
    }

    /**
     * The live map is returned, so putting into it changes this request's params.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * A null map is skipped, and keys already present are overwritten by the new values.
     */
    public Request appendParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public Request appendHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    /** Takes the other request's params and headers (and its api, when this one has none). */
    public Request merge(Request other) {
        if (other == null) {
            return this;
        }
        // Name and version move together and only into an unset name: "" merged with "a.b"/"1.0"
        // becomes "a.b"/"1.0", while a set name keeps its own version.
        if ((apiName == null || apiName.isEmpty()) && other.apiName != null) {
            apiName = other.apiName;
            apiVersion = other.apiVersion;
        }
        // The other request's params and headers win on shared keys.
        appendParams(other.params);
        appendHeaders(other.headers);
        // OR keeps wua once either side asks for it: false merged with true gives true, and true
        // merged with false stays true.
        useWua |= other.useWua;
        return this;
    }

    @Override
    public Request clone() {
        try {
            // super.clone copies fields shallowly, so the maps are replaced to keep the copy's
            // params and headers apart; the data object stays shared.
            Request copy = (Request) super.clone();
            copy.params = new HashMap<>(params);
            copy.headers = new HashMap<>(headers);
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot run.
            throw new AssertionError(e);
        }
    }
}
