/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import androidx.annotation.Nullable;

/** A widget with a view of type VIEW that binds data of type BEAN. */
public interface IViewWidget<BEAN, VIEW extends android.view.View> extends IWidgetHolder {

    @Nullable
    VIEW getView();

    /** Creates the view if it does not exist yet and returns it. */
    VIEW ensureView();

    void bindWithData(BEAN bean);

    /** Hands the view to the widget's view setter (adds it to its container). */
    void attachToContainer();

    void removeFromContainer();
}
