/*
 * Supplies the row layout and styling for a string-valued scroll picker: onBindView fills a row's
 * text and stores the string as the view tag, and updateView restyles a row when its selection
 * state changes.
 */
package com.alibaba.triver.basic.picker.library.provider;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.taobao.quatavio.R;

public class DefaultItemViewProvider implements IViewProvider<String> {
    @Override
    public int resLayout() {
        return R.layout.scroll_picker_default_item_layout;
    }

    @Override
    public void updateView(@NonNull View itemView, boolean isSelected) {
        TextView textView = itemView.findViewById(R.id.tv_content);
        // Selected rows use size 18 and the accent colour, and other rows use 14 and black;
        // onBindView sets every row to 18 until updateView is applied.
        textView.setTextSize(isSelected ? 18 : 14);
        textView.setTextColor(Color.parseColor(isSelected ? "#ED5275" : "#000000"));
    }

    @Override
    public void onBindView(@NonNull View root, @Nullable String data) {
        TextView textView = root.findViewById(R.id.tv_content);
        textView.setText(data);
        root.setTag(data);
        textView.setTextSize(18);
    }
}
