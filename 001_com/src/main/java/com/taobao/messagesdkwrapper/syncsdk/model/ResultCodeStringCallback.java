package com.taobao.messagesdkwrapper.syncsdk.model;

/**
 * Told the outcome of a sync call and the user's etag after it.
 */
public interface ResultCodeStringCallback {
    void run(ResultCode resultCode, String userEtag);
}
