/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

/** A group and its counts. */
public class ImGroupInfo {
    public String groupId;
    public String groupName;
    public ImGroupStatistics statistics = new ImGroupStatistics();

    public ImGroupStatistics getStatistics() {
        return statistics;
    }
}
