/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.view;

public class CategoryListWidget {

    public Object getConversationRecycleView() {
        return null;
    }

    public void setDataAdapter(CategoryListAdapter categoryListAdapter) {
    }

    public void completeRefresh() {
    }

    public Object getLayoutManager() {
        return null;
    }

    public void enableLoadMore(boolean b) {
    }

    public void completeLoadMore() {
    }
}
