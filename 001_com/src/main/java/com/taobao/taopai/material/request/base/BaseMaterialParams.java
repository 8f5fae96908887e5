package com.taobao.taopai.material.request.base;

/**
 * Fields every material request carries: the business line and scene that ask, the client's
 * material version, whether a cached answer may serve and the request's time-out.
 */
public class BaseMaterialParams {

    protected String bizLine;
    protected String bizScene;
    protected int clientVer;
    protected boolean useCache = true;
    protected int requestOutTimeMs = 10000;
    /** How long (in seconds) a cached answer may serve; 0: as long as the cache keeps it. */
    protected long cacheTime;

    public String getBizLine() {
        return bizLine;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public int getClientVersion() {
        return clientVer;
    }

    public void setClientVersion(int clientVer) {
        this.clientVer = clientVer;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public int getRequestOutTimeMs() {
        return requestOutTimeMs;
    }

    public void setRequestOutTimeMs(int requestOutTimeMs) {
        this.requestOutTimeMs = requestOutTimeMs;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
