/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;
/** Keeps the widget and the view part; subclasses hold the logic. */
public abstract class AbsPresenter<IVIEW, WIDGET> implements IPresenter<IVIEW, WIDGET> {

    private IVIEW mIView;
    private WIDGET mWidget;

    @Override
    public IVIEW getIView() {
        return mIView;
    }

    @Override
    public WIDGET getWidget() {
        return mWidget;
    }

    @Override
    public void bind(IVIEW view, WIDGET widget, SCore core) {
        mIView = view;
        mWidget = widget;
    }

    @Override
    public void destroy() {
    }

    /** The search core of this presenter's widget. */
    public SCore c() {
        return mWidget instanceof IWidget ? ((IWidget) mWidget).c() : null;
    }
}
