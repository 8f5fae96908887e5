/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import android.view.View;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * A component made of a view, a presenter and a model: on mount the view is created and follows
 * the presenter's states and properties, then the presenter starts.
 */
public abstract class BaseComponent<PROPS, STATE extends BaseState, VIEW extends BaseReactView<STATE>,
        PRESENTER extends BaseReactPresenter<STATE>, MODEL> extends AbsComponent<PROPS> {
    protected PRESENTER mPresenter;
    protected MODEL mModel;

    protected abstract VIEW getViewImpl();

    protected abstract PRESENTER getPresenterImpl();

    protected abstract MODEL getModelImpl();

    @Override
    public void componentWillMount(PROPS props) {
        super.componentWillMount(props);
        if (mModel == null) {
            mModel = getModelImpl();
        }
        PRESENTER presenter = getPresenterImpl();
        if (presenter != null) {
            mPresenter = presenter;
        }
        VIEW view = getViewImpl();
        if (view != null) {
            view.onCreate(mRuntimeContext, null);
            view.setEventNode(this);
            if (mPresenter != null) {
                mPresenter.subscribe(view);
                view.subscribeListPropertyChangedEvent(mPresenter.getListPropertyChangedEvent());
                view.subscribePropertyChangedEvent(mPresenter.getPropertyChangedEvent());
            }
        }
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public View getUIView() {
        VIEW view = getViewImpl();
        return view == null ? null : view.getView();
    }

    @Override
    public void componentWillUnmount() {
        VIEW view = getViewImpl();
        if (view != null) {
            view.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.end();
        }
        super.componentWillUnmount();
    }
}
