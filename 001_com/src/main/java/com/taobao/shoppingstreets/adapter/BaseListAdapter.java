/*
 * Wraps each list row in a FrameLayout so a subclass can give every row its own height. The public
 * getView creates or reuses the frame and asks the subclass's two-argument getView for the inner
 * view. It then sizes that inner view to full width and to the height from getViewHeight.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 每个item包在FrameLayout中，可以指定高度，所有item高度可以不一致
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private Context mActivity;

    public BaseListAdapter(Context activity) {
        mActivity = activity;
    }

    protected final Context getActivity() {
        return mActivity;
    }

    /**
     * 获得子view
     * @param position
     * @param convertView
     * @return
     */
    protected abstract View getView(int position, View convertView);

    /**
     * The default keeps rows at content height; override it to return a pixel height per position.
     */
    protected int getViewHeight(int position) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View childView;

        if (convertView == null) {
            convertView = new FrameLayout(mActivity);
            childView = getView(position, null);
            ((FrameLayout) convertView).addView(childView);
        } else {
            // A reused frame holds, at index 0, the inner view added when it was created, so the
            // subclass can refill it instead of building a new one.
            childView = getView(position, ((ViewGroup) convertView)
                    .getChildAt(0));
        }
        // Layout params are set on every bind, so a row's height follows its current position
        // rather than the one it was first made for.
        if (childView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight(position));
            childView.setLayoutParams(params);
        }

        return convertView;
    }

}
