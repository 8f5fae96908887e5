/*
 * Fetches and shows a fragment's promotion popups one at a time. check maps the fragment type to a
 * page id and name and requests that page's popups. It records a PopupShow track event for each
 * returned model and queues the models. showNextPopup then polls the queue, with each dismissal
 * scheduling the next popup 300 ms later. When the queue drains or the request fails, compelete
 * notifies the listener. Navigating from a popup calls stop instead.
 */
package com.quanoto.android.startup.promotionpopup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMall;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.startup.fragment.CartFragment;
import com.quanoto.android.startup.fragment.HomePageFragment;
import com.quanoto.android.startup.fragment.HomeSelectedFragment;
import com.quanoto.android.startup.fragment.MallFragment;
import com.quanoto.android.startup.fragment.ShoppingGuideHomeContainer;
import com.quanoto.android.startup.promotionpopup.model.HomePopupGetResponseData;
import com.quanoto.android.startup.promotionpopup.model.HomePopupGetResponseData.Model;
import com.quanoto.android.startup.promotionpopup.request.HomePagePopupRequest;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;
import com.quanoto.android.startup.promotionpopup.util.UserManager;
import com.quanoto.android.startup.promotionpopup.view.CouponPopMenuView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Description：优惠券弹窗管理器
 */
public class CouponPopupDialogManager {

    private static final String TAG = "CouponPopupDialogManage";
    /**
     * Models still to show; the queue is reset by check and destroy.
     */
    private Queue<Model> popupQueue = new LinkedList<>();
    private Fragment fragment;
    /**
     * Every manager created by showNextPopup is kept so destroy can dismiss any that are still
     * showing.
     */
    private List<NotificationMenuManager> menuManagerList = new ArrayList<>();
    /**
     * Static, so it is shared across instances. It is set true when a popup is about to show and
     * cleared by compelete and destroy.
     */
    public static boolean hasPopMenu;
    private CheckCouponListener listener;
    /**
     * Counts the popups actually started since the last check, 1-based, and is used only in logs.
     */
    private int currentIndex = 0;
    private String currentMallId = "";
    private String currentUserId = "";

    public CouponPopupDialogManager(Activity aActivity, Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Resets the index and queue before each request, so calling check again discards popups that
     * were not yet shown.
     */
    public void check(CheckCouponListener listener) {
        this.listener = listener;
        String mallId = ((MallSelectedMallParams) MegaMall.createInstance().getSelectedMall().getData()).mallId;
        String userId = UserManager.getUserId();
        currentMallId = mallId;
        currentUserId = userId;
        currentIndex = 0;
        popupQueue.clear();
        int pageId = 0;
        String pageName = HomePagePopupRequest.Page_Home;

        HomePagePopupRequest request = new HomePagePopupRequest();

        // Page ids: home 0, mall 1, shopping guide 2, cart 3, anything else 4 (mine). Only the
        // mall page adds the mall id to the request.
        if (isHomeFragment(fragment)) {
            pageId = 0;
            pageName = HomePagePopupRequest.Page_Home;
        } else if (fragment instanceof MallFragment) {
            pageId = 1;
            pageName = HomePagePopupRequest.Page_Mall;
            request.setMallId(String.valueOf(mallId));
        } else if (fragment instanceof ShoppingGuideHomeContainer) {
            pageId = 2;
            pageName = HomePagePopupRequest.Page_Guide;

        } else if (fragment instanceof CartFragment) {
            pageId = 3;
            pageName = HomePagePopupRequest.Page_ShoppingCart;

        } else {
            pageId = 4;
            pageName = HomePagePopupRequest.Page_Mine;
        }
        request.setPageId(String.valueOf(pageId));
        Log.d("MtopRequest: ", "mtop.alibaba.mos.app.homepage.popup,  " + JSON.toJSONString(request));
        // Effectively-final copies are needed so the anonymous callback can capture the page id
        // and name.
        int finalPageId = pageId;
        String finalPageName = pageName;
        request.sendRequest(new IMegaMTOPRequestDataEvents() {

            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
                compelete();
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult result) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(result);
                String jsonString = JSON.toJSONString(result.data);
                if (jsonString == null) {
                    compelete();
                    return;
                }

                HomePopupGetResponseData getResponseData = JSON.parseObject(jsonString, HomePopupGetResponseData.class);

                // An empty or missing data list ends the flow at once with compelete.
                if (getResponseData.data == null || getResponseData.data.isEmpty()) {
                    compelete();
                    return;
                }

                // The PopupShow event is committed for every returned model when it is queued,
                // before the popup is actually displayed.
                for (Model model : getResponseData.data) {
                    Map params = new HashMap<String, String>();
                    params.put("url_p", model.bus);
                    params.put("bannerId", model.rid);
                    TrackCommitEventParams trackCommitEventParams = TrackCommitEventParams.createInstanceOrNull("PopupShow");
                    trackCommitEventParams.pageName = finalPageName;
                    trackCommitEventParams.event = "PopupShow";
                    trackCommitEventParams.args = params;
                    MegaTrack.createInstance().commitEvent(trackCommitEventParams);
                    popupQueue.offer(model);
                }
                Log.d(TAG, "待显示弹窗数量: " + popupQueue.size());

                if (popupQueue.isEmpty()) {
                    compelete();
                    return;
                }

                // Once the queue holds at least one model, display starts; the rest follow through
                // the cancel listener.
                showNextPopup(finalPageId);
            }


            @Override
            public void onFailure(MTOPReceiveDataResult result) {
                IMegaMTOPRequestDataEvents.super.onFailure(result);
                compelete();
            }
        });
    }


    public static boolean isHomeFragment(Fragment fragment1) {
        return fragment1 instanceof HomeSelectedFragment ||
                fragment1 instanceof HomePageFragment;
    }


    private void showNextPopup(final int pageId) {
        // poll removes the head. A null result means the queue is drained, which is the normal end
        // of the chain.
        final Model model = popupQueue.poll();
        if (model == null) {
            Log.d(TAG, "所有弹窗已显示完毕");
            compelete();
            return;
        }


        final Activity activity = fragment.getActivity();
        // When the fragment has no live activity, each remaining model is skipped in turn until
        // the queue empties and compelete runs.
        if (activity == null || activity.isFinishing()) {
            Log.d(TAG, "Activity 已销毁，跳过当前弹窗");
            showNextPopup(pageId);
            return;
        }

        currentIndex++;
        Log.d(TAG, "开始显示第 " + currentIndex + " 个弹窗, rid: " + model.rid);

        // A new menu manager is made for each popup, so each dialog has its own cancel listener.
        final NotificationMenuManager currentMenuManager = new NotificationMenuManager(activity);
        menuManagerList.add(currentMenuManager);
        CouponPopMenuView couponPopMenuView = new CouponPopMenuView(model, new CouponPopMenuView.CouponPopMenuListener() {
            @Override
            public void afterNav() {
                // Navigating from the popup only notifies the listener. The queue is left as is,
                // so later popups still show if this dialog is then cancelled.
                stop();
            }
        });
        currentMenuManager.setMenuView(couponPopMenuView);

        currentMenuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
            @Override
            public void onCancel() {
                Log.d(TAG, "第 " + currentIndex + " 个弹窗已关闭");

                // The next popup is posted 300 ms after this one closes, on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showNextPopup(pageId);
                    }
                }, 300);

            }
        });

        hasPopMenu = true;
        // The dialog is shown from a main-thread post. The activity is checked again because it
        // may finish before the post runs, and in that case the next model is tried instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    currentMenuManager.showDialog();
                } else {
                    showNextPopup(pageId);
                }
            }
        });

    }

    /**
     * A model is shown if no dialog info is saved for the user and mall. Otherwise it is shown
     * unless both this page id and today's date, formatted as yyyy/MM/dd, are already recorded. A
     * model whose non-null pageIds list lacks this page is never shown.
     */
    private boolean shouldDialog(Model model, int pageId, String userId, String mallId) {
        if (model == null) {
            return false;
        }

        if (model.pageIds != null && !model.pageIds.contains(pageId)) {
            return false;
        }

        HomeDialogInfo dialogInfo = PromotionPopupSPUtil.Companion.getHomeDialogInfo(userId, String.valueOf(mallId));
        if (dialogInfo == null) {
            return true;
        }
        String nowDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis()));
        return !dialogInfo.containsResId(String.valueOf(pageId)) || !dialogInfo.containsTime(nowDate);// 只显示一次

    }

    private boolean shouldDialog(String userId, String mallId) {
        return !PromotionPopupSPUtil.Companion.hasShownToday(userId, String.valueOf(mallId));
    }

    private void stop() {
        if (listener != null) {
            listener.stop();
        }
    }

    /**
     * Clears the shared flag before notifying, so the listener sees no popup as pending.
     */
    private void compelete() {
        hasPopMenu = false;
        if (listener != null) {
            listener.compelete();
        }
    }

    /**
     * Dismisses only managers still showing, passing false, and does not notify the listener.
     */
    public void destroy() {
        Log.d(TAG, "destroy: 清理所有弹窗");

        for (NotificationMenuManager manager : menuManagerList) {
            if (manager != null && manager.isShowing()) {
                manager.dismiss(false);
            }
        }
        menuManagerList.clear();
        popupQueue.clear();
        currentIndex = 0;
        hasPopMenu = false;
    }

    public interface CheckCouponListener {
        void stop();

        void compelete();
    }
}
