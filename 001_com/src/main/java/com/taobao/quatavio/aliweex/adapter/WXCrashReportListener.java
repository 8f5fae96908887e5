/*
 * Keeps the most recent Weex URLs, newest first and capped at MAX_URL_COUNT. On a crash, it strips
 * their query parameters and returns them as a string under "crash_url_list" for the crash report.
 * The list is emptied after each report, so a report only covers URLs added since the previous
 * crash.
 */
package com.taobao.quatavio.aliweex.adapter;

import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Weex的Crash回调接口实现
 */

public class WXCrashReportListener implements IUTCrashCaughtListener {
    /**
     * Caps both the stored list in addWXUrl and the number of entries reported.
     */
    private static final int MAX_URL_COUNT = 6;
    private LinkedList mUrlList;

    public WXCrashReportListener() {
        mUrlList = new LinkedList<String>();
    }


    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        int count = MAX_URL_COUNT;
        int listSize = mUrlList.size();
        Map<String, Object> map2 = null;
        if (mUrlList == null || listSize < 0) {
            return map2;
        }
        // count becomes min(6, size). For example, a list of 2 reports 2 entries.
        if (listSize < count) {
            count = listSize;
        }

        for (int i = 0; i < count; i++) {
            String url = (String) mUrlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                // Entries are rewritten in place without their query.
                url = WVUrlUtil.removeQueryParam(url);
                mUrlList.set(i, url);
            }
        }

        map2 = new HashMap<String, Object>();
        // subList(...).toString() gives a bracketed, comma-separated string such as "[a, b]".
        map2.put("crash_url_list", mUrlList.subList(0, count).toString());
        mUrlList.clear();
        return map2;

    }

    public void addWXUrl(String url){
        // Inserting at the head keeps index 0 the newest. When a seventh URL arrives, removeLast
        // drops the oldest.
        mUrlList.add(0, url);
        if (mUrlList.size() > MAX_URL_COUNT) {
            mUrlList.removeLast();
        }
    }
}
