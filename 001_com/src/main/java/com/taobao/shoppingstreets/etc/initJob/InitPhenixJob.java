/*
 * Starts the Phenix image pipeline and the image strategy layer that supplies CDN image settings.
 * Phenix is bound to the application, given its HTTP loader, disk cache and scheduler, and then
 * built. Pexode then takes Phenix's byte pool and is prepared before flow monitoring starts. The
 * image strategy is created after Pexode.prepare because it asks Pexode which WebP formats it can
 * decode, and it reads settings through Orange config and the network speed monitor. doTask
 * records InitPhenixJob as true only when all of this returns.
 */
package com.taobao.shoppingstreets.etc.initJob;

import android.app.Application;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class InitPhenixJob extends BaseInitJob {


    private static final String Tag = InitPhenixJob.class.getSimpleName();

    @Override
    public void doTask(String s) {
        initPhenix();
        InitJobMap.getInstance().put("InitPhenixJob", true);
    }

    private void initPhenix() {
        // 设置打印日志等级
        UnitedLog.setMinLevel(2);
        Phenix.instance().with(CommonApplication.application);
        // 初始化下载器
        TBNetwork4Phenix.setupHttpLoader((Application) CommonApplication.application);
        // 初始化磁盘缓存
        Alivfs4Phenix.setupDiskCache();
        // 初始化线程池
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();
        // The pool is taken from the Phenix instance after build(), so decoding and loading share
        // one byte pool.
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());//decoder使用Phenix的字节池
        // 预初始化Pexode
        Pexode.prepare(CommonApplication.application);
        // 初始化流量监控
        StatMonitor4Phenix.setupFlowMonitor((Application) CommonApplication.application, null, 20);

        initImageStrategy();
        TUrlImageView.registerActivityCallback(CommonApplication.sApp);
        PhenixUtils.init(CommonApplication.sApp);
    }

    private void initImageStrategy() {
        // Evaluated once and captured. WebP is reported as supported only if both the plain and
        // the alpha WebP types can be decoded.
        final boolean isWebPSupport = Pexode.canSupport(DefaultMimeTypes.WEBP) && Pexode.canSupport(DefaultMimeTypes.WEBP_A);
        ImageInitBusinss.newInstance(CommonApplication.sApp, new IImageStrategySupport() {
            @Override
            public String getConfigString(String configGroup, String configName, String defValue) {
                // Every lookup reads the fixed CDN image group shown here with the caller's key
                // and default, and logs the value returned.
                String config = OrangeConfig.getInstance().getConfig("android_miaojie_cdn_image_config", configName, defValue);
                LogUtil.logD(Tag, "The image group:" + "android_miaojie_cdn_image_config" + " key:" + configName + " config:" + config);
                return config;
            }

            @Override
            public boolean isSupportWebP() {
                return isWebPSupport;
            }

            @Override
            public boolean isNetworkSlow() {
                // Checked on each call, so the answer follows the monitor's latest speed class.
                return Monitor.getNetworkSpeed() == NetworkSpeed.Slow;
            }
        });
        ImageInitBusinss.getInstance().notifyConfigsChange();
    }
}
