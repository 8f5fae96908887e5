/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish;

/** Told about updates found (the app only hands one on). */
public interface EmasPublishCallback {
}
