/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

/** The logic part of a standard widget: drives its view part for its widget. */
public interface IPresenter<IVIEW, WIDGET> {

    IVIEW getIView();

    WIDGET getWidget();

    /** Joins the presenter to its view part, widget and search core. */
    void bind(IVIEW view, WIDGET widget, com.taobao.android.searchbaseframe.SCore core);

    /** Called once the widget, view part and presenter know each other. */
    void init();

    void destroy();
}
