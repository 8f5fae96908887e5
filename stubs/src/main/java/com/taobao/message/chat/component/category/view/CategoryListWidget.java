/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.event.BubbleEvent;

/** The conversation category list: a RecyclerView (no headers) with pull states. */
public class CategoryListWidget extends FrameLayout {
    /** Receives the list's events (e.g. pulls to refresh or load more). */
    public interface EventListener {
        void onEvent(BubbleEvent<?> event);
    }

    /** The list's RecyclerView; header views are counted ahead of the items (none here). */
    public static class ConversationRecyclerView extends RecyclerView {
        public ConversationRecyclerView(Context context) {
            super(context);
        }

        private final java.util.List<View> footers = new java.util.ArrayList<>();

        public int getHeaderViewsCount() {
            return 0;
        }

        /** Footer views are kept (not drawn by this plain list). */
        public void addFooterView(int index, View footer) {
            if (footer != null && !footers.contains(footer)) {
                footers.add(Math.max(0, Math.min(index, footers.size())), footer);
            }
        }

        public void removeFooterView(View footer) {
            footers.remove(footer);
        }

        /** The number of items of the adapter. */
        public int getItemCount() {
            return getAdapter() == null ? 0 : getAdapter().getItemCount();
        }
    }

    private final ConversationRecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private EventListener eventListener;
    private boolean loadMoreEnabled;
    private boolean refreshing;

    public CategoryListWidget(Context context) {
        super(context);
        recyclerView = new ConversationRecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ConversationRecyclerView getConversationRecycleView() {
        return recyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setDataAdapter(CategoryListAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void completeRefresh() {
        refreshing = false;
    }

    public void completeLoadMore() {
    }

    public void enableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }
}
