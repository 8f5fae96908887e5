/*
 * Adapter for a list of RecalRightsInfo rows, each an icon and a description, with the icon shown
 * only on the first row. Besides the adapter methods, it exposes the backing list and lets callers
 * clear or append to it in place. Those calls do not notify observers, so the caller must call
 * notifyDataSetChanged afterwards for the list to redraw.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.RecalRightsInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class RebateRightsAdapter extends BaseAdapter {
    private ArrayList<RecalRightsInfo> mListData;
    private LayoutInflater mInflater;

    public RebateRightsAdapter(Context context, ArrayList<RecalRightsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mListData = list;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        HolderRights holder = null;
        RecalRightsInfo rights = mListData.get(position);
        if (convertView == null) {
            holder = new HolderRights();
            view = mInflater.inflate(R.layout.rebate_rights_listview, null);
            holder.rebateIcon = (MJUrlImageView) view.findViewById(R.id.rebate_icon);
            holder.rebateDes = (TextView) view.findViewById(R.id.rebate_des);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HolderRights) view.getTag();
        }

        // Only row 0 shows the icon. INVISIBLE keeps the space so descriptions stay aligned, and
        // both branches run on every bind because rows are recycled.
        if (position == 0) {
            holder.rebateIcon.setVisibility(View.VISIBLE);
            holder.rebateIcon.setImageResource(R.drawable.rebate_enable);
        } else {
            holder.rebateIcon.setVisibility(View.INVISIBLE);
        }

        // Null or empty names clear the text, so a recycled row shows no earlier description.
        if (!TextUtils.isEmpty(rights.name)) {
            holder.rebateDes.setText(rights.name);
        } else {
            holder.rebateDes.setText("");
        }

        return view;
    }

    public ArrayList<RecalRightsInfo> getListData() {
        // Returns the live list, not a copy, so changes made through it affect what the adapter
        // shows.
        return this.mListData;
    }

    static class HolderRights {
        TextView rebateDes;
        MJUrlImageView rebateIcon;
    }

    public void clear() {
        // With a null list, clear does nothing, and nothing in this class creates a list.
        if (mListData != null) {
            mListData.clear();
        }
    }

    public void addAll(List<RecalRightsInfo> list) {
        if (null != mListData) {
            // Entries are appended after the current ones. A null argument makes ArrayList.addAll
            // throw NullPointerException.
            mListData.addAll(list);
        }
    }
}
