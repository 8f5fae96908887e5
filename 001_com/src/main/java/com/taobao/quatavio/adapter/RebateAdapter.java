/*
 * Adapter that shows a list of rebate rights entries. Each row has an icon, a name and a bracketed
 * time zone text. Rows are recycled through FastPayRights tags, and only the first row shows the
 * icon.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.PoiInfoRebateRightsInfo;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;

public class RebateAdapter extends BaseAdapter {
    private ArrayList<PoiInfoRebateRightsInfo> mListData;
    private LayoutInflater mInflater;
    private Context mContext = null;

    public RebateAdapter(Context context, ArrayList<PoiInfoRebateRightsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        FastPayRights holder = null;
        // The entry is read before the row is resolved, so a position outside the list throws
        // IndexOutOfBoundsException here.
        PoiInfoRebateRightsInfo Rights = mListData.get(position);
        if (convertView == null) {
            holder = new FastPayRights();
            view = mInflater.inflate(R.layout.rebate_listview, null);
            holder.rightsIcon = (MJUrlImageView) view.findViewById(R.id.fastpay_rights_icon);
            holder.rightsName = (TextView) view.findViewById(R.id.fastpay_rights_name);
            holder.rightsTimeZone = (TextView) view.findViewById(R.id.fastpay_rights_timezone);
            holder.rightsState = (TextView) view.findViewById(R.id.fastpay_rights_state);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FastPayRights) view.getTag();
        }

        // INVISIBLE keeps the icon's space on later rows, so names line up with the first row. The
        // image is set each time the icon is shown because a recycled row may come from any
        // position.
        if (position == 0) {
            holder.rightsIcon.setVisibility(View.VISIBLE);
            holder.rightsIcon.setImageResource(R.drawable.rebate_enable);
        } else {
            holder.rightsIcon.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(Rights.name)) {
            holder.rightsName.setText(Rights.name);
            // Color and the 16sp size are applied only when a name is present. An empty name only
            // clears the text and leaves the row's existing style.
            holder.rightsName.setTextColor(mContext.getResources().getColor(R.color.tf_D_black));
            holder.rightsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.rightsName.setText("");
        }
        if (!TextUtils.isEmpty(Rights.timeZone)) {
            // Example: a time zone of "9:00-21:00" shows as "(9:00-21:00)". A null or empty value
            // shows nothing.
            holder.rightsTimeZone.setText("(" + Rights.timeZone + ")");
        } else {
            holder.rightsTimeZone.setText("");
        }

        return view;
    }

    static class FastPayRights {
        MJUrlImageView rightsIcon;
        TextView rightsName;
        TextView rightsTimeZone;
        TextView rightsState;
    }
}
