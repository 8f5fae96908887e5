/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

/** Puts a widget's view into its place and takes it out again. */
public interface ViewSetter {

    void onAddView(@NonNull View view);

    void onRemoveView(@NonNull View view);
}
