/*
 * Carries the decoded drawable produced by a successful image load.
 */
package com.alibaba.android.halo.base.plugin.listener;

import android.graphics.drawable.BitmapDrawable;

/**
 * 图片下载成功的事件类。
 */
public class LoadSuccEvent {
    public BitmapDrawable drawable;
}
