/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.core;

import java.util.Map;

/** Gives godeye facts about the app. */
public interface GodEyeAppListener {
    Map<String, Object> getAppInfo();
}
