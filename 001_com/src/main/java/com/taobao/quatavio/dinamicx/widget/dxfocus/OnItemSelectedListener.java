package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.view.View;

/**
 * Told by a snapping layout manager that a new item sits in the centre: the view it settled on,
 * the new adapter position and the position selected before it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, int oldPosition);
}
