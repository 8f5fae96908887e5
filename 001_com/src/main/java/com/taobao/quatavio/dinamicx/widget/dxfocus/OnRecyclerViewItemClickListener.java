/*
 * Callback through which HomeFocusSmallGalleryAdapter reports a tapped thumbnail, with its banner
 * model and raw adapter position.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.view.View;

import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, DXHomeFocusGrallyModel data, int position);
}
