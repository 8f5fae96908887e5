/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.category;

import com.taobao.message.container.common.mvp.BaseState;

/** The conversation category list component. */
public interface ContractCategoryList {
    /** What the list shows (BaseState's state: e.g. "empty"). */
    class State extends BaseState {
        public boolean onResume;
        public boolean isFooter;
    }
}
