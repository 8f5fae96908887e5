/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish.channel.ut;

/** Tracking of the publish SDK. */
public class PublishUtService {
}
