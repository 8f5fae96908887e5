/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

/** Which conversations to list: one-to-one, group or both. */
public class V2TIMConversationListFilter {
    private int conversationType = V2TIMConversation.V2TIM_C2C_AND_GROUP;

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getConversationType() {
        return conversationType;
    }
}
