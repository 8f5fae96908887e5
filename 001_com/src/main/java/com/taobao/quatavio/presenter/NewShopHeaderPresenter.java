/*
 * Declares the shop header presenter's requests: follow or unfollow a shop, check the follow
 * state, fetch the user's phone numbers, look a user up by nick, and release resources.
 */
package com.taobao.quatavio.presenter;

public interface NewShopHeaderPresenter extends BasePresenter {

    /**
     * 销毁
     */
    public void destroy();

    /**
     * 用户收藏取消收藏
     */
    public void requestAttentionShopItem(long id, String tcCategoryId, int attentionType);

    /**
     * 用户是已收藏
     */
    public void requestAttentionState(long id);


    // 获取用户手机号码
    void requestUserPhone();

    // 查询用户信息
    void requestTbNick(String longNick);
}
