package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of a PHA app: one text item a tab of the model's tab bar, in its text colour,
 * the selected one in its selected colour. A tap on another item selects it and tells the listener.
 */
public class TabView extends LinearLayout {

    public interface OnTabChangeListener {
        void onChange(int index, PHAContainerModel.TabBarItem item, boolean selected);
    }

    private final List<TextView> mItemViews = new ArrayList<>();
    private final List<PHAContainerModel.TabBarItem> mItems = new ArrayList<>();
    private OnTabChangeListener mListener;
    private int mSelected = -1;
    private int mTextColor = Color.DKGRAY;
    private int mSelectedColor = Color.RED;

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    /** Builds the items of the model's tab bar. */
    public void init(PHAContainerModel model) {
        removeAllViews();
        mItemViews.clear();
        mItems.clear();
        mSelected = -1;
        if (model == null || model.tabBar == null) {
            return;
        }
        PHAContainerModel.TabBar bar = model.tabBar;
        if (!TextUtils.isEmpty(bar.backgroundColor)) {
            setBackgroundColor(CommonUtils.parseColor(bar.backgroundColor));
        } else {
            setBackgroundColor(Color.WHITE);
        }
        if (!TextUtils.isEmpty(bar.textColor)) {
            mTextColor = CommonUtils.parseColor(bar.textColor);
        }
        if (!TextUtils.isEmpty(bar.selectedColor)) {
            mSelectedColor = CommonUtils.parseColor(bar.selectedColor);
        }
        for (int i = 0; i < bar.items.size(); i++) {
            final int index = i;
            PHAContainerModel.TabBarItem item = bar.items.get(i);
            TextView view = new TextView(getContext());
            view.setText(item.name);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(mTextColor);
            if (bar.fontSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, bar.fontSize);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != mSelected) {
                        setSelected(index);
                        if (mListener != null) {
                            mListener.onChange(index, mItems.get(index), true);
                        }
                    }
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mItemViews.add(view);
            mItems.add(item);
        }
    }

    /** Marks the item at index as selected (the listener is not told). */
    public void setSelected(int index) {
        if (index < 0 || index >= mItemViews.size()) {
            return;
        }
        mSelected = index;
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setTextColor(i == index ? mSelectedColor : mTextColor);
            mItemViews.get(i).setSelected(i == index);
        }
    }

    public int getSelectedIndex() {
        return mSelected;
    }
}
