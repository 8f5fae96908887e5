/*
 * Process-wide holder of the download and statistics services. instance() returns one shared
 * object, created when the nested holder class is first loaded. Each getter creates a default
 * TBDownloader or UTStatistic on first use unless one was injected. The setters return this for
 * chaining.
 */
package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.image.adaptive.TBDownloader;
import com.taobao.taopai.business.image.adaptive.UTStatistic;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class Environment {
    private Downloader mDownloader;
    private Statistic mStatistic;

    public static Environment instance() {
        return SingletonHolder.sInstance;
    }

    public Downloader getDownloader() {
        // Setting null through setDownloader makes the next call build a new default instance
        // here; the same holds for getStatistic.
        if (mDownloader == null) {
            mDownloader = new TBDownloader();
        }
        return mDownloader;
    }

    public Statistic getStatistic(){
        if (mStatistic == null) {
            mStatistic = new UTStatistic();
        }
        return mStatistic;
    }

    public Environment setDownloader(Downloader downloader){
        this.mDownloader = downloader;
        return this;
    }

    public Environment setStatistic(Statistic statistic){
        this.mStatistic = statistic;
        return this;
    }


    private static class SingletonHolder {
        public static Environment sInstance = new Environment();
    }

    private Environment() {
    }

}
