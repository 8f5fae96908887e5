/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

public class ImSendMessageToGroupReq {
    public String groupId;
    public int type;
    public String data;
    public ImMessageLevel level = ImMessageLevel.NORMAL;
}
