package com.taobao.message.container.common.custom.lifecycle;

/**
 * Told each step of a page's life.
 */
public interface OnPageLifecycleEventListener {
    void onPageLifecycleEvent(PageLifecycle lifecycle);
}
