/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.ResoureUtils;

import java.util.ArrayList;
import java.util.List;

/** The items of one tab as text buttons; the focused one is drawn in the selected color. */
public class BeautyItemAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(TabItemInfo itemInfo, int index);
    }

    private static int sTextColor = Color.WHITE;
    private static int sSelectedColor = Color.WHITE;

    private final Context context;
    private final List<TabItemInfo> items = new ArrayList<>();
    private int normalColor;
    private int selectedColor;
    private int focusIndex = -1;
    private OnItemClickListener listener;

    public BeautyItemAdapter(Context context, String colorNormal, String colorSelected) {
        this.context = context;
        this.normalColor = parse(colorNormal, sTextColor);
        this.selectedColor = parse(colorSelected, sSelectedColor);
    }

    private static int parse(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** The text colors of the items of every adapter made from now on. */
    public static void onUpdateItemTextColor(int textColor, int selectedColor) {
        sTextColor = textColor;
        sSelectedColor = selectedColor;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAndRefreshData(List<TabItemInfo> data, int focus) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        focusIndex = focus;
        notifyDataSetChanged();
    }

    public void updateFocusIndex(int index) {
        focusIndex = index;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TabItemInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        TabItemInfo item = getItem(position);
        return item == null ? position : item.itemId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final TabItemInfo item = items.get(position);
        text.setText(item.itemName == null ? "" : ResoureUtils.getString(item.itemName));
        text.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(position == focusIndex ? selectedColor : normalColor);
        text.setOnClickListener(v -> {
            focusIndex = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        });
        return text;
    }
}
