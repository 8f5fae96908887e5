/*
 * Presenter for the shop header that starts follow, unfollow, follow-state, phone-number and
 * nick-lookup requests and routes their results back to the view. Each request method destroys any
 * earlier business object of the same kind, builds a new one bound to the shared handler and
 * starts the call. Results arrive as Messages on callBack, which dismisses progress and dispatches
 * on msg.what to the view. The view is held weakly, so callBack checks that it is still alive, and
 * destroy() releases whatever requests are still held.
 */
package com.taobao.quatavio.presenter;

import android.os.Message;

import com.taobao.quatavio.business.AttentionShopItemBusiness;
import com.taobao.quatavio.business.GetUserPhoneBusiness;
import com.taobao.quatavio.business.MtopHasAttentionBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.taobao.quatavio.business.QueryUserInfoByTbNicksBusiness;
import com.taobao.shoppingstreets.business.UNAttentionShopItemBusiness;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewShopHeaderPresenterImpl implements NewShopHeaderPresenter {

    /**
     * Weak so that the presenter does not keep the view, and its Context, alive; get() may return
     * null once the view is collected.
     */
    public WeakReference<NewShopHeaderView> view;

    /**
     * 用户收藏 相关数据
     */
    public AttentionShopItemBusiness attentionShopItemBusiness;
    /**
     * 用户取消收藏 相关数据
     */
    public UNAttentionShopItemBusiness unAttentionShopItemBusiness;
    /**
     * 用户是否关注店铺 查询
     */
    public MtopHasAttentionBusiness mtopHasAttentionBusiness;


    //获取用户手机号码
    public GetUserPhoneBusiness getUserPhoneBusiness;
    //根据淘宝昵称查找用户信息
    public QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;


    /**
     * Wraps the view weakly and registers this presenter with it; the view must be non-null here
     * because get() is dereferenced at once.
     */
    public NewShopHeaderPresenterImpl(NewShopHeaderView view) {
        this.view = new WeakReference<NewShopHeaderView>(view);
        this.view.get().setPresenter(this);
    }

    /**
     * Destroys each of the five business objects that may still be held and nulls its field, so
     * that a later request method builds a fresh one.
     */
    @Override
    public void destroy() {
        if (this.attentionShopItemBusiness != null) {
            this.attentionShopItemBusiness.destroy();
            this.attentionShopItemBusiness = null;
        }
        if (this.getUserPhoneBusiness != null) {
            this.getUserPhoneBusiness.destroy();
            this.getUserPhoneBusiness = null;
        }

        if (this.queryUserInfoByTbNicksBusiness != null) {
            this.queryUserInfoByTbNicksBusiness.destroy();
            this.queryUserInfoByTbNicksBusiness = null;
        }
        if (this.unAttentionShopItemBusiness != null) {
            this.unAttentionShopItemBusiness.destroy();
            this.unAttentionShopItemBusiness = null;
        }
        if (this.mtopHasAttentionBusiness != null) {
            this.mtopHasAttentionBusiness.destroy();
            this.mtopHasAttentionBusiness = null;
        }

    }

    @Override
    public void requestAttentionShopItem(long id, String tcCategoryId, int attentionType) {

        if (this.view.get() != null) {

            // attentionType 0 means unfollow and any other value means follow; for example 0
            // builds an UNAttentionShopItemBusiness and calls unAttentionShop(id), while 1 or -1
            // call attentionShop(id).
            if (attentionType == 0) {
                // The previous unfollow request is destroyed before it is replaced, so the field
                // never holds more than one at a time.
                if (this.unAttentionShopItemBusiness != null) {
                    this.unAttentionShopItemBusiness.destroy();
                    this.unAttentionShopItemBusiness = null;
                }
                this.unAttentionShopItemBusiness = new UNAttentionShopItemBusiness(handler, view.get().getContext());
                this.unAttentionShopItemBusiness.unAttentionShop(id);

                // Progress is shown only when the view's Context is a NewShopView; callBack
                // dismisses it under the same check when any result arrives.
                if (this.view.get().getContext() instanceof NewShopView) {
                    ((NewShopView) this.view.get().getContext()).showProgress();
                }
            } else {
                if (this.attentionShopItemBusiness != null) {
                    this.attentionShopItemBusiness.destroy();
                    this.attentionShopItemBusiness = null;
                }
                this.attentionShopItemBusiness = new AttentionShopItemBusiness(handler, view.get().getContext());
                this.attentionShopItemBusiness.attentionShop(id);
                if (this.view.get().getContext() instanceof NewShopView) {
                    ((NewShopView) this.view.get().getContext()).showProgress();
                }
            }

        }
    }

    @Override
    public void requestAttentionState(long id) {
        if (this.mtopHasAttentionBusiness != null) {
            this.mtopHasAttentionBusiness.destroy();
            this.mtopHasAttentionBusiness = null;
        }
        // Requires the view to be alive, because view.get() is dereferenced here with no null
        // check; callBack still dismisses progress when the follow-state result arrives.
        this.mtopHasAttentionBusiness = new MtopHasAttentionBusiness(handler, view.get().getContext());
        this.mtopHasAttentionBusiness.hasAttentionShop(id);
    }

    @Override
    public void requestTbNick(String longNick) {
        if (this.view.get() != null) {
            if (this.queryUserInfoByTbNicksBusiness != null) {
                this.queryUserInfoByTbNicksBusiness.destroy();
                this.queryUserInfoByTbNicksBusiness = null;
            }
            this.queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(handler, view.get().getContext());
            // Wraps the single nick as a JSON-style array string; for example the nick abc becomes
            // ["abc"].
            String tbNicksStr = "[\"" + longNick + "\"]";
            queryUserInfoByTbNicksBusiness.query(tbNicksStr);

            if (this.view.get().getContext() instanceof NewShopView) {
                ((NewShopView) this.view.get().getContext()).showProgress();
            }
        }

    }

    // 获取用户手机号码
    @Override
    public void requestUserPhone() {
        if (this.view.get() != null) {
            if (this.getUserPhoneBusiness != null) {
                this.getUserPhoneBusiness.destroy();
                this.getUserPhoneBusiness = null;
            }
            this.getUserPhoneBusiness = new GetUserPhoneBusiness(handler, view.get().getContext());
            // The query is keyed by the current user id from PersonalModel, not by any value about
            // the shop.
            this.getUserPhoneBusiness.query(PersonalModel.getInstance().getCurrentUserId());

            if (this.view.get().getContext() instanceof NewShopView) {
                ((NewShopView) this.view.get().getContext()).showProgress();
            }
        }
    }

    /**
     * Receives every business result posted through handler. While the view is alive it dismisses
     * progress first, whatever the outcome, and then maps msg.what to a view callback; codes not
     * listed do nothing beyond the dismiss.
     */
    public SafeHandlerCallBack callBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            if (NewShopHeaderPresenterImpl.this.view.get() != null) {
                if (NewShopHeaderPresenterImpl.this.view.get().getContext() instanceof NewShopView) {
                    ((NewShopView) NewShopHeaderPresenterImpl.this.view.get().getContext()).dismissProgress();
                }

                switch (msg.what) {
                    case 80012: // 关注成功
                        NewShopHeaderPresenterImpl.this.view.get().attentionSuccess();
                        break;
                    case 80013: // 关注失败
                        NewShopHeaderPresenterImpl.this.view.get().attentionFail();
                        break;
                    // Only a NewShopView Context can show the no-network state; for any other
                    // Context this code does nothing.
                    case 39313: // 无网络
                        if (NewShopHeaderPresenterImpl.this.view.get().getContext() instanceof NewShopView) {
                            ((NewShopView) NewShopHeaderPresenterImpl.this.view.get().getContext()).getDetailNoNet();
                        }
                        break;
                    case 80001: // 取消关注成功
                        NewShopHeaderPresenterImpl.this.view.get().unAttentionSuccess();
                        break;
                    case 80002: // 取消关注失败
                        NewShopHeaderPresenterImpl.this.view.get().unAttentionFail();
                        break;
                    case 80003: // 已关注
                        NewShopHeaderPresenterImpl.this.view.get().attentionState(true);
                        break;
                    case 80004: // 未关注
                        NewShopHeaderPresenterImpl.this.view.get().attentionState(false);
                        break;
                    case 11056: // 获取手机号码成功
                        // msg.obj is cast to the phone response type, and its data list is passed
                        // to the view as it is, possibly null.
                        ArrayList<String> phoneNums = ((MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj).data;
                        NewShopHeaderPresenterImpl.this.view.get().getUserPhoneSuccess(phoneNums);
                        break;
                    case 11057: // 获取手机号码失败
                        NewShopHeaderPresenterImpl.this.view.get().getUserPhoneFail();
                        break;
                    case 80098: // 查询用户信息成功
                        List<UserInfo> userInfos = ((MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj).data;
                        // Only the first user in the result is used; a null or empty list is
                        // reported as a failure, the same as code 70013.
                        if (userInfos != null && userInfos.size() > 0) {
                            UserInfo userInfo = userInfos.get(0);
                            NewShopHeaderPresenterImpl.this.view.get().getTbNickSuccess(userInfo);
                        } else {
                            NewShopHeaderPresenterImpl.this.view.get().getTbNickFail();
                        }
                        break;
                    case 70013: // 查询用户信息失败
                        NewShopHeaderPresenterImpl.this.view.get().getTbNickFail();
                        break;
                }
            }

        }
    };

    /**
     * Field initializers run in the order they are written, so callBack is already set when this
     * handler is built; the request methods give this handler to each business object.
     */
    public SafeHandler handler = new SafeHandler(callBack);
}
