package com.taobao.orange;

import java.util.Map;

/** Told when the configs of a namespace change. */
public interface OConfigListener extends OrangeConfigListener {
    /** Key of {@code args}: "true" when the update came from the held copy, else "false". */
    String KEY_FROM_CACHE = "fromCache";
    /** Key of {@code args}: the version of the namespace's configs. */
    String KEY_CONFIG_VERSION = "configVersion";

    void onConfigUpdate(String namespace, Map<String, String> args);
}
