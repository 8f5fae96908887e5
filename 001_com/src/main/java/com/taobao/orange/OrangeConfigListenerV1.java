package com.taobao.orange;

/** Told when the configs of a namespace change. */
public interface OrangeConfigListenerV1 extends OrangeConfigListener {
    void onConfigUpdate(String namespace, boolean fromCache);
}
