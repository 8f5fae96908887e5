/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.header;

import android.view.View;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

/** The page's navigation bar: title, subtitle and items ("left", "right", "more"). */
public interface HeaderContract {
    interface Interface {
        void setTitle(DynamicViewVO title);

        void setSubTitle(DynamicViewVO subTitle);

        void setRightItem(DynamicViewVO item);

        void updateRightItem(DynamicViewVO item);

        DynamicViewVO getItemVO(String key);

        View getItemView(String key);
    }
}
