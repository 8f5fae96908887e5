/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** The view part of a standard widget: makes the Android view and talks to its presenter. */
public interface IView<VIEW, PRESENTER> {

    VIEW createView(Context context, @Nullable ViewGroup parent);

    VIEW getView();

    void setPresenter(PRESENTER presenter);

    PRESENTER getPresenter();

    /** Called when the widget is destroyed. */
    void onComponentDestroy();
}
