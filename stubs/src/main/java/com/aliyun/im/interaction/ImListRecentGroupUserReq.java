/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

public class ImListRecentGroupUserReq {
    public String groupId;
}
