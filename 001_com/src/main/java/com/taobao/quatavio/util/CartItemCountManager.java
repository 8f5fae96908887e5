/*
 * Caches the shopping-cart item count per user and pushes updates to registered listeners. A
 * process-wide singleton holds the listeners through weak references, so a screen that is never
 * unregistered is not kept alive. Counts are stored by the current user id, so switching accounts
 * does not show another user's number. register serves the cached count once a fetch has succeeded
 * and otherwise fetches it. notifyCartCount either caches and broadcasts a known count or, given a
 * negative value, refetches and broadcasts the server's count.
 */
package com.taobao.quatavio.util;

import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.business.datamanager.AnniGetItemCountInCartService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.model.PersonalModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartItemCountManager {
    /**
     * Created lazily by getCartItemCountManager and shared by all callers.
     */
    private static CartItemCountManager cartItemCountManager;
    /**
     * Cleared references stay in the list and are skipped during broadcasts.
     */
    private List<WeakReference<UpdateItemCountInCartListener>> activitys;
    private Map<Long,Integer> cachedUserItemCountInCart;
    /**
     * Set on the first successful response and never reset; after that, register trusts the cache
     * for any user whose count is present.
     */
    private boolean hasGetItemCount;

    public interface UpdateItemCountInCartListener{
        void updateItemCountInCart(int num);
    }

    private CartItemCountManager(){
        if(activitys==null) {
            activitys = new ArrayList<WeakReference<UpdateItemCountInCartListener>>();
        }
        if(cachedUserItemCountInCart==null){
            cachedUserItemCountInCart=new HashMap<Long,Integer>();
        }
    }

    /**
     * Compares referents by identity and returns the last matching index, or -1 when the listener
     * is null or not found.
     */
    private int findListenerIndex(UpdateItemCountInCartListener listener){
        if(listener==null){
            return -1;
        }
        int index=-1;
        for(int i=0;i<activitys.size();i++){
            if(activitys.get(i).get()==listener){
                    index=i;
            }
        }
        return index;
    }

    public synchronized static CartItemCountManager getCartItemCountManager(){
        if(cartItemCountManager==null){
            cartItemCountManager=new CartItemCountManager();
        }
        return cartItemCountManager;
    }

    /**
     * Badge helper: hides the view for zero or less, shows the number up to 99, and shows "99+"
     * above that, e.g. 120 gives "99+".
     */
    public static void updateItemCountInCart(TextView currentView, int num){
        if (currentView == null){
           return;
        }
        if(num<=0){
            currentView.setVisibility(View.GONE);
        }else{
            currentView.setVisibility(View.VISIBLE);
            if(num > 99){
                currentView.setText("99+");
            }else {
                currentView.setText(String.valueOf(num));
            }

        }
    }

    /**
     * Returns 0 when no count is cached for the current user, and it does not start a fetch.
     */
    public int getItemCount(){
        Integer count=cachedUserItemCountInCart.get(PersonalModel.getInstance().getCurrentUserId());
        if(count==null){
           return 0;
        }else {
            return count.intValue();
        }
    }

    /**
     * With a listener, only that listener is updated; with null, every live registered listener
     * is. Network errors are ignored, so the cache and the listeners stay unchanged.
     */
    public void getItemCountInCart(final UpdateItemCountInCartListener listener) {
            AnniGetItemCountInCartService.getItemCountInCart(new CallBack(null) {
                @Override
                public void callBack(ResponseParameter parameter) {
                    hasGetItemCount=true;
                    // The response data is cast to GetItemCountInCartResponse, whose data field is
                    // the count.
                    AnniGetItemCountInCartService.GetItemCountInCartResponse mjGetItemCountInCartResponse = (AnniGetItemCountInCartService.GetItemCountInCartResponse) parameter.getMtopBaseReturn().getData();
                    cachedUserItemCountInCart.put(PersonalModel.getInstance().getCurrentUserId(),mjGetItemCountInCartResponse.data);
                    if (listener != null) {
                        listener.updateItemCountInCart(mjGetItemCountInCartResponse.data);
                    } else {
                        for (int i=0;i<activitys.size();i++) {
                            if(activitys.get(i).get()!=null) {
                                ((UpdateItemCountInCartListener)(activitys.get(i).get())).updateItemCountInCart(mjGetItemCountInCartResponse.data);
                            }
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {

                }
            });

    }

    /**
     * A negative count means unknown and triggers a server refresh broadcast to all listeners.
     * Zero or more is cached for the current user and pushed at once.
     */
    public void notifyCartCount(int count){
        if(count<0){
            getItemCountInCart(null);
        }else {
            cachedUserItemCountInCart.put(PersonalModel.getInstance().getCurrentUserId(),Integer.valueOf(count));
            for (int i=0;i<activitys.size();i++) {
                if(activitys.get(i).get()!=null) {
                    activitys.get(i).get().updateItemCountInCart(Integer.valueOf(count));
                }
            }
        }
    }

    /**
     * Adds the listener only if it is not already present. A logged-out user's listener is
     * registered but gets no initial count.
     */
    public void register(UpdateItemCountInCartListener mineActivity){
        WeakReference<UpdateItemCountInCartListener> weakReference=new WeakReference<UpdateItemCountInCartListener>(mineActivity);
        int curIndex = findListenerIndex(mineActivity);
        if(curIndex==-1){
            activitys.add(weakReference);
        }
        if(!UserLoginInfo.getInstance().isLogin()){
            return;
        }
        Long currentUserId= PersonalModel.getInstance().getCurrentUserId();
        // A cached count is delivered synchronously; otherwise the fetch reports only to this
        // listener.
        if(hasGetItemCount&&cachedUserItemCountInCart.get(currentUserId)!=null){
            mineActivity.updateItemCountInCart(cachedUserItemCountInCart.get(currentUserId).intValue());
        }else {
            getItemCountInCart(mineActivity);
        }
    }

    /**
     * Removes only the last matching entry; cleared references are not pruned here.
     */
    public void unRegister(UpdateItemCountInCartListener mineActivity){
        int curIndex = findListenerIndex(mineActivity);
        if(curIndex!=-1){
            activitys.remove(curIndex);
        }
    }



}
