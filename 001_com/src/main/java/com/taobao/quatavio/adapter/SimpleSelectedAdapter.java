/*
 * Backs a list of open cities with a single highlighted row. Callers fill it through refreshData,
 * which sets the items and the selected index together, and can move the highlight later with
 * setIndex. Each row shows the city name trimmed at its last "市" character. The row whose position
 * equals the selected index is checked and gets the checked background; every other row is
 * unchecked and gets the normal one.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleSelectedAdapter extends BaseAdapter {
    private List<MallListInfo.OpenCityInfo> mStringList = new ArrayList<>();
    private Context mContext;
    private int mItemHeight;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is checked.
     */
    private int selectPos = -1;
    private CheckedTextView mPrevSelectedCheckTextView;

    public SimpleSelectedAdapter(Context context) {
        mContext = context;
        mItemHeight = UIUtils.dip2px(context, 50);
        mPrevSelectedCheckTextView = null;
    }

    /**
     * Replaces the list contents and the selection, then redraws once; null items leave the list
     * empty.
     */
    public void refreshData(List<MallListInfo.OpenCityInfo> items, int selectPos) {
        mStringList.clear();
        this.selectPos = selectPos;
        if (items != null) {
            mStringList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setIndex(int pos) {
        // Redraws only when the index really changes.
        if (pos != selectPos) {
            selectPos = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView textView;
        // The tag holds the row's CheckedTextView as a view holder, so a recycled view without a
        // tag is inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_malllist_city, null);
            textView = (CheckedTextView) convertView.findViewById(R.id.text);
            convertView.setTag(textView);
        } else {
            textView = (CheckedTextView) convertView.getTag();
        }

        String cityName = mStringList.get(position).cityName;
        // Drops the last "市" and anything after it, so "X市" shows as "X"; names without it stay as
        // they are.
        if (!TextUtils.isEmpty(cityName) && cityName.lastIndexOf("市") != -1) {
            cityName = cityName.substring(0, cityName.lastIndexOf("市"));
        }
        textView.setText(cityName);
        // setBackground needs API 16 or later, so older versions use setBackgroundDrawable
        // instead. Both branches set the checked state and background for every row, so a recycled
        // view never keeps an old highlight.
        if (Build.VERSION.SDK_INT >= 16) {
            if (position == selectPos) {
                textView.setChecked(true);
                convertView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_check));
            } else {
                textView.setChecked(false);
                convertView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_nor));
            }
        } else {
            if (position == selectPos) {
                textView.setChecked(true);
                convertView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_check));
            } else {
                textView.setChecked(false);
                convertView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_malllist_city_item_nor));
            }
        }
        return convertView;
    }
}
