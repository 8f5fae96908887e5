/*
 * Keeps its own copy of the items and a selected index. An inner adapter reads both to draw each
 * row as a TextView of the item's displayText, coloured orange when its position equals the
 * selected index. Every change to the items or the selection calls notifyDataSetChanged so the
 * visible rows repaint. A row tap first moves the selection, then passes the item at that position
 * to the listener if one is set.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.ui.view.ExpandTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of one filter tab: one row per item, the selected row highlighted. A tap
 * selects the row and tells the listener which item was chosen.
 */
public class ExpandListView extends ListView {

    /** One choice of the list: its value and the text its row shows. */
    public interface ExpandableItem extends ExpandTabView.Expandable {
    }

    /** Told the item a tap chose. */
    public interface OnSelectListener {
        void getValue(ExpandableItem item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#FF5000");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final List<ExpandableItem> items = new ArrayList<>();
    /**
     * -1 means no row is selected. setSelectedPosition and setItems keep any other value below
     * items.size().
     */
    private int selectedPosition = -1;
    private OnSelectListener onSelectListener;
    private final ItemAdapter adapter = new ItemAdapter();

    public ExpandListView(Context context) {
        this(context, null);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedPosition(position);
                if (onSelectListener != null) {
                    onSelectListener.getValue(items.get(position));
                }
            }
        });
    }

    public void setItems(List<? extends ExpandableItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // An old selection that still fits the new list is kept, even if it now points at a
        // different item. For example, with a new list of 3 items, a selection of 4 becomes -1 and
        // a selection of 1 stays 1.
        if (selectedPosition >= items.size()) {
            selectedPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }

    public List<ExpandableItem> getItems() {
        // Returns the live backing list. Edits made through it don't notify the adapter.
        return items;
    }

    /** Marks the row at the position as the chosen one (-1 for none). */
    public void setSelectedPosition(int position) {
        // Negative or past-the-end values collapse to -1. For example, with 5 items, both 5 and -3
        // clear the selection.
        selectedPosition = position >= 0 && position < items.size() ? position : -1;
        adapter.notifyDataSetChanged();
        if (selectedPosition >= 0) {
            setSelection(selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ExpandableItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one. Only new rows get padding, gravity
            // and text size, because those are the same for every item.
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow(parent.getContext());
            row.setText(items.get(position).displayText());
            // The colour is set on every bind, not only on new rows, so a recycled row that once
            // showed the selection goes back to the normal colour.
            row.setTextColor(position == selectedPosition ? SELECTED_COLOR : NORMAL_COLOR);
            return row;
        }

        private TextView newRow(Context context) {
            TextView row = new TextView(context);
            // 14dp is converted to pixels for the current screen density and used on all four
            // sides.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return row;
        }
    }
}
