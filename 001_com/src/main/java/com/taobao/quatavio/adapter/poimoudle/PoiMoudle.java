/*
 * Declares a block of list rows: its row count, a type for each position, the number of types, and
 * a filled view for each position.
 */
package com.taobao.quatavio.adapter.poimoudle;

import android.view.View;

public interface PoiMoudle {
    /**
     * 这个方法要优先于其他方法，在其他方法之前调用
     * @param title
     * @param subTitle
     */
    void setTitle(String title, String subTitle);
    int getItemType(int position);
    int getItemCount();
    View getItemView(int position, View convertView);
    int getItemTypeCount();
}
