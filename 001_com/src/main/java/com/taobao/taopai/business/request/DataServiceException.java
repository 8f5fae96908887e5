package com.taobao.taopai.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A server call of the video module failed; {@link #error} is the gateway's response.
 */
public class DataServiceException extends Exception {

    @Nullable
    public final MtopResponse error;

    public DataServiceException(@Nullable MtopResponse error) {
        super(error == null ? "no response" : error.getRetCode() + ": " + error.getRetMsg());
        this.error = error;
    }
}
