/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.base;

import android.view.View;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

/** The view of a message list. */
public abstract class AbMessageFlowView extends BaseReactView<BaseState> {

    public abstract void setData(List<MessageVO> list);

    public abstract void scrollToBottom();

    public abstract void scrollToPositionWithOffset(int position, int offset);

    public abstract int getLastVisiblePosition();

    public abstract int getHeaderViewsCount();

    public abstract void notifyAddMessageNew(int positionStart, int itemCount);

    public abstract void notifyItemRangeChanged(int positionStart, int itemCount, Object payload);

    public abstract void notifyItemRangeMoved(int fromPosition, int toPosition);

    public abstract void notifyRemoveMessage(int positionStart, int itemCount);

    /** Briefly tints the item at a position. */
    public abstract void shimmerItemByPosition(int position, int color);

    public abstract void addFixedHeaderView(View view);

    public abstract void addBottomMaskView(View view, int height);

    public abstract void removeBottomMaskView(View view);

    public abstract boolean canScrollVertically(int direction);
}
