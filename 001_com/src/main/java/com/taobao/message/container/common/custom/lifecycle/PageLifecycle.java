package com.taobao.message.container.common.custom.lifecycle;

/**
 * The steps of a message page's life, as its host fragment or activity passes them.
 */
public enum PageLifecycle {
    PAGE_CREATE,
    PAGE_ACTIVITY_CREATED,
    PAGE_START,
    PAGE_RESUME,
    PAGE_READY,
    PAGE_PAUSE,
    PAGE_SAVE_INSTANCE_STATE,
    PAGE_STOP,
    PAGE_DESTORY
}
