/*
 * Decides whether to show a coupon popup on the current tab page, and shows at most one per check.
 * check() first applies a per-mall, once-a-day gate kept in shared preferences, then maps the
 * fragment type to a page id and requests the popup list. The first returned model that allows
 * this page and has not yet been shown for the mall is displayed on the main thread and recorded.
 * The stored listener then hears compelete() when the popup is cancelled, when nothing is shown or
 * on any failure, and hears stop() after the popup navigates.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.HomePopupGetRequest;
import com.taobao.quatavio.business.HomePopupGetResponse;
import com.taobao.quatavio.business.HomePopupGetResponseData;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.shoppingstreets.fragment.CarefullyChosenFragment;
import com.taobao.quatavio.fragment.MainTabH5Fragment;
import com.taobao.quatavio.fragment.MallContainerFragment;
import com.taobao.quatavio.fragment.MallWXPageFragment;
import com.taobao.quatavio.fragment.UgcFragment;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.menu.CouponPopMenuView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.shoppingguide.home.fragment.ShoppingGuideHomeFragment;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/**
 * One instance per container fragment, because the page id is chosen from the fragment's type.
 */
public class CouponPopupDialogManager {
    private static final String TAG = "CouponPopupDialogManager";
    private BaseContainerFragment fragment;
    private NotificationMenuManager menuManager;
    private CheckCouponListener listener;
    /**
     * Process-wide flag that is set to true once any popup has been shown; nothing in this class
     * ever clears it.
     */
    public static boolean hasPopMenu;

    public static boolean isHomeFragment(Fragment target) {
        return target instanceof CarefullyChosenFragment || target instanceof UgcFragment;
    }

    /**
     * Exactly one of these callbacks ends a check: compelete() when no popup ends up shown or the
     * shown one is cancelled, and stop() when the popup has navigated away.
     */
    public interface CheckCouponListener {
        /**
         * 弹出结束
         */
        void compelete();

        /**
         * 弹窗跳转后
         */
        void stop();
    }

    public CouponPopupDialogManager(Activity activity, BaseContainerFragment fragment) {
        this.menuManager = new NotificationMenuManager(activity);
        this.fragment = fragment;
    }

    /**
     * Null-safe, so check() can end without a listener having been given.
     */
    private void compelete() {
        if (listener != null) {
            listener.compelete();
        }
    }

    private void stop() {
        if (listener != null) {
            listener.stop();
        }
    }

    /**
     * Replaces any earlier listener, so only the latest caller is told how the check ended.
     */
    public void check(CheckCouponListener l) {
        this.listener = l;
        final long mallId = PersonalModel.getInstance().getLastVisitMallId();
        // This date gate runs before any network call; when no record exists for the mall it also
        // fails, and the check ends at once.
        if (!shouldDialog(mallId)) {
            compelete();
            return;
        }
        HomePopupGetRequest request = new HomePopupGetRequest();
        final int pageId;
        String page;
        // Only page ids 0 and 1 are sent to the server, and only the mall page sends the mall id.
        // Ids 2 to 4 are used only to filter the returned models locally.
        if (isHomeFragment(fragment)) {
            pageId = 0;
            page = "Page_Home";
            request.setPageId(pageId + "");
        } else if (fragment instanceof MallContainerFragment || fragment instanceof MallWXPageFragment) {
            pageId = 1;
            page = "Page_Mall";
            request.setMallId(mallId + "");
            request.setPageId(pageId + "");
        } else if (fragment instanceof ShoppingGuideHomeFragment) {
            pageId = 2;
            page = "Page_Guide";
        } else if (fragment instanceof MainTabH5Fragment) {
            pageId = 3;
            page = "Page_ShoppingCart";
        } else {
            pageId = 4;
            page = "Page_Mine";
        }
        final String aPage = page;
        Logger.d("MtopRequest: " + request.getAPI_NAME() + ",  " +
                JSON.toJSONString(request));
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        mtop.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                // An API failure skips the loop and goes straight to compelete() below.
                if (mtopResponse.isApiSuccess()) {
                    try {
                        // A null data object or list throws inside the try; the exception is
                        // caught and printed, and the check then ends in compelete().
                        BaseOutDo outputDO = (BaseOutDo) MtopConvert.convertJsonToOutputDO(mtopResponse.getBytedata(), HomePopupGetResponse.class);
                        HomePopupGetResponseData data = (HomePopupGetResponseData) outputDO.getData();
                        int dataSize = data.data.size();
                        // The first qualifying model wins, and the return inside the loop skips
                        // the final compelete(). The listener then waits for the popup to be
                        // cancelled or to navigate.
                        for (int i = 0; i < dataSize; i++) {
                            final HomePopupGetResponseData.Model model = data.data.get(i);
                            if (shouldDialog(model, pageId, mallId)) {
                                HashMap<String, String> args = new HashMap<>();
                                args.put("url_p", model.bus);
                                args.put("bannerId", model.rid);
                                TBSUtil.expose(aPage, "PopupShow", args);
                                CouponPopMenuView view = new CouponPopMenuView(model, mallId, new CouponPopMenuView.CouponPopMenuListener() {
                                    @Override
                                    public void afterNav() {
                                        CouponPopupDialogManager.this.stop();
                                    }
                                });
                                menuManager.setMenuView(view);
                                menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                                    @Override
                                    public void onCancel() {
                                        CouponPopupDialogManager.this.compelete();
                                    }
                                });
                                // The popup is shown through the main looper, since this callback
                                // is not assumed to run on the UI thread.
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        menuManager.showDialog();
                                    }
                                });
                                // Records the model's rid under this mall, so the per-model check
                                // rejects the same popup for this mall next time.
                                SharePreferenceHelper.getInstance().appendAlreadyShowMainDialog(model.rid, String.valueOf(mallId));
                                hasPopMenu = true;
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                compelete();
            }
        }).asyncRequest();

    }

    /**
     * Example: a model with pageIds [0, 1] is rejected on the guide page (pageId 2). A null
     * pageIds list means any page is allowed.
     */
    private boolean shouldDialog(HomePopupGetResponseData.Model model, int pageId, long mallId) {
        if (model == null)
            return false;

        List<Integer> pageIds = model.pageIds;
        if (pageIds != null && !pageIds.contains(pageId)) {
            return false;
        }


        // A missing record for the mall rejects every model, so nothing shows until some record
        // exists.
        HomeDialogInfo alreadyShowMainDialogInfo = SharePreferenceHelper.getInstance().getAlreadyShowMainDialog(String.valueOf(mallId));
        if (alreadyShowMainDialogInfo != null) {
            if (!alreadyShowMainDialogInfo.containsResId(model.rid)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Only dismisses the popup; the listener stays set.
     */
    public void destroy() {
        if (menuManager != null) {
            menuManager.dismiss();
        }
    }

    public boolean isDiaologShow() {
        return menuManager != null && menuManager.isShowing();
    }

    /**
     * Today is formatted as yyyy/MM/dd in the device's default time zone. The gate passes only
     * when the mall's record exists and does not yet hold that day.
     */
    private boolean shouldDialog(long mallId) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String timeStr = simpleDateFormat.format(date);

        HomeDialogInfo alreadyShowMainDialogInfo = SharePreferenceHelper.getInstance().getAlreadyShowMainDialog(String.valueOf(mallId));
        if (alreadyShowMainDialogInfo != null) {
            if (!alreadyShowMainDialogInfo.containsTime(timeStr)) {
                return true;
            }
        }

        return false;
    }


}
