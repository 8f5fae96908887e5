/*
 * Callbacks that the shop header presenter invokes when follow, follow-state, phone and nick
 * requests finish, plus getContext(). getContext() supplies the Context used to build requests
 * and, when it is a NewShopView, to show progress and the no-network state.
 */
package com.taobao.quatavio.presenter;

import android.content.Context;

import com.taobao.quatavio.business.datatype.UserInfo;

import java.util.List;

public interface NewShopHeaderView extends BaseView<NewShopHeaderPresenter> {
    /**
     * 关注成功
     */
    public void attentionSuccess();

    /**
     * 关注失败
     */
    public void attentionFail();

    /**
     * 取消关注成功
     */
    public void unAttentionSuccess();

    /**
     * 取消关注失败
     */
    public void unAttentionFail();

    /**
     * 是否已关注
     */
    public void attentionState(boolean isAttention);


    /**
     * 获取用户手机号码成功
     */
    void getUserPhoneSuccess(List<String> phoneNums);

    /**
     * 获取用户手机号码失败
     */
    void getUserPhoneFail();

    Context getContext();


    void getTbNickSuccess(UserInfo userInfo);

    void getTbNickFail();
}
