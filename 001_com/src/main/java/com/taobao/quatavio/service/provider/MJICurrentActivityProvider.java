package com.taobao.quatavio.service.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.uikit.provider.ICurrentActivityProvider;
import com.taobao.quatavio.helper.ActivityHelper;

/**
 * Tells the message kit which activity is on top, and from which entry the chat on top was
 * opened.
 */
public class MJICurrentActivityProvider implements ICurrentActivityProvider {

    @Override
    public Activity getCurrentActivity() {
        return ActivityHelper.getTopicActivity();
    }

    /**
     * The entry ("mosSource" of the chat URL, e.g. miaojie://im/chat?...&mosSource=...) of the
     * activity on top; null when there is none.
     */
    public static String getCurrentIMInlet() {
        Activity top = ActivityHelper.getTopicActivity();
        if (top == null) {
            return null;
        }
        Intent intent = top.getIntent();
        Uri data = intent != null ? intent.getData() : null;
        if (data == null || data.isOpaque()) {
            return null;
        }
        String inlet = data.getQueryParameter("mosSource");
        return TextUtils.isEmpty(inlet) ? null : inlet;
    }
}
