package com.quanoto.android.startup.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.startup.controller.lifecycle.OnKeyDownListener;
import com.quanoto.android.startup.controller.support.ISupportFragment;
import com.quanoto.android.startup.utils.model.ShoppingGuidePageTypeChange;

import de.greenrobot.event.EventBus;

/**
 * A first-level page of the main screen (one tab). From its creation to its destruction it is
 * subscribed to the event bus and hears the sign-in broadcasts, which it hands to
 * {@link #handleLoginAction}.
 */
public abstract class MJMainFragment extends Fragment implements ISupportFragment, OnKeyDownListener {

    /**
     * When true, a page keeps its view when the tab host detaches it (another tab is selected) and
     * gives it back when the tab is selected again; the page tears it down in onDestroy.
     */
    protected boolean retainViewAfterViewDestroy = true;

    private BroadcastReceiver loginReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoginAction action = null;
                try {
                    action = intent == null ? null : LoginAction.valueOf(intent.getAction());
                } catch (RuntimeException e) {
                    // an action that is no LoginAction is not ours
                }
                if (action != null) {
                    handleLoginAction(action);
                }
            }
        };
        LoginBroadcastHelper.registerLoginReceiver(requireContext(), loginReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(requireContext(), loginReceiver);
            loginReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    /** @return the path of the page's URL, for page names and tracking ("" when it has none) */
    public String getUrlPath() {
        return "";
    }

    /** A sign-in state change; pages that react to it override this and call {@link #handleLoginBroadcast}. */
    public void handleLoginAction(LoginAction action) {
        handleLoginBroadcast(action);
    }

    /** What every page does on a sign-in state change: nothing so far. */
    public void handleLoginBroadcast(LoginAction action) {
    }

    /** A new intent of the main screen, handed to the page of the current tab. */
    public void onNewIntent(Intent intent) {
    }

    /**
     * The child page shown inside this page: the child fragment that is added, visible and has its
     * menu shown (a pager shows the menu of its current page only).
     *
     * @return that child, or null when this page shows none
     */
    public Fragment getCurrentFragment() {
        if (!isAdded()) {
            return null;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child != null && child.isAdded() && child.isVisible() && child.isMenuVisible()) {
                return child;
            }
        }
        return null;
    }

    /** The guide tab changed between its user and its guider page. */
    public void onEventMainThread(ShoppingGuidePageTypeChange change) {
    }

    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
