/*
 * No-op IMBundle: calls for login, logout, unread listeners and starting a conversation are
 * accepted and do nothing. Only three methods return something: firstInit reports false,
 * getIMFragment builds a new IMTestFragment, and getInitDependency returns an empty list.
 */
package com.taobao.quatavio.service;

import android.content.Context;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.IMTestFragment;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;

public class EmptyIMBundle implements IMBundle {
    public void autoJump2ImWhenEveryDayFirstLaunch(Context context){
        return;
    }

    /**
     * The listener is never invoked, so a caller waiting on an unread count gets no answer.
     */
    public void queryUnReadByTargetId(Context context, String targetId, ConversationUnreadListener conversationUnreadListener) {
        return;
    }

    @Override
    public void logIn(){
        return;
    }

    @Override
    public void logOut(){
        return;
    }

    /**
     * Nothing is registered, so the matching remove calls have nothing to undo.
     */
    public void addUnReadListener(Context context, String targetId, ConversationUnreadListener conversationUnreadListener) {
        return;
    }

    public void removeUnReadListener(Context context, String targetId) {
        return;
    }

    public void addUnReadByTargetIdObserver(Context context, String targetId, ConversationUnreadListener conversationUnreadListener) {
        return;
    }

    public void removeUnReadByTargetId(Context context, String targetId) {
        return;
    }

    @Override
    public void startConversion(BaseActivity baseActivity, CustomMessageInfoWrapper customMessageInfoWrapper){
        return;
    }

    @Override
    public boolean firstInit() {
        return false;
    }

    @Override
    public void secondInit() {
        return;
    }

    @Override
    public BaseContainerFragment getIMFragment() {
        // A fresh fragment is built on each call, so callers should not expect the same instance
        // back twice.
        return new IMTestFragment();
    }

    @Override
    public void addUnReadListener(Context context, ConversationUnreadListener listener) {
        return;
    }

    @Override
    public void removeUnReadListener(Context context) {
        return;
    }

    @Override
    public void destroyUnReadListener(Context context) {
        return;
    }

    /**
     * The IM bundle waits for no other bundle.
     */
    @Override
    public java.util.ArrayList<String> getInitDependency() {
        // A new mutable list on each call, so a caller adding to it does not change later results.
        return new java.util.ArrayList<String>();
    }
}
