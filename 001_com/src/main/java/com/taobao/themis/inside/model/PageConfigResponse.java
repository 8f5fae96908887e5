/*
 * Describes the page configuration reply as Gson-mapped Java beans, with each field bound to its
 * JSON key by @SerializedName. The top level holds a success flag and a data block. The data block
 * lists pages, and each page may carry Weex and web resources, a manifest reference and a parsed
 * manifest. That manifest's prefetch entry describes a request with its parameters, headers and
 * allowed keys. The beans only hold values through getters and setters with no checks, so any
 * field the JSON omits stays null unless a default is set below.
 */
package com.taobao.themis.inside.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PageConfigResponse {

    /**
     * Boxed Boolean, so it is null when the reply omits the key. Callers must check for null
     * before unboxing it, or it throws.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("data")
    private DataBean data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The total is stored apart from the list and is never checked against the list's size.
         */
        @SerializedName("total")
        private Integer total;
        /**
         * Starts as an empty list so that a reply omitting "pages" still yields a list to iterate.
         * The setter can replace it with null.
         */
        @SerializedName("pages")
        private List<PageBean> pages = new ArrayList<>();

        public List<PageBean> getPages() {
            return pages;
        }

        public void setPages(List<PageBean> pages) {
            this.pages = pages;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }
    }

    /**
     * One page entry. weex and web are separate nested objects, so a page may carry either, both
     * or neither.
     */
    public static class PageBean {
        @SerializedName("weex")
        private WeexBean weex;
        @SerializedName("web")
        private WebBean web;
        /**
         * The raw manifest string. manifestContent below holds a structured form, and neither is
         * derived from the other here.
         */
        @SerializedName("manifest")
        private String manifest;
        @SerializedName("group")
        private String group;
        @SerializedName("appName")
        private String appName;
        @SerializedName("pageName")
        private String pageName;
        /**
         * Defaults to "0.0.0", so a page whose reply has no version key still reports a version.
         */
        @SerializedName("version")
        private String version = "0.0.0";
        @SerializedName("publishType")
        private String publishType;
        @SerializedName("pageUrl")
        private String pageUrl;
        @SerializedName("manifestContent")
        private ManifestContentBean manifestContent;

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public WeexBean getWeex() {
            return weex;
        }

        public void setWeex(WeexBean weex) {
            this.weex = weex;
        }

        public WebBean getWeb() {
            return web;
        }

        public void setWeb(WebBean web) {
            this.web = web;
        }

        public String getManifest() {
            return manifest;
        }

        public void setManifest(String manifest) {
            this.manifest = manifest;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPublishType() {
            return publishType;
        }

        public void setPublishType(String publishType) {
            this.publishType = publishType;
        }

        public ManifestContentBean getManifestContent() {
            return manifestContent;
        }

        public void setManifestContent(ManifestContentBean manifestContent) {
            this.manifestContent = manifestContent;
        }
    }

    public static class WeexBean {
        @SerializedName("wlm")
        private String wlm = "";

        public String getWlm() {
            return wlm;
        }

        public void setWlm(String wlm) {
            this.wlm = wlm;
        }
    }

    public static class WebBean {
        @SerializedName("html")
        private String html;
        /**
         * Mirrors the field of the same name in ManifestContentBean, but the two lists are kept
         * separately and never merged here.
         */
        @SerializedName("webAssets")
        private List<String> webAssets;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public List<String> getWebAssets() {
            return webAssets;
        }

        public void setWebAssets(List<String> webAssets) {
            this.webAssets = webAssets;
        }
    }

    public static class ManifestContentBean {
        @SerializedName("pageName")
        private String pageName;
        /**
         * Boxed Integer, so it is null when the manifest gives no cache value.
         */
        @SerializedName("cache")
        private Integer cache;
        @SerializedName("prefetch")
        private PrefetchBean prefetch;
        @SerializedName("webAssets")
        private List<String> webAssets;

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public Integer getCache() {
            return cache;
        }

        public void setCache(Integer cache) {
            this.cache = cache;
        }

        public PrefetchBean getPrefetch() {
            return prefetch;
        }

        public void setPrefetch(PrefetchBean prefetch) {
            this.prefetch = prefetch;
        }

        public List<String> getWebAssets() {
            return webAssets;
        }

        public void setWebAssets(List<String> webAssets) {
            this.webAssets = webAssets;
        }
    }

    /**
     * One prefetch entry. The strings are kept as sent, and data, extHeaders and
     * prefetchRequestParams are nested objects.
     */
    public static class PrefetchBean {
        @SerializedName("key")
        private String key;
        @SerializedName("api")
        private String api;
        @SerializedName("v")
        private String v;
        @SerializedName("data")
        private DataParamsBean data;
        /**
         * Bound to the snake_case JSON key "ext_headers", unlike the camelCase keys around it.
         */
        @SerializedName("ext_headers")
        private ExtHeadersBean extHeaders;
        /**
         * Boxed Boolean, null when absent, so callers must decide how to treat a missing login
         * flag.
         */
        @SerializedName("needLogin")
        private Boolean needLogin;
        @SerializedName("prefetchRequestParams")
        private PrefetchRequestParamsBean prefetchRequestParams;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public DataParamsBean getData() {
            return data;
        }

        public void setData(DataParamsBean data) {
            this.data = data;
        }

        public ExtHeadersBean getExtHeaders() {
            return extHeaders;
        }

        public void setExtHeaders(ExtHeadersBean extHeaders) {
            this.extHeaders = extHeaders;
        }

        public Boolean getNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(Boolean needLogin) {
            this.needLogin = needLogin;
        }

        public PrefetchRequestParamsBean getPrefetchRequestParams() {
            return prefetchRequestParams;
        }

        public void setPrefetchRequestParams(PrefetchRequestParamsBean prefetchRequestParams) {
            this.prefetchRequestParams = prefetchRequestParams;
        }
    }

    /**
     * Holds only two mall id strings. Gson drops any other key inside "data" because no field
     * matches it.
     */
    public static class DataParamsBean {
        @SerializedName("currentMallId")
        private String currentMallId;
        @SerializedName("mallId")
        private String mallId;

        public String getCurrentMallId() {
            return currentMallId;
        }

        public void setCurrentMallId(String currentMallId) {
            this.currentMallId = currentMallId;
        }

        public String getMallId() {
            return mallId;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }
    }

    /**
     * Has no fields, so Gson creates an empty object for "ext_headers" and drops every key inside
     * it.
     */
    public static class ExtHeadersBean {
    }

    public static class PrefetchRequestParamsBean {
        /**
         * A list of key names that is null when the reply omits it.
         */
        @SerializedName("whiteKeys")
        private List<String> whiteKeys;

        public List<String> getWhiteKeys() {
            return whiteKeys;
        }

        public void setWhiteKeys(List<String> whiteKeys) {
            this.whiteKeys = whiteKeys;
        }
    }
}
