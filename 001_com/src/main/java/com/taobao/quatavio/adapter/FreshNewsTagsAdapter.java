/*
 * Shows a list of tag chips in which the one at mCurrentSelectedIndex is drawn highlighted and hot
 * tags carry a marker. getView restyles every row from that index on each bind, so recycled rows
 * never keep an old highlight.
 */
package com.taobao.quatavio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.ArrayList;

public class FreshNewsTagsAdapter extends BaseAdapter {
    public static final String TAG = "FreshNewsTagsAdapter";
    public BaseActivity mContext = null;
    public LayoutInflater mInflater = null;

    public ArrayList<TagInfo> mListData = null;

    /**
     * Starts at 0, so the first tag is highlighted until it is set otherwise.
     */
    public int mCurrentSelectedIndex = 0;

    public FreshNewsTagsAdapter(BaseActivity context, ArrayList<TagInfo> listData) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        if (mListData == null) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;

        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.fresh_new_tab_item, null);

            holder.content = convertView.findViewById(R.id.content);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.hotMarker = convertView.findViewById(R.id.marker);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.title.setText(mListData.get(position).tagName);
        // The selected chip gets the highlighted background with white text. All others get the
        // normal background with grey text.
        if (position == mCurrentSelectedIndex) {
            holder.content.setBackgroundResource(R.drawable.shape_fresh_type_bg_selected);
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.content.setBackgroundResource(R.drawable.shape_fresh_type_bg_normal);
            holder.title.setTextColor(Color.parseColor("#A6A6A6"));

        }
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        if (mListData.get(position).isHotTag()) {
            holder.hotMarker.setVisibility(View.VISIBLE);
        } else {
            holder.hotMarker.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ItemHolder {
        public View content;
        public TextView title;
        public View hotMarker;
    }

    /**
     * Only stores the index, and rows show it on their next getView, such as after
     * notifyDataSetChanged. There is no range check, and an index outside the list highlights
     * nothing.
     */
    public void setCurrentSelectedIndex(int index) {
        this.mCurrentSelectedIndex = index;
    }
}
