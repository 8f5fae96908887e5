/*
 * Carries a failed image load's result code and HTTP status details.
 */
package com.alibaba.android.halo.base.plugin.listener;

/**
 * 图片下载失败的事件类。
 */
public class LoadFailEvent {
    public int resultCode;
    public int httpCode;
    public String httpMessage;
}
