/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.header;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

import java.util.HashMap;
import java.util.Map;

/** The "component.key.base.naviBar" navigation bar: a title row with a subtitle and item views. */
public class HeaderComponent extends AbsComponent<Object> implements HeaderContract.Interface {
    public static final String NAME = "component.key.base.naviBar";

    private final Map<String, DynamicViewVO> items = new HashMap<>();
    private final Map<String, View> itemViews = new HashMap<>();
    private LinearLayout root;
    private TextView title;
    private TextView subTitle;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View getUIView() {
        if (root == null && mRuntimeContext != null) {
            root = new LinearLayout(mRuntimeContext.getContext());
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout texts = new LinearLayout(mRuntimeContext.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(mRuntimeContext.getContext());
            subTitle = new TextView(mRuntimeContext.getContext());
            texts.addView(title);
            texts.addView(subTitle);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return root;
    }

    @Override
    public void setTitle(DynamicViewVO vo) {
        items.put("title", vo);
        getUIView();
        if (title != null) {
            title.setText(vo == null || vo.attr == null || vo.attr.viewValue == null ? "" : vo.attr.viewValue);
        }
    }

    @Override
    public void setSubTitle(DynamicViewVO vo) {
        items.put("subTitle", vo);
        getUIView();
        if (subTitle != null) {
            subTitle.setText(vo == null || vo.attr == null || vo.attr.viewValue == null ? "" : vo.attr.viewValue);
        }
    }

    @Override
    public void setRightItem(DynamicViewVO vo) {
        items.put("right", vo);
        getUIView();
        if (root != null) {
            View old = itemViews.remove("right");
            if (old != null) {
                root.removeView(old);
            }
            View v = DynamicView.convertToView(vo, root.getContext());
            itemViews.put("right", v);
            root.addView(v);
        }
    }

    @Override
    public void updateRightItem(DynamicViewVO vo) {
        setRightItem(vo);
    }

    @Override
    public DynamicViewVO getItemVO(String key) {
        return items.get(key);
    }

    @Override
    public View getItemView(String key) {
        return itemViews.get(key);
    }
}
