/*
 * Supplies the row layout and styling for a scroll picker of TBPickerData items: onBindView shows
 * an item's text and tags the row with the item, and updateView marks the selected row by
 * switching its text to the darker colour.
 */
package com.alibaba.triver.basic.picker.tb;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.taobao.quatavio.R;

public class TBViewProvider implements IViewProvider<TBPickerData> {
    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void updateView(@NonNull View itemView, boolean isSelected) {
        TextView textView = itemView.findViewById(R.id.tv_content);
        // Only the colour changes with selection; the text size stays as the layout sets it.
        textView.setTextColor(Color.parseColor(isSelected ? "#FF111111" : "#FF999999"));
    }

    @Override
    public void onBindView(@NonNull View root, @Nullable TBPickerData data) {
        TextView textView = root.findViewById(R.id.tv_content);
        // A null item clears both the text and the tag, so a reused row does not keep showing or
        // carrying an earlier item.
        if (data != null) {
            textView.setText(data.text);
            root.setTag(data);
        } else {
            textView.setText("");
            root.setTag(null);
        }
    }
}
