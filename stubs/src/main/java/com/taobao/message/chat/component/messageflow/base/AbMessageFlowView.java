/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.base;

import java.util.List;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

public class AbMessageFlowView {

    public void scrollToBottom() {
    }

    public void scrollToPositionWithOffset(int i, int i2) {
    }

    public header getLastVisiblePosition() {
        return null;
    }

    public void setData(List<MessageVO> list) {
    }

    public void notifyAddMessageNew(int i, int i2) {
    }

    public Object getHeaderViewsCount() {
        return null;
    }

    public int shimmerItemByPosition(int i, int i2) {
        return 0;
    }

    public void notifyItemRangeChanged(int i, int i2, Object o) {
    }

    public void notifyItemRangeMoved(int i, int i2) {
    }

    public void notifyRemoveMessage(int i, int i2) {
    }
}
