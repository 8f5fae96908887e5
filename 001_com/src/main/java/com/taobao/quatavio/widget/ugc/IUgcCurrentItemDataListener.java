/*
 * Callback for a newly selected item, with its position, view, and old and new data.
 */
package com.taobao.quatavio.widget.ugc;

import android.view.View;

public interface IUgcCurrentItemDataListener {
    void onSelectedItem(int position, View view, UgcDataModel ugcDataModelOld, UgcDataModel ugcDataModelNew);
}
