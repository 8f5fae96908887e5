/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.module.base;

/** A bridge whose {@link JSBridgeMethod} methods mini-app pages call (no page runs here). */
public class JSBridge {
}
