/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

/** One change of a group's profile: what changed and its new value. */
public class V2TIMGroupChangeInfo {
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION = 3;

    private final int type;
    private final String value;

    public V2TIMGroupChangeInfo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
