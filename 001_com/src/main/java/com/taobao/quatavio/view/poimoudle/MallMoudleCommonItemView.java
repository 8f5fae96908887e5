/*
 * Lays out two product cells side by side in one row of a mall module. initView places a
 * GuessNewItemView in each of the left and right containers of the inflated layout. bind hands
 * each cell its item detail data. bind writes to the cells created in initView, so initView has to
 * run first.
 */
package com.taobao.quatavio.view.poimoudle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.view.SimpleView;
import com.taobao.quatavio.view.guess.GuessNewItemView;

public class MallMoudleCommonItemView extends SimpleView {
    private GuessNewItemView leftMoudleItem;
    private GuessNewItemView rightMoudleItem;

    public MallMoudleCommonItemView(Context context) {
        super(context, R.layout.layout_mall_module_common_blank);
    }

    public void bind(final GetItemDetailResponseData leftItemInfo, final GetItemDetailResponseData rightItemInfo, String channel, long mallId, int position) {
        // A null left item leaves the left cell as it was.
        if (leftItemInfo != null) {
            leftMoudleItem.bind(leftItemInfo);
        }
        if (rightItemInfo != null) {
            rightMoudleItem.setVisibility(View.VISIBLE);
            rightMoudleItem.bind(rightItemInfo);
        } else {
            // INVISIBLE, unlike GONE, keeps the right cell's space in its container.
            rightMoudleItem.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        ViewGroup leftViewGroup = (ViewGroup) findViewById(R.id.left);
        ViewGroup rightViewGroup = (ViewGroup) findViewById(R.id.right);

        // One params object is shared by both addView calls, so each cell fills its container's
        // width and wraps its height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftMoudleItem = new GuessNewItemView(view.getContext());
        rightMoudleItem = new GuessNewItemView(view.getContext());

        leftViewGroup.addView(leftMoudleItem, params);
        rightViewGroup.addView(rightMoudleItem, params);
        rightMoudleItem.setVisibility(View.INVISIBLE);
    }
}
