/*
 * Declares callbacks that report the stages of an image request as start and complete pairs:
 * dispatch to cache and to the network, disk cache lookup, connection, decode and scale. Memory
 * lookup has only a completion, and cancel takes a cache key. Disk lookup and decode completions
 * carry values from the nested enums.
 */
package com.taobao.phenix.intf;

import anetwork.channel.Response;

public interface IImageFlowRecorder {

    int REQUEST_TIMEOUT = 20000;

    void onStartDispatchCache(String url);
    void onCompleteDispatchCache(String url);
    void onStartDispatchNet(String url);
    void onCompleteDispatchNet(String url);

    void onCompleteLookupMem(boolean isFromMemCache, String cacheKey, Object object);
    void onStartLookupCache(String url);
    void onCompleteLookupCache(DiskCacheResult cacheResult, String url);

    void onStartConnection(String url);
    void onCompleteConnection(Response response, String url);

    void onStartDecode(String url);
    void onCompleteDecode(DecodedError decodedError, String url);

    void onStartScale(String cacheKey);
    void onCompleteScale(String cacheKey);

    void cancel(String cacheKey);

    public enum DiskCacheResult {
        NON, EXPIRED, EXACT_SIZE, HIGH_SIZE, LOW_SIZE
    }

    public enum DecodedError {
        SUCCESS, OOM_ERROR, EMPTY_DATA_ERROR, UNLINK_SO_ERROR, UNKNOWN_ERROR, WEBP_FORMAT_ERROR
    }
}
