/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow;

import android.os.Bundle;
import android.view.View;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.DefaultMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.DefaultMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.presenter.MessageFlowPresenter;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message list of a chat page: a {@link DefaultMessageFlowView} driven by the app's
 * MessageFlowPresenter over a model of the conversation's messages (the page's "conversationCode"
 * parameter, read from the account's messagesdkwrapper MessageService).
 */
public class MessageFlowComponent extends BaseComponent<MessageFlowContract.Props, BaseState, AbMessageFlowView, AbMessageFlowPresenter, IMessageVOModel>
        implements MessageFlowContract.IMessageFlow {
    public static final String NAME = MessageFlowContract.NAME;

    private final List<IMessageView> itemViews = new CopyOnWriteArrayList<>();
    private AbMessageFlowView view;
    private AbMessageFlowPresenter presenter;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected AbMessageFlowView getViewImpl() {
        if (view == null) {
            view = new DefaultMessageFlowView(itemViews);
        }
        return view;
    }

    @Override
    protected AbMessageFlowPresenter getPresenterImpl() {
        if (presenter == null) {
            IMessageVOModel model = mModel != null ? mModel : getModelImpl();
            mModel = model;
            MessageFlowContract.Props props = mProps != null ? mProps : new MessageFlowContract.Props();
            presenter = new MessageFlowPresenter(getViewImpl(), model, props);
        }
        return presenter;
    }

    @Override
    protected IMessageVOModel getModelImpl() {
        String identifier = mRuntimeContext == null ? null : mRuntimeContext.getIdentifier();
        Bundle param = mRuntimeContext == null ? null : mRuntimeContext.getParam();
        String dataSource = param == null ? null : param.getString("datasourceType");
        String code = param == null ? null : param.getString("conversationCode");
        return new DefaultMessageVOModel(identifier, dataSource, code);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void componentWillUnmount() {
        if (mModel != null) {
            mModel.onStop();
        }
        super.componentWillUnmount();
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return mModel == null ? new java.util.ArrayList<MessageVO>() : mModel.getMessageVOList();
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        getViewImpl().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void scrollToBottom() {
        getViewImpl().scrollToBottom();
    }

    @Override
    public boolean smartReload() {
        return mPresenter != null && mPresenter.smartReload();
    }

    @Override
    public void addFixedHeaderView(View headerView) {
        getViewImpl().addFixedHeaderView(headerView);
    }

    @Override
    public void addBottomMaskView(View maskView, int height) {
        getViewImpl().addBottomMaskView(maskView, height);
    }

    @Override
    public void removeBottomMaskView(View maskView) {
        getViewImpl().removeBottomMaskView(maskView);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getViewImpl().canScrollVertically(direction);
    }
}
