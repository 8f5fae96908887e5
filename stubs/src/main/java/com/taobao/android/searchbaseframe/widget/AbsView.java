/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, widget part): widget, view and presenter base types. See README. */
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;
/** Keeps the presenter; subclasses make the view. */
public abstract class AbsView<VIEW, PRESENTER> implements IView<VIEW, PRESENTER> {

    private PRESENTER mPresenter;

    /** The activity of the widget this view part belongs to (set before the view is made). */
    protected android.app.Activity mActivity;

    public void setActivity(android.app.Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setPresenter(PRESENTER presenter) {
        mPresenter = presenter;
    }

    @Override
    public PRESENTER getPresenter() {
        return mPresenter;
    }

    @Override
    public void onComponentDestroy() {
    }

    /** The search core of this view's widget. */
    public SCore c() {
        Object widget = mPresenter instanceof IPresenter ? ((IPresenter<?, ?>) mPresenter).getWidget() : null;
        return widget instanceof IWidget ? ((IWidget) widget).c() : null;
    }
}
