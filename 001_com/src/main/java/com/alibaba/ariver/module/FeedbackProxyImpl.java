/*
 * Opens a fixed feedback web page whenever the mini-app container asks for feedback; the page
 * argument is not used.
 */
package com.alibaba.ariver.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.taobao.quatavio.nav.NavUtil;

public class FeedbackProxyImpl implements IFeedbackProxy{
    @Override
    public void openFeedback(Context context, Page page) {
        // The new-task flag lets the start succeed even when the given context is not an Activity.
        NavUtil.startWithUrl(context, "http://h5.m.taobao.com/alicare/index.html?from=intime_miaojie&useWK=1&supportkb=1&spm=a320s.13151351.0.0", null, Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
