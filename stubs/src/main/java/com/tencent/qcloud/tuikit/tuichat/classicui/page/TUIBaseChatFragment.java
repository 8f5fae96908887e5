/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;

/**
 * A chat page. Its view is {@link #getLayoutResID()} (or a plain column) holding a
 * {@link TitleBarLayout} and a {@link ChatView}; those missing from the layout are added.
 */
public abstract class TUIBaseChatFragment extends Fragment {
    protected View baseView;
    protected TitleBarLayout titleBar;
    protected ChatView chatView;
    protected String mChatBackgroundThumbnailUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutResID();
        if (layout != 0) {
            baseView = inflater.inflate(layout, container, false);
        } else {
            LinearLayout column = new LinearLayout(inflater.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            baseView = column;
        }
        titleBar = find(baseView, TitleBarLayout.class);
        chatView = find(baseView, ChatView.class);
        if (baseView instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) baseView;
            if (titleBar == null) {
                titleBar = new TitleBarLayout(inflater.getContext());
                root.addView(titleBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (chatView == null) {
                chatView = new ChatView(inflater.getContext());
                root.addView(chatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return baseView;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's layout; 0 for a plain column. */
    protected int getLayoutResID() {
        return 0;
    }

    /** Sets up the title bar and the list's taps. */
    protected void initView() {
        ChatInfo info = getChatInfo();
        if (titleBar != null && info != null) {
            titleBar.setTitle(info.getChatName() != null ? info.getChatName() : info.getId(), ITitleBarLayout.Position.MIDDLE);
            titleBar.setOnLeftClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
        if (chatView != null) {
            chatView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onUserIconClick(View view, TUIMessageBean messageBean) {
                    onUserIconClicked(messageBean);
                }

                @Override
                public void onUserIconLongClick(View view, TUIMessageBean messageBean) {
                    onUserIconLongClicked(messageBean);
                }
            });
        }
    }

    /** Shows the chat's name in the middle of the title bar. */
    protected void refreshChatName(String chatName) {
        if (titleBar != null) {
            titleBar.setTitle(chatName, ITitleBarLayout.Position.MIDDLE);
        }
    }

    protected void onUserIconClicked(TUIMessageBean messageBean) {
    }

    protected void onUserIconLongClicked(TUIMessageBean messageBean) {
    }

    public abstract ChatPresenter getPresenter();

    public abstract ChatInfo getChatInfo();

    @Override
    public void onDestroyView() {
        ChatPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.destroyListener();
        }
        super.onDestroyView();
    }
}
