/*
 * Asks the server for activity popups for a mall page or the home page and shows at most one of
 * them, subject to a daily cap and per-popup show limits kept in DialogManagerShareManager. check
 * stops early if today's shown ids already reach the cap, and otherwise sends an async request. In
 * the callback, the first popup that passes shouldDialog is shown on the main thread and recorded.
 * CheckMallListener gets finishCheckMall(false) when nothing is shown or anything fails,
 * finishCheckMall(true) when a shown popup is cancelled, and stop() after the popup's link is
 * followed.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.MtopTaobaoXlifeMosappQueryActivityPopupRequest;
import com.taobao.quatavio.business.MtopTaobaoXlifeMosappQueryActivityPopupResponse;
import com.taobao.quatavio.business.GetMllPopupService;
import com.taobao.quatavio.business.MtopTaobaoXlifeMosappQueryActivityPopupResponseData;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.MallV4WXPageFragment;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.menu.MallPopMenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class MallPopupDialogManager {

    private static final String TAG = "MallPopupDialogManager";
    /**
     * Default daily cap, used when the DayTotalFatigueCount config is empty or is not a number.
     */
    public static final int MaxTimesOneDay = 2;
    /**
     * Set once a popup is shown and never cleared in this class; it is shared by all instances,
     * and LeaguerPopManager reads it to skip its own popup.
     */
    public static boolean hasPopMenu = false;

    private NotificationMenuManager menuManager;
    private DialogManagerShareManager shareManager;
    private CheckMallListener listener;
    private BaseContainerFragment fragment;

    public MallPopupDialogManager(Activity activity, BaseContainerFragment fragment) {
        menuManager = new NotificationMenuManager(activity);
        shareManager = DialogManagerShareManager.getInstance();
        this.fragment = fragment;
    }

    public boolean isDiaologShow(){
        return menuManager!=null && menuManager.isShowing();
    }

    /**
     * Each call replaces the listener, so only the most recent caller hears the outcome.
     */
    public void check(final long mallId, final CheckMallListener listener) {
        this.listener = listener;
        String ids = shareManager.getTodayPopDialogIds();
        if (!TextUtils.isEmpty(ids)) {
            // Today's ids are a comma-separated list whose count is the number of popups already
            // shown today; for example, "7,9" gives 2, which meets the default cap.
            int dialogTimes = ids.split(",").length;
            if (dialogTimes >= getMaxTimesOneDay()) {
                fail();
                return;
            }
        }

        final MtopTaobaoXlifeMosappQueryActivityPopupRequest request = new MtopTaobaoXlifeMosappQueryActivityPopupRequest();
        // The home page fragment asks for HOME popups without a mall id; any other fragment asks
        // for MALL popups of mallId.
        if(fragment instanceof MallV4WXPageFragment){
            request.setShowPage("HOME");
        }else {
            request.setMallId(mallId);
            request.setShowPage("MALL");
        }

        Logger.d("MtopRequest: " + request.getAPI_NAME() + ",  " + JSON.toJSONString(request));
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(
                request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        BaseOutDo dataDO = MtopConvert.convertJsonToOutputDO(response.getBytedata(),
                                MtopTaobaoXlifeMosappQueryActivityPopupResponse.class);
                        MtopTaobaoXlifeMosappQueryActivityPopupResponseData result
                                = (MtopTaobaoXlifeMosappQueryActivityPopupResponseData) dataDO.getData();
                        // A null data list or a failed conversion throws here and is handled as a
                        // failure by the catch below.
                        int length = result.data.size();
                        for (int i = 0; i < length; i++) {
                            final MtopTaobaoXlifeMosappQueryActivityPopupResponseData.PopupData popupData = result.data.get(i);
                            // Only the first popup that passes is shown, and the return skips both
                            // the rest of the list and the fail() after the loop.
                            if (shouldDialog(popupData)) {
                                MallPopMenuView menuView = new MallPopMenuView(toHomePagePopup(popupData), mallId, new MallPopMenuView.MallPopMenuListener() {
                                    @Override
                                    public void afterNav() {
                                        // After the link is followed, showLimit is recorded for
                                        // this id, which is the value shouldDialog compares
                                        // against, and the listener gets stop() rather than a
                                        // finish result.
                                        shareManager.addMallPopDialogShowData(popupData.id, popupData.showLimit);
                                        stop();
                                    }
                                });
                                menuManager.setMenuView(menuView);
                                menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        success();
                                    }
                                });
                                // The dialog is shown through the main looper, so the code does
                                // not depend on the thread the callback runs on.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        menuManager.showDialog();
                                    }
                                });

                                // The id is recorded as soon as the show is posted, before the
                                // dialog appears, so a later check on the same day skips it.
                                shareManager.addTodayPopDialogId(popupData.id);
                                shareManager.addMallPopDialogShowData(popupData.id, 1);
                                hasPopMenu = true;
                                return;
                            }
                        }
                        fail();
                    } catch (Exception e) {
                        fail();
                    }

                } else {
                    fail();
                }
            }
        }).asyncRequest();
    }

    /**
     * Only ACTIVITY popups qualify. A popup is rejected if today's cap is reached or its id is
     * already in today's list, and accepted if it has no stored count or its count is below
     * showLimit. The commas make the match exact: id "1" is not found in "11,21", because ",1,"
     * does not occur in ",11,21,".
     */
    private boolean shouldDialog(MtopTaobaoXlifeMosappQueryActivityPopupResponseData.PopupData popupData) {
        if (popupData != null && "ACTIVITY".equals(popupData.type)) {
            String id = popupData.id;
            String ids = shareManager.getTodayPopDialogIds();
            if (!TextUtils.isEmpty(ids)) {
                int dialogTimes = ids.split(",").length;
                if (dialogTimes >= getMaxTimesOneDay() || ("," + ids + ",").contains("," + id + ",")) {
                    return false;
                }
            }
            HashMap<String, Integer> dialogShowTimesPerId = shareManager.getMallPopDialogShowData();
            if (dialogShowTimesPerId.size() == 0
                    || dialogShowTimesPerId.get(id) == null
                    || dialogShowTimesPerId.get(id) < popupData.showLimit) {
                return true;
            }
        }
        return false;
    }

    private int getMaxTimesOneDay() {
        // The daily cap comes from remote config; for example, "3" allows three popups a day,
        // while "" or "abc" keeps the default of 2.
        String dg = OrangeConfigUtil.getConfig("DayTotalFatigueCount", "");
        int dayMaxTimes = MaxTimesOneDay;
        if (!TextUtils.isEmpty(dg)) {
            try {
                dayMaxTimes = Integer.valueOf(dg);
            } catch (NumberFormatException e) {
                // 获取失败
            }
        }
        return dayMaxTimes;
    }

    public void destroy() {
        if (menuManager != null) {
            menuManager.dismiss();
        }
    }

    private void stop() {
        if (listener != null) {
            listener.stop();
        }
    }

    private void success() {
        if (listener != null) {
            listener.finishCheckMall(true);
        }
    }

    private void fail() {
        if (listener != null) {
            listener.finishCheckMall(false);
        }
    }

    public interface CheckMallListener {
        public void finishCheckMall(boolean dialogDisappear);
        public void stop();
    }

    /**
     * The popup's picture, title and link as the pop menu shows them. The activity popup has no
     * content type, so the menu shows the picture alone; an id that is not a number gives 0.
     */
    private static GetMllPopupService.HomePagePopup toHomePagePopup(
            MtopTaobaoXlifeMosappQueryActivityPopupResponseData.PopupData popupData) {
        GetMllPopupService.HomePagePopup popup = new GetMllPopupService.HomePagePopup();
        popup.picUrl = popupData.picUrl;
        popup.title = popupData.title;
        popup.jumpLink = popupData.jumpLink;
        try {
            popup.id = Long.parseLong(popupData.id);
        } catch (NumberFormatException e) {
            popup.id = 0;
        }
        return popup;
    }
}
