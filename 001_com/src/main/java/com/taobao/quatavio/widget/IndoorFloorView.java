package com.taobao.quatavio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The expanded floor picker of the indoor map screens: one row per floor name, top to bottom in
 * the given order. A tap selects the row and asks the switcher for that floor (switchFloor(id,
 * true)); the selected floor is shown in blue, the floor the user was located on is marked with a
 * dot.
 */
public class IndoorFloorView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#1890FF");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final List<Integer> floorIds = new ArrayList<>();
    private final List<String> floorNames = new ArrayList<>();
    private final List<TextView> rows = new ArrayList<>();
    private IndoorMapInterfaces.SwitchFloor switcher;
    private int selectedFloor = Integer.MIN_VALUE;
    private int locationFloor = Integer.MIN_VALUE;

    public IndoorFloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public IndoorFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds one row per floor; ids and names are matched by index and must have the same size
     * (extra entries of the longer list are left out).
     */
    public void initFloors(IndoorMapInterfaces.SwitchFloor switcher, List<Integer> ids, List<String> names) {
        this.switcher = switcher;
        floorIds.clear();
        floorNames.clear();
        rows.clear();
        removeAllViews();
        if (ids == null || names == null) {
            return;
        }
        int count = Math.min(ids.size(), names.size());
        for (int i = 0; i < count; i++) {
            final int floorId = ids.get(i);
            floorIds.add(floorId);
            floorNames.add(names.get(i));
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = UIUtils.dip2px(getContext(), 8);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectFloor(floorId);
                    if (IndoorFloorView.this.switcher != null) {
                        IndoorFloorView.this.switcher.switchFloor(floorId, true);
                    }
                }
            });
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /** Marks floorId as the shown floor; an id that is not listed clears the mark. */
    public void setSelectFloor(int floorId) {
        selectedFloor = floorId;
        refresh();
    }

    /** Marks floorId as the floor the user is located on. */
    public void setLocationFLoor(int floorId) {
        locationFloor = floorId;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < rows.size(); i++) {
            int id = floorIds.get(i);
            TextView row = rows.get(i);
            row.setText(id == locationFloor ? floorNames.get(i) + " \u2022" : floorNames.get(i));
            row.setTextColor(id == selectedFloor ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
