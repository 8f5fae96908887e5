/*
 * Starts an IM chat with a shop's seller from the shop detail header. requestTbNick asks the
 * presenter for the seller's user info. On success, getTbNickSuccess copies the fields into a
 * CustomMessageInfoWrapper and opens a conversation through IMBundleImpl. The other view callbacks
 * have empty bodies here.
 */
package com.taobao.shoppingstreets.view.shoppoi;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.presenter.NewShopHeaderPresenter;
import com.taobao.quatavio.presenter.NewShopHeaderPresenterImpl;
import com.taobao.quatavio.presenter.NewShopHeaderView;
import com.taobao.quatavio.service.IMBundleImpl;

import java.util.List;

/**
 * 商铺详情，IM聊天辅助类
 */
public class ShopPOIHeaderHelper implements NewShopHeaderView {
    public Context context;
    public NewShopHeaderPresenter presenter;

    public ShopPOIHeaderHelper(Context context) {
        this.context = context;
        // the presenter registers itself through setPresenter
        new NewShopHeaderPresenterImpl(this);
    }

    public void onDestory() {
        // Unlike requestTbNick, this tolerates a presenter that was never set.
        if (presenter != null) presenter.destroy();
    }

    public void requestTbNick(String sellerId) {
        presenter.requestTbNick(sellerId);
    }

    @Override
    public void getTbNickSuccess(UserInfo userInfo) {
        // The talent case gets its own type: userType 2 with talentType 2 is sent as 3, while 2
        // with any other talentType stays 2.
        int userType = userInfo.userType;
        if(userType == 2 && userInfo.talentType == 2){
            userType = 3;
        }
        CustomMessageInfoWrapper infoWrapper = new CustomMessageInfoWrapper();
        infoWrapper.tbUserName = userInfo.getTbUserName();
        infoWrapper.tjUserName = userInfo.tjNick;
        infoWrapper.storeId = userInfo.storeId;
        infoWrapper.storeName = userInfo.storeName;
        infoWrapper.userInfo = userInfo.userInfo;
        // ownerId is left unset when tbUserId is empty; a non-numeric id makes Long.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(userInfo.tbUserId)){
            infoWrapper.ownerId = Long.valueOf(userInfo.tbUserId);
        }
        infoWrapper.headPicUrl = userInfo.logoUrl;
        infoWrapper.userType = userType;
        // Marks the conversation as started from the shop detail screen.
        infoWrapper.type = "shopDetail";
        IMBundleImpl imBundle = new IMBundleImpl();
        // The context given to the constructor must be a BaseActivity for this cast to succeed.
        imBundle.startConversion((BaseActivity) getContext(), infoWrapper);
    }

    @Override
    public void getTbNickFail() {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setPresenter(NewShopHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Deprecated
    public void getUserPhoneSuccess(List<String> mobileList) {

    }

    @Override
    @Deprecated
    public void getUserPhoneFail() {

    }

    @Deprecated
    @Override
    public void attentionSuccess() {

    }

    @Override
    @Deprecated
    public void attentionFail() {

    }

    @Override
    public void unAttentionSuccess() {

    }

    @Override
    public void unAttentionFail() {

    }

    @Override
    public void attentionState(boolean isFav) {
    }
}
