/*
 * A process-wide singleton for image-module settings: the artwork and mixture-mode flags and a
 * Config, plus access to the downloader, image loader and statistic taken from Environment or a
 * static instance. Reads of the config and the statistic never return null, because each falls
 * back to a default.
 */
package com.taobao.taopai.business.image;

import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.image.ImageLoader;
import com.taobao.taopai.business.image.adaptive.impl.DefaultStatistic;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Environment;

public class Pissarro {

    public static final String TAG = "Pissarro";

    private boolean mArtwork = false;
    private boolean mMixtureMode = false;
    private Config mConfig;

    private Pissarro() {
    }

    public static Pissarro instance() {
        return SingletonHolder.sInstance;
    }

    public static Downloader getDownloader() {
        return Environment.instance().getDownloader();
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.INSTANCE;
    }

    public boolean isArtwork() {
        return mArtwork;
    }

    public void setArtwork(boolean artwork) {
        mArtwork = artwork;
    }

    public boolean isMixtureMode() {
        return mMixtureMode;
    }

    public void setMixtureMode(boolean mixtureMode) {
        mMixtureMode = mixtureMode;
    }

    /**
     * Definition mode 1 turns artwork on, but other modes never turn it off; returning this allows
     * chained calls.
     */
    public Pissarro setConfig(Config config) {
        mConfig = config;
        // definition mode 1 turns on artwork
        if (config != null && config.getDefinitionMode() == 1) {
            mArtwork = true;
        }
        return this;
    }

    public Config getConfig() {
        // The default is built lazily on the first read, so after setConfig(null) the next read
        // creates a fresh default.
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }
        return mConfig;
    }

    public Statistic getStatistic() {
        Statistic statistic = Environment.instance().getStatistic();
        // When Environment has no statistic, each call returns a new DefaultStatistic, so callers
        // do not share one instance.
        return statistic == null ? new DefaultStatistic() : statistic;
    }

    private static class SingletonHolder {
        public static Pissarro sInstance = new Pissarro();
    }

}
