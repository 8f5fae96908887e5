package com.taobao.taopai.container.base.interceptor;

/**
 * Checks whether the editor container may go on (finish the pictures or the video, or close).
 */
public interface IContainerIntercepter {

    CIntercepterResult execute();
}
