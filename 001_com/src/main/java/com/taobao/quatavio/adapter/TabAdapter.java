/*
 * Displays a list of tags as tab rows, each with a title, a divider and a hot marker. Rows are
 * recycled through a TabHolder kept in the view tag. Both visibilities are set on every bind, so a
 * reused row never keeps the previous tag's state.
 */
package com.taobao.quatavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.List;

public class TabAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    static class TabHolder {
        public View itemView;
        public TextView title;
        public View dividerLine3;
        public View hotView;

    }

    public List<TagInfo> data;
    public LayoutInflater mLayoutInflater;

    public TabAdapter(List<TagInfo> tags, LayoutInflater layoutInflater) {
        this.data = tags;
        mLayoutInflater = layoutInflater;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TabHolder tabHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.fragment_mall_home_tab_item, null, false);
            tabHolder = new TabHolder();
            tabHolder.itemView = view;
            tabHolder.title = (TextView) view.findViewById(R.id.title);

            tabHolder.dividerLine3 = view.findViewById(R.id.line3);
            tabHolder.hotView = view.findViewById(R.id.marker);
            view.setTag(tabHolder);

        }
        // Reads the holder back for both new and recycled rows, so a view passed in must come from
        // this adapter.
        tabHolder = (TabHolder) view.getTag();
        tabHolder.title.setText(data.get(position).tagName);

        // The last row hides its divider. With three tags, rows 0 and 1 show it and row 2 does
        // not.
        if (position == getCount() - 1) {
            tabHolder.dividerLine3.setVisibility(View.GONE);
        } else {
            tabHolder.dividerLine3.setVisibility(View.VISIBLE);
        }

        // The marker follows isHotTag for each tag, shown when true and gone otherwise.
        if (data.get(position).isHotTag()) {
            tabHolder.hotView.setVisibility(View.VISIBLE);
        } else {
            tabHolder.hotView.setVisibility(View.GONE);
        }
        return view;
    }

}
