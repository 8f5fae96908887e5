/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.shell.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The bundle handlers by id. */
public class HandlerRegistry {
    public static final Map<Integer, BundleHandler> handlers = new ConcurrentHashMap<Integer, BundleHandler>();
}
