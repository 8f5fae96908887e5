/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.view;

import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.component.BaseComponentGroup;

public class CategoryListAdapter {

    public void notifyDataSetChanged() {
    }

    public CategoryListAdapter() {
    }

    public CategoryListAdapter(OpenContext openContext, BaseComponentGroup baseComponentGroup) {
    }
}
