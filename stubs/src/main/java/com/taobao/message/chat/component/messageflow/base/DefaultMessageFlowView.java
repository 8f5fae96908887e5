/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain message list: fixed headers above a RecyclerView whose rows are made by the first
 * registered item view that supports each message (an empty row when none does).
 */
public class DefaultMessageFlowView extends AbMessageFlowView {
    private final List<IMessageView> itemViews;
    private final List<MessageVO> data = new ArrayList<>();
    private FrameLayout root;
    private LinearLayout headers;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final Adapter adapter = new Adapter();

    /** itemViews is read live, so item views registered later are used too. */
    public DefaultMessageFlowView(List<IMessageView> itemViews) {
        this.itemViews = itemViews;
    }

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
        if (root != null) {
            return root;
        }
        Context context = runtimeContext.getContext();
        root = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        column.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void render(View view, @NonNull BaseState state) {
    }

    @Override
    public void setData(List<MessageVO> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public void scrollToBottom() {
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public int getLastVisiblePosition() {
        return layoutManager == null ? -1 : layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getHeaderViewsCount() {
        return 0;
    }

    @Override
    public void notifyAddMessageNew(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void notifyItemRangeMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void notifyRemoveMessage(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void shimmerItemByPosition(int position, int color) {
        RecyclerView.ViewHolder h = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (h != null) {
            final View v = h.itemView;
            v.setBackgroundColor(color);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setBackgroundColor(0);
                }
            }, 1000);
        }
    }

    @Override
    public void addFixedHeaderView(View view) {
        if (headers != null && view != null && view.getParent() == null) {
            headers.addView(view);
        }
    }

    @Override
    public void addBottomMaskView(View view, int height) {
        if (root != null && view != null && view.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.gravity = android.view.Gravity.BOTTOM;
            root.addView(view, lp);
        }
    }

    @Override
    public void removeBottomMaskView(View view) {
        if (root != null && view != null) {
            root.removeView(view);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            MessageVO vo = data.get(position);
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).isSupportType(vo)) {
                    return i;
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= 0 && viewType < itemViews.size()) {
                return itemViews.get(viewType).onCreateViewHolder(parent, viewType);
            }
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(empty) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type >= 0) {
                itemViews.get(type).onBindViewHolder(holder, data.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
