/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish.channel.mtop;

/** One update found. */
public class PublishMtopUpdateInfo {
}
