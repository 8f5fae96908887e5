/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.preload.core;

import java.util.Map;

/** A job run ahead of time at a preload point; its result of type T is kept by the scheduler. */
public interface IPreloadJob<T> {
    String getJobName();

    Class<T> getResultClazz();

    T preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType);
}
