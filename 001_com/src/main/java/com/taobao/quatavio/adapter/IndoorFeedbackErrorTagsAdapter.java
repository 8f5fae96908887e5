/*
 * Backs a list of string tags in which at most one position is drawn as selected. getView inflates
 * a row or reuses a recycled one, caches its title and icon views in an ItemHolder kept as the
 * view's tag, and then styles the row as selected or normal by comparing its position with
 * mCurrentSelectedIndex. setData and setCurrentSelectedIndex only change fields, so the caller has
 * to trigger a redraw (for example notifyDataSetChanged) before the change shows.
 */
package com.taobao.quatavio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class IndoorFeedbackErrorTagsAdapter extends BaseAdapter {
    /**
     * Sentinel for no selection; positions start at 0, so -1 never matches a row.
     */
    public static final int INDEX_NONE = -1;

    private static final String TAG = "IndoorFeedbackErrorTagsAdapter";

    private Activity mContext = null;
    private LayoutInflater mInflater = null;
    private String[] mDatas = null;
    private int mCurrentSelectedIndex = INDEX_NONE;

    public IndoorFeedbackErrorTagsAdapter(Activity mContext, String datas[]) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
    }

    public void setData(String[] datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null array reports zero rows instead of throwing, so the list shows nothing.
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        ItemHolder holder = null;
        // A new row looks up its child views once and stores them in the holder; a recycled row
        // gets them back through getTag, which skips findViewById on every bind.
        if (convertView == null) {
            holder = new ItemHolder();
            contentView = mInflater.inflate(R.layout.indoor_feedback_error_tag_item, null);
            holder.title = (TextView) contentView.findViewById(R.id.title);
            holder.imageView = (ImageView) contentView.findViewById(R.id.iv_select);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ItemHolder) contentView.getTag();
        }
        holder.title.setText(mDatas[position]);
        // Both branches set the background, text colour and icon, because a recycled view may
        // still carry the previous row's style; with index 2 selected, only row 2 gets the blue
        // text and selected icon, and every other row is grey.
        if (position == mCurrentSelectedIndex) {
            contentView.setBackgroundResource(R.drawable.stroke_rect_indoor_feedback_tag_selected);
            holder.title.setTextColor(Color.parseColor("#419bf9"));
            holder.imageView.setImageResource(R.drawable.ic_indoor_feedback_select_selected);
        } else {
            contentView.setBackgroundResource(R.drawable.stroke_rect_indoor_feedback_tag_normal);
            holder.title.setTextColor(Color.parseColor("#A6A6A6"));
            holder.imageView.setImageResource(R.drawable.ic_indoor_feedback_select_normal);
        }
        return contentView;
    }

    /**
     * No bounds check: any value outside 0..count-1, such as INDEX_NONE, leaves every row in the
     * normal style.
     */
    public void setCurrentSelectedIndex(int index) {
        this.mCurrentSelectedIndex = index;
    }

    public class ItemHolder {
        TextView title;
        ImageView imageView;
    }
}
