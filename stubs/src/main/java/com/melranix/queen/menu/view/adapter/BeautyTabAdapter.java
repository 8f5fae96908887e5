/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melranix.queen.menu.model.bean.BeautyInfo;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.utils.ResoureUtils;

import java.util.ArrayList;
import java.util.List;

/** The menu's tabs as text buttons; the chosen one is drawn in the selected color. */
public class BeautyTabAdapter extends BaseAdapter {
    public interface OnTabChangeListener {
        void onTabChange(TabInfo tabInfo, int tabIndex);
    }

    private static int sTextColor = Color.WHITE;
    private static int sSelectedColor = Color.WHITE;

    private final Context context;
    private final List<TabInfo> tabs = new ArrayList<>();
    private int current;
    private OnTabChangeListener listener;

    public BeautyTabAdapter(Context context, BeautyInfo info) {
        this.context = context;
        setData(info);
    }

    /** The text colors of the tabs of every adapter. */
    public static void onUpdateTabTextColor(int textColor, int selectedColor) {
        sTextColor = textColor;
        sSelectedColor = selectedColor;
    }

    public void setOnTabClickListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    private void setData(BeautyInfo info) {
        tabs.clear();
        if (info != null && info.tabInfoList != null) {
            tabs.addAll(info.tabInfoList);
        }
        if (current >= tabs.size()) {
            current = 0;
        }
    }

    public void setAndRefreshData(BeautyInfo info) {
        setData(info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public TabInfo getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tabs.get(position).tabType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final TabInfo tab = tabs.get(position);
        text.setText(tab.tabName == null ? "" : ResoureUtils.getString(tab.tabName));
        text.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(position == current ? sSelectedColor : sTextColor);
        text.setOnClickListener(v -> {
            current = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onTabChange(tab, position);
            }
        });
        return text;
    }
}
