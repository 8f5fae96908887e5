/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

/** The conversation list page: a list whose adapter and presenter subclasses may supply. */
public class TUIConversationFragment extends Fragment {
    protected View baseView;
    protected RecyclerView conversationList;
    protected ConversationListAdapter adapter;
    protected ConversationPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationList = new RecyclerView(inflater.getContext());
        conversationList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        baseView = conversationList;
        initView();
        return baseView;
    }

    /** Sets up the adapter and presenter and loads the list. */
    protected void initView() {
        adapter = initAdapter();
        presenter = initConversationPresenter();
        presenter.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, info) -> startChatActivity(getContext(), info));
        conversationList.setAdapter(adapter);
        presenter.loadConversation();
    }

    protected ConversationListAdapter initAdapter() {
        return new ConversationListAdapter();
    }

    protected ConversationPresenter initConversationPresenter() {
        return new ConversationPresenter();
    }

    /** Opens a conversation (no TUIKit chat page here: subclasses open theirs). */
    protected void startChatActivity(Context context, ConversationInfo conversationInfo) {
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }
}
