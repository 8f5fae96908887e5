/*
 * Builds the location picker view entirely in code: a horizontal bar with close, title and
 * confirm, above a ListView filled from one backing list. Tapping a row records that item in
 * selected. Confirm passes that item to the status listener, and close tells the listener the view
 * closed. setLocations swaps the items and clears the choice; destory drops the listener and the
 * data.
 */
package com.alibaba.triver.basic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The location picker's content: a title bar with close and confirm buttons over a list of
 * places. The host fills the list (setLocations); a tap selects a place, confirm reports the
 * selected one (null while none is selected) and close reports that the user left.
 */
public class ChooseLocationView extends LinearLayout {

    /** What the picker hears from the view. */
    public interface ViewStatusListener {
        void onConfirmButtonClick(Object item);

        void onViewClose();
    }

    /**
     * Backs the adapter directly, so the adapter sees each change to it once notified.
     */
    private final List<Object> locations = new ArrayList<>();
    private final ArrayAdapter<Object> adapter;
    private final ListView list;
    private ViewStatusListener statusListener;
    /**
     * Null until a row is tapped, and null again after setLocations or destory.
     */
    private Object selected;

    public ChooseLocationView(Context context) {
        this(context, null);
    }

    public ChooseLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button close = new Button(context);
        close.setText("取消");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, or after destory, taps do nothing.
                if (statusListener != null) {
                    statusListener.onViewClose();
                }
            }
        });
        TextView title = new TextView(context);
        title.setText("选择位置");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusListener != null) {
                    // Passes null if the user confirms before tapping a row.
                    statusListener.onConfirmButtonClick(selected);
                }
            }
        });
        bar.addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title take all the space left between the two buttons.
        bar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        list = new ListView(context);
        // Each row shows its item's toString with a single-choice check.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, locations);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Looks up the item by row position in the same backing list the adapter shows.
        list.setOnItemClickListener((parent, view, position, id) -> selected = locations.get(position));
        // Zero height with weight 1 lets the list fill the height below the bar.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setStatusListener(ViewStatusListener listener) {
        this.statusListener = listener;
    }

    /** The places to choose from; the selection is cleared. */
    public void setLocations(List<?> items) {
        locations.clear();
        if (items != null) {
            locations.addAll(items);
        }
        selected = null;
        // Clears the checked row too, so no old mark stays on the new items.
        list.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /** Releases the view's listener once the picker is gone. */
    public void destory() {
        statusListener = null;
        locations.clear();
        selected = null;
    }
}
