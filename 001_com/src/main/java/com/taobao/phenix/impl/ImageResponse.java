/*
 * Carries the result of one image load: a result code, and either a byte array or an input stream,
 * plus content length and network statistics. isNetworkOk treats only code 200 as success.
 */
package com.taobao.phenix.impl;

import anetwork.channel.statist.StatisticData;

import java.io.InputStream;

public class ImageResponse {
    byte[] mData;
    int mResultCode;
    StatisticData mStatisticData;
    InputStream mIs;
    int mContentLength;

    public ImageResponse(){
        // 102 is the value until a loader sets a real code; the async listener relies on this when
        // the callback fires before any status arrives.
        this.mResultCode = 102;
    }

    public ImageResponse(int code, byte[] data) {
        this.mResultCode = code;
        this.mData = data;
    }

    public void setInputStream(InputStream in) {
        this.mIs = in;
    }

    public InputStream getInputStream() {
        return mIs;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int code) {
        this.mResultCode = code;
    }

    public byte[] getData() {
        return mData;
    }

    /**
     * True when either bytes or a stream is present, without checking the result code.
     */
    public boolean isAvailable() {
        return mData != null || mIs != null;
    }

    public void setData(byte[] data) {
        this.mData = data;
    }

    public boolean isNetworkOk() {
        return mResultCode == 200;
    }

    public StatisticData getStatisticData() {
        return mStatisticData;
    }

    public void setStatisticData(StatisticData mStatisticData) {
        this.mStatisticData = mStatisticData;
    }

    public int getContentLength() {
        return mContentLength;
    }

    public void setContentLength(int contentLength) {
        this.mContentLength = contentLength;
    }
}
