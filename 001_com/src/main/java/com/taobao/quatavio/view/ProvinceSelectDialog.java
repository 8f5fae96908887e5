/*
 * Builds, on first creation, an untitled dialog whose content is a white grid with one tappable
 * cell per abbreviation, in PROVINCES order. Each cell's click passes its own abbreviation to the
 * listener given at construction, if there is one, and then dismisses the dialog.
 */
package com.taobao.quatavio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Lets the user pick the province abbreviation that starts a Chinese licence plate. A tap hands
 * the abbreviation to the listener and closes the dialog.
 */
public class ProvinceSelectDialog extends Dialog {

    /** Told which province abbreviation the user picked. */
    public interface OnProvinceSelectedListener {
        void provinceSelected(String province);
    }

    private static final String[] PROVINCES = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    /**
     * Cells per row; with 31 abbreviations the rows hold 8, 8, 8 and 7.
     */
    private static final int COLUMNS = 8;

    private final OnProvinceSelectedListener listener;

    public ProvinceSelectDialog(Context context, OnProvinceSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 10 dp in pixels, e.g. 20 px at density 2.0; used both around the grid and inside each
        // cell.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setBackgroundColor(Color.WHITE);
        grid.setPadding(pad, pad, pad, pad);
        for (final String province : PROVINCES) {
            TextView cell = new TextView(context);
            cell.setText(province);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.provinceSelected(province);
                    }
                    // Runs even when there is no listener, so a tap always closes the dialog.
                    dismiss();
                }
            });
            grid.addView(cell);
        }
        setContentView(grid);
    }
}
