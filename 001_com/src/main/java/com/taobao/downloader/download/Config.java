/*
 * Downloader settings: retry wait, connect and read timeouts, retry counters and redirect flag.
 */
package com.taobao.downloader.download;

/** 下载器的配置 */
public class Config implements Cloneable {

    /** 重试的间隔时间 */
    public long waitInterval = 2000;

    /** 连接的超时配置 */
    public int connectTimeout = 3000;
    /** 读取数据的超时配置 */
    public int readTimeout = 10000;
    /** 重试次数 */
    public int retryTimes;
    /** 重试的最大次数 */
    public int maxRetryTimes = 3;

    /** 是否支持重定向 */
    public boolean canRedirect = false;

    /**
     * Returns true regardless of retryTimes and maxRetryTimes.
     */
    public boolean canRetry(){
        return true;
    }

    /**
     * Every field is a primitive, so the shallow super.clone copy shares nothing with the source.
     */
    @Override
    public Config clone(){
        Config config=null;
        try{
            config=(Config) super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return config;
    }
}
