package com.taobao.orange;

/**
 * A listener of config updates of a namespace (group); see {@link OConfigListener} and
 * {@link OrangeConfigListenerV1}.
 */
public interface OrangeConfigListener {
}
