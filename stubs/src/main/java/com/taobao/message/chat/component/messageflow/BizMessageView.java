/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * A message item view component: the list gives it a row (a RelativeLayout) to fill with its
 * content holder, and binds the messages it supports to it.
 */
public abstract class BizMessageView<C, VH extends RecyclerView.ViewHolder>
        extends BaseComponent<MessageFlowContract.Props, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, Object>
        implements IMessageView {

    protected MessageFlowContract.Interface messageFlow;
    private boolean markReadAuto = true;

    /** Whether showing a message marks it read. */
    protected void setMarkReadAuto(boolean markReadAuto) {
        this.markReadAuto = markReadAuto;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    protected abstract VH onCreateContentHolder(RelativeLayout rootView, int viewType);

    protected abstract void onBindContentHolder(VH holder, MessageVO<C> messageVO, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout root = new RelativeLayout(parent.getContext());
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VH content = onCreateContentHolder(root, viewType);
        if (content != null && content.itemView.getParent() == null) {
            root.addView(content.itemView);
        }
        return new RowHolder(root, content);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MessageVO messageVO, int position) {
        RecyclerView.ViewHolder content = holder instanceof RowHolder ? ((RowHolder) holder).content : holder;
        if (content != null) {
            onBindContentHolder((VH) content, (MessageVO<C>) messageVO, position);
        }
    }

    @Override
    protected Object getModelImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    /** A row: the RelativeLayout given to the content holder. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final RecyclerView.ViewHolder content;

        public RowHolder(View itemView, RecyclerView.ViewHolder content) {
            super(itemView);
            this.content = content;
        }
    }

    /** A holder of one view, for item views that need nothing more. */
    public static class SimpleHolder extends RecyclerView.ViewHolder {
        public SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
