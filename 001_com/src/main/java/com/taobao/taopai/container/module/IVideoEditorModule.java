package com.taobao.taopai.container.module;

/**
 * A custom module that can serve the video editing page.
 */
public interface IVideoEditorModule {
}
