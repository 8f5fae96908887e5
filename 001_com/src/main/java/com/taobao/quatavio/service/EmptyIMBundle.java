package com.taobao.quatavio.service;

import android.content.Context;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;

/**
 * No-op IMBundle: every method returns at once, so listeners passed in are never called and unread
 * queries get no answer.
 */
public class EmptyIMBundle implements IMBundle {
    @Override
    public void autoJump2ImWhenEveryDayFirstLaunch(Context context){
        return;
    }

    @Override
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

    @Override
    public void addUnReadListener(Context context, String targetId, ConversationUnreadListener conversationUnreadListener) {
        return;
    }

    @Override
    public void removeUnReadListener(Context context, String targetId) {
        return;
    }

    @Override
    public void addUnReadByTargetIdObserver(Context context, String targetId, ConversationUnreadListener conversationUnreadListener) {
        return;
    }

    @Override
    public void removeUnReadByTargetId(Context context, String targetId) {
        return;
    }

    @Override
    public void startConversion(BaseActivity baseActivity, CustomMessageInfoWrapper customMessageInfoWrapper){
        return;
    }
}
