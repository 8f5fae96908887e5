/*
 * Maps a download request's parameters to an integer priority.
 */
package com.taobao.downloader.adpater;

import com.taobao.downloader.request.Param;

/**
 * 根据请求参数返回优先级
 */
public interface BizPriManager {
    public int getPriBy(Param param);

}
