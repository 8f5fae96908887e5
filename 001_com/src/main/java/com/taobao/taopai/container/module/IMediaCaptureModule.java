package com.taobao.taopai.container.module;

/**
 * A custom module that can serve the capture (recording) page.
 */
public interface IMediaCaptureModule {
}
