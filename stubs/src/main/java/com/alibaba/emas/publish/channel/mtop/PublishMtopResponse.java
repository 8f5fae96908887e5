/* Stand-in for the EMAS publish (update) SDK (com.alibaba.emas.publish.*): no update server is reached, so no update is found; requests are kept in memory. */
package com.alibaba.emas.publish.channel.mtop;

import java.util.List;

/** The answer to an update query. */
public class PublishMtopResponse {
    public boolean hasUpdate;
    public List<PublishMtopUpdateInfo> updateInfo;
}
