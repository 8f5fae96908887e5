/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

/** A view setter that places nothing (the view is placed by someone else). */
public class NoOpViewSetter implements ViewSetter {

    @Override
    public void onAddView(@NonNull View view) {
    }

    @Override
    public void onRemoveView(@NonNull View view) {
    }
}
