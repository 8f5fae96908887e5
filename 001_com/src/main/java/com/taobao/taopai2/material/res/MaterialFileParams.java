package com.taobao.taopai2.material.res;

/**
 * A material package to fetch: the business line asking, the material id and its package's
 * address, the client's material version, and whether an unpacked copy younger than cacheTime
 * (seconds) may serve.
 */
public class MaterialFileParams {

    public String bizLine;
    public long id;
    public String url;
    public int clientVer;
    public boolean useCache = true;
    public long cacheTime;
}
