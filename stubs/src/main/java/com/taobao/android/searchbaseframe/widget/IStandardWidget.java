/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

/** A view widget made of a view part (IVIEW) and a presenter part (IPRESENTER). */
public interface IStandardWidget<IVIEW, IPRESENTER> {

    IVIEW getIView();

    IPRESENTER getPresenter();

    /** The widget's Android view, or null before it is made. */
    android.view.View getView();
}
