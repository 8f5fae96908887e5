/*
 * Static entry points that turn a music bean and a fixed event code into a report call. Each
 * public method picks one code and passes the bean to reportMusic. reportMusic exists once for
 * MusicInfo and once for MusicItemBean, and both versions use the same logic. Each builds
 * MusicReportParams with the event stamped at the current time and hands them to a new
 * MaterialCenter.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

/**
 * 音乐使用上报
 * 
 */
public class MusicReportHelper {

    public static void reportMerge(MusicInfo bean) {
        reportMusic(bean, "102");
    }

    public static void reportPublish(MusicInfo bean) {
        reportMusic(bean, "103");
    }

    public static void reportListen(MusicInfo bean) {
        reportMusic(bean, "100");
    }

    public static void reportDownload(MusicInfo bean) {
        reportMusic(bean, "101");
    }

    private static void reportMusic(MusicInfo bean, String event) {
        // Beans with vendorType 10 are never reported.
        if (bean.vendorType == 10) {
            return;
        }
        MusicReportParams params = new MusicReportParams(bean.musicId, bean.vendorType);
        // The timestamp is in whole seconds, so 5,999 ms since the epoch becomes "5".
        params.putEvent(event, String.valueOf((System.currentTimeMillis() / 1000)));
        new MaterialCenter().reportMusic(params);
    }


    public static void reportMerge(MusicItemBean bean) {
        reportMusic(bean, "102");
    }

    public static void reportPublish(MusicItemBean bean) {
        reportMusic(bean, "103");
    }

    public static void reportListen(MusicItemBean bean) {
        reportMusic(bean, "100");
    }

    public static void reportDownload(MusicItemBean bean) {
        reportMusic(bean, "101");
    }

    /**
     * Same as the MusicInfo version, except the id comes from bean.id instead of musicId.
     */
    private static void reportMusic(MusicItemBean bean, String event) {
        if (bean.vendorType == 10) {
            return;
        }
        MusicReportParams params = new MusicReportParams(bean.id, bean.vendorType);
        params.putEvent(event, String.valueOf((System.currentTimeMillis() / 1000)));
        new MaterialCenter().reportMusic(params);
    }
}
