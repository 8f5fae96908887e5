/*
 * Registers the inside-payment bridge with both script runtimes: two Weex modules and one WindVane
 * plugin. Returns true when all three calls finish; any Throwable makes it log and return false,
 * leaving registrations already done in place.
 */
package com.taobao.android.inside.plugin;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.aliweex.adapter.module.WXScreenModule;
import com.taobao.ma.api.ITBInsideService;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXLogUtils;

import java.io.Serializable;

public class AlipayInsideServiceImpl implements ITBInsideService, Serializable {
    @Override
    public boolean registerModule() {
        try {
            WXSDKEngine.registerModule("alipayInside", WXAlipayInsideModule.class);
            WXSDKEngine.registerModule("screen", WXScreenModule.class);
            WVPluginManager.registerPlugin("WVAlipayInsideModule", WVAlipayInsideModule.class,true);
            return true;
        } catch (Throwable e) {
            WXLogUtils.e("","alipayInside module can not registered");
            return false;
        }
    }
}
