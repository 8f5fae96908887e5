/*
 * Callback fired when a focus carousel settles on a new position.
 */
package com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem;

import android.view.View;

public interface OnFocusItemSelectedListener {

    void onFocusItemSelected(View view, int position);

}
