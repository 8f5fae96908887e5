/*
 * A process-wide singleton that keeps the shopping-cart item count per logged-in user and pushes
 * it to registered listeners. Listeners are held through weak references, so a collected listener
 * leaves a cleared entry that is skipped when notifying. A count arrives either through
 * notifyCartCount, which caches it for the current user, or through a ShoppingCartNumModel fetch,
 * which only delivers it. The static updateItemCountInCart draws a count into a badge TextView.
 */
package com.quanoto.android.miaojie_compat.util;

import android.view.View;
import android.widget.TextView;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.miaojie_compat.model.ShoppingCartNumModel;
import com.quanoto.android.miaojie_push_bundle.utils.mvp.ResponseCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 管理购物车商品数量,及刷新
 */
public class CartItemCountManager {
    /**
     * Set after the first successful fetch; register relies on the cache only when this flag and a
     * cached value for the user are both present.
     */
    private boolean hasGetItemCount;

    public interface UpdateItemCountInCartListener {
        public void updateItemCountInCart(int count);
    }

    /**
     * Keyed by getUserId(), which is 0 when there is no user; only notifyCartCount writes to it.
     */
    private Map<Long, Integer> cachedUserItemCountInCart;//需要保持每个用户的账户商品数量

    private List<WeakReference<UpdateItemCountInCartListener>> activitys;

    private CartItemCountManager() {
        if (activitys == null) {
            activitys = new ArrayList<WeakReference<UpdateItemCountInCartListener>>();
        }
        if (cachedUserItemCountInCart == null) {
            cachedUserItemCountInCart = new HashMap<Long, Integer>();
        }
    }

    /**
     * Created lazily inside the synchronized getter, so concurrent first calls share one instance.
     */
    private static CartItemCountManager cartItemCountManager;

    /**
     * 获取实例
     */

    public synchronized static CartItemCountManager getCartItemCountManager() {
        if (cartItemCountManager == null) {
            cartItemCountManager = new CartItemCountManager();
        }
        return cartItemCountManager;
    }


    /**
     * Compares by identity and returns the last matching index; it returns -1 for null or no
     * match. Cleared references never match a non-null listener.
     */
    private int findListenerIndex(UpdateItemCountInCartListener listener){
        if(listener == null){
            return -1;
        }

        int index = -1;
        for(int i=0;i< activitys.size(); i++){
            if(activitys.get(i).get() == listener){
                index = i;
            }
        }

        return index;
    }

    /**
     * A listener is added only once, but every call still delivers a count to it when the user is
     * logged in, either from the cache or from a fresh fetch.
     */
    public void register(UpdateItemCountInCartListener listener) {
        WeakReference<UpdateItemCountInCartListener> wr = new WeakReference<>(listener);
        final int _index = findListenerIndex(listener);
        if(_index == -1) {
            activitys.add(wr);
        }


        if (MegaUser.createInstance().isLogin().getData()) {
            Long userId = getUserId();
            if (hasGetItemCount && cachedUserItemCountInCart.get(userId) != null) {
                listener.updateItemCountInCart(cachedUserItemCountInCart.get(userId));
            } else {
                getItemCountInCart(listener);
            }
        }

    }

    public void unRegister(UpdateItemCountInCartListener listener) {
        final int _index = findListenerIndex(listener);
        if(_index != -1) {
            activitys.remove(_index);
        }
    }

    /**
     * With a null listener, a fetched count goes to every live registered listener; otherwise only
     * to the given one. When logged out, a non-null listener gets 0 and nothing else happens.
     * Errors and failures are ignored.
     */
    public void getItemCountInCart(final UpdateItemCountInCartListener listener){
        if(MegaUser.createInstance().isLogin().getData()){
            ShoppingCartNumModel.getShoppingCartNum(new ResponseCallBack<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    // The fetched value is delivered but not written to cachedUserItemCountInCart.
                    hasGetItemCount = true;
                    if(listener != null){
                        listener.updateItemCountInCart(data);
                    }else{
                        for(int i=0;i<activitys.size();i++){
                            if(activitys.get(i).get() != null) {
                                activitys.get(i).get().updateItemCountInCart(data);
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }else if(listener != null){
            listener.updateItemCountInCart(0);
        }
    }



    /**
     * A negative count means the value is unknown: it triggers a fetch that is broadcast to all
     * listeners. Any other value is cached for the current user and broadcast at once.
     */
    public void notifyCartCount(int count){
        if(count < 0){
            getItemCountInCart(null);
        }else {
            cachedUserItemCountInCart.put(getUserId(), count);
            for(int i=0;i<activitys.size();i++){
                if(activitys.get(i).get() != null) {
                    activitys.get(i).get().updateItemCountInCart(count);
                }
            }
        }
    }

    /**
     * Reads only the cache, so it returns 0 until notifyCartCount has stored a value for this
     * user.
     */
    public int getItemCount(){
        Integer count = cachedUserItemCountInCart.get(getUserId());
        if(count == null){
            return 0;
        }
        return count;
    }

    /**
     * Badge rule: zero or negative hides the view, 7 shows "7", and 150 shows "99+".
     */
    public static void updateItemCountInCart(TextView cartItemCount, int num) {
        if (cartItemCount == null) {
            return;
        }

        if (num <= 0) {
            cartItemCount.setVisibility(View.GONE);
        } else {
            cartItemCount.setVisibility(View.VISIBLE);
            if (num > 99) {
                cartItemCount.setText("99+");
            } else {
                cartItemCount.setText(String.valueOf(num));
            }
        }
    }

    /**
     * No user maps to 0; a userId that is not a numeric string makes Long.parseLong throw.
     */
    private Long getUserId() {
        UserAccountUser user = (UserAccountUser) MegaUser.createInstance().getUser().getData();
        return Long.parseLong(user == null ? "0" : user.userId);
    }
}
