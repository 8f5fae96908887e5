/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

import java.util.HashMap;

/** Counts of a group: members online, messages by type (type as text). */
public class ImGroupStatistics {
    public HashMap<String, Integer> msgAmount = new HashMap<>();
}
