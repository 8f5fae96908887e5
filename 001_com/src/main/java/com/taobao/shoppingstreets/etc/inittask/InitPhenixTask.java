/*
 * Sets up the Phenix image loader, installs an APNG decoder and registers an image strategy whose
 * settings are read from Orange. initPhenix sets the log level and binds the application. It then
 * attaches the HTTP loader, the disk cache and the scheduler, and only afterwards builds the
 * Phenix instance. Once the instance is built, it installs the decoder, registers the image
 * strategy and the TUrlImageView activity callback, and finally initialises PhenixUtils.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tcommon.log.FLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

public class InitPhenixTask extends TaggedTask {
    public final static String TAG = "InitPhenixTask";
    private static final String Tag = "InitPhenixTask";
    public InitPhenixTask(String tag) {
        super(tag);
    }

    private void initImageStrategy(Application application) {
        // WebP support is probed once here and requires both plain and alpha WebP. isSupportWebP
        // returns this captured value instead of probing on each call.
        final boolean isWebPSupported = Pexode.canSupport(DefaultMimeTypes.WEBP)
                && Pexode.canSupport(DefaultMimeTypes.WEBP_A);
        ImageInitBusinss.newInstance(application, new IImageStrategySupport() {
            @Override
            public String getConfigString(String group, String key, String defauler) {
                // The group argument is ignored. Every lookup reads the
                // "android_miaojie_cdn_image_config" Orange namespace with the caller's key and
                // default.
                final String config = OrangeConfig.getInstance().getConfig("android_miaojie_cdn_image_config", key, defauler);
                MJLogUtil.logD(Tag, "The image group:android_miaojie_cdn_image_config key:" + key + " config:" + config);
                return config;
            }

            @Override
            public boolean isNetworkSlow() {
                // This is evaluated on every call, so the answer follows the current network speed
                // reported by the monitor.
                return Monitor.getNetworkSpeed() == NetworkSpeed.Slow;
            }

            @Override
            public boolean isSupportWebP() {
                return isWebPSupported;
            }
        });
        // This notifies the newly created strategy instance of a config change immediately after
        // registration.
        ImageInitBusinss.getInstance().notifyConfigsChange();
    }

    private void initPhenix(Application application) {
        FLog.setMinLevel(4);
        Phenix.instance().with(application);
        TBNetwork4Phenix.setupHttpLoader(application);
        Alivfs4Phenix.setupDiskCache();
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();
        Pexode.installDecoder(new APngDecoder());
        initImageStrategy(application);
        TUrlImageView.registerActivityCallback(application);

        PhenixUtils.init(application);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        initPhenix(application);
    }
}
