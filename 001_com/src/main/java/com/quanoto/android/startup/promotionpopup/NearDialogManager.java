package com.quanoto.android.startup.promotionpopup;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.quanoto.android.startup.fragment.MallFragment;
import com.quanoto.android.startup.promotionpopup.model.MallDistanceComparator;
import com.quanoto.android.startup.promotionpopup.model.PersonalModel;
import com.taobao.quatavio.business.datatype.QueryCityListResponse;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse.MallBean;
import com.quanoto.android.startup.promotionpopup.service.FirstScreenManager;
import com.quanoto.android.startup.promotionpopup.util.LocationUtils;
import com.quanoto.android.startup.promotionpopup.util.NoticeDialog;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * Offers to switch the user to the nearest store from a bundled list when they are on the mall
 * page and close to a different store. checkDialog handles only MallFragment. checkNearMallByCache
 * finds the saved city and the nearest store closer than 0.5 to the current location. If that
 * store differs from the current one, it builds a two-button NoticeDialog. The dialog shows at
 * once or, while the first screen is up, after that screen finishes. Showing and dismissing it
 * post appear and disappear events on EventBus, and a static flag limits it to one showing per
 * process.
 */
public class NearDialogManager {
    private static final String TAG = "NearDialogManager";
    /**
     * Static and set in realShowDialog, so after the first showing no instance offers the switch
     * again in this process.
     */
    private static boolean hasShowMallDialog = false;

    public interface CheckNearDialogListener {
        public void stop();

        public void finishCheckNear(boolean isDiaologShow);
    }

    private CheckNearDialogListener listener;
    private MallDistanceComparator mallDistanceComparator = new MallDistanceComparator();

    public boolean isDiaologShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void checkDialog(MJMainActivity activity, final Object fragment, long currentMallId, CheckNearDialogListener listener) {
        this.listener = listener;
        // Other fragments get no store check, so the listener is told at once that nothing was
        // shown.
        if (fragment instanceof MallFragment) {
            checkNearMallByCache(activity, currentMallId);
        } else {
            if (listener != null) {
                listener.finishCheckNear(false);
            }
        }
    }


    private void checkNearMallByCache(final MJMainActivity activity, long currentMallId) {
        Properties properties = new Properties();
        properties.put("mallId", currentMallId + "");
        // The saved city name is mapped to a city id. With no match the id stays null, and the
        // test below skips the dialog.
        String realSelectProvinceString = PromotionPopupSPUtil.Companion.getSPFUtil().getString("REAL_CITY_NAME_KEY", "");
        QueryCityListResponse.CityBean cityBean = PersonalModel.getInstance().getCityBeanByCityName(realSelectProvinceString);
        String realSelectProvinceId = null;
        if (cityBean != null) {
            realSelectProvinceId = cityBean.getCityId();
        }
        // All four must hold: a positive current store id, no earlier showing, a known city id,
        // and no forced store selection.
        if (currentMallId > 0 && !hasShowMallDialog && !TextUtils.isEmpty(realSelectProvinceId) && !PersonalModel.getInstance().isForceShowSelectMall()) {
            List<MallBean> mallBeanList = PersonalModel.getInstance().getMallsByCityFromAsset();
            MallBean nearMall = null;
            if (mallBeanList != null && mallBeanList.size() > 0) {
                double nearDistance = Double.MAX_VALUE;
                for (MallBean mallBean : mallBeanList) {
                    double distance = -1;
                    try {
                        // A parse failure leaves distance at -1, which the test below rejects.
                        distance = LocationUtils.getDistanceFromCurrentLocation(Double.parseDouble(mallBean.getPosY()), Double.parseDouble(mallBean.getPosX()));
                    } catch (Exception e) {
                    }
                    // Keeps the closest store among those under 0.5. Example: distances 0.8, 0.3
                    // and 0.2 leave nearMall on the 0.2 store. If every distance is 0.5 or more,
                    // nearMall stays null and no dialog is built.
                    if (distance >= 0 && distance < nearDistance && distance < 0.5) {
                        nearDistance = distance;
                        nearMall = mallBean;
                    }
                }
                // 确定距离最近的营业点后，营业点不能是当前选中的营业点
                if (nearMall != null) {
                    // No dialog when the nearest store is already the selected one or has no
                    // positive id.
                    if (nearMall.getStoreId() > 0 && currentMallId != nearMall.getStoreId()) {
                        showMallDialog(activity, nearMall, realSelectProvinceId, realSelectProvinceString);
                    }
                }
            }
        }

        // Runs whether or not a dialog was built, so the listener hears finishCheckNear(false)
        // before the user answers. The cancel button later reports finishCheckNear(true).
        if (listener != null) {
            listener.finishCheckNear(false);
        }
    }


    public void destroy() {
        // Dismisses and drops the dialog, so isDiaologShow returns false afterwards.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private NoticeDialog dialog;

    private void showMallDialog(final MJMainActivity activity, final MallBean nearMall, final String realSelectProvinceId, final String realSelectProvinceString) {
        // A finishing activity cannot host a dialog, so nothing is built.
        if (!activity.isFinishing()) {
            // Any earlier dialog is dismissed first, so at most one is held.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new NoticeDialog(activity,
                    new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onClick(View view, int which) {
                            // which follows the order of the addNoticeButton calls below: index 0
                            // is the cancel button and index 1 the switch button.
                            switch (which) {
                                case 0: {
                                    // 取消
                                    if (listener != null) {
                                        listener.finishCheckNear(true);
                                    }
                                    break;
                                }
                                case 1: {
                                    // 切换营业点
                                    PersonalModel.getInstance().saveLastVisitMallId(nearMall.getStoreId());
                                    PersonalModel.getInstance().saveLastVisitMallName(nearMall.getStoreName());
                                    PersonalModel.getInstance().saveLastSelectCityId(realSelectProvinceId);
                                    PersonalModel.getInstance().saveLastSelectCityName(realSelectProvinceString);
                                    PromotionPopupSPUtil.Companion.getSPFUtil().putString("CITY_ID_KEY", realSelectProvinceId);
                                    PromotionPopupSPUtil.Companion.getSPFUtil().putString("CITY_NAME_KEY", realSelectProvinceString);
                                    if (listener != null) {
                                        listener.stop();
                                    }
                                    break;
                                }
                            }
                        }
                    });
            String notice = activity.getString(R.string.mall_diff_mall_notice, nearMall.getStoreName());
            dialog.setNotice(null, notice);
            dialog.addNoticeButton(activity.getString(R.string.cancel_text));
            dialog.addNoticeButton(activity.getString(R.string.switch_text));
            // While the first screen is up, showing waits for onScreenLifeListener.onFinish.
            if (FirstScreenManager.getInstance().isInShowing()) { // 判断首屏是否正在显示
                FirstScreenManager.getInstance().addScreenLifeListener(onScreenLifeListener); // 监听首屏结束
            } else {
                realShowDialog();
            }

        }
    }

    private void realShowDialog() {
        if (dialog != null) {
            dialog.show();
            // Set only after a real show, so a dialog that was deferred and never shown blocks no
            // later check.
            hasShowMallDialog = true;
            subscribeDialogAppearEvent();
            subscribeDialogDismissEvent();
        }
    }

    /**
     * 首屏监听器
     * <p>
     * 用于监听并及时销毁自身
     */
    private FirstScreenManager.OnScreenLifeListener onScreenLifeListener = new FirstScreenManager.OnScreenLifeListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            try {
                realShowDialog();
                // The listener removes itself after showing, so a later first-screen finish does
                // not show the dialog again.
                FirstScreenManager.getInstance().removeScreenLifeListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 抛出弹窗出现信号
     */
    private void postDialogAppearEvent(boolean isShown) {
        // Sends {"action":"main_tip_appear","data":1} when the dialog is shown and data 0 when it
        // is dismissed.
        String data = "{\"action\":\"main_tip_appear\",\"data\":" + (isShown ? 1 : 0) + "}";
        H5MsgEvent event = new H5MsgEvent(data);
        EventBus.getDefault().post(event);
    }

    /**
     * 弹窗消失的监听
     */
    private void subscribeDialogDismissEvent() {
        // Attached after show; it reports each dismissal as data 0.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 弹窗消失
                postDialogAppearEvent(false);
            }
        });
    }

    private void subscribeDialogAppearEvent() {

        postDialogAppearEvent(true);
    }
}
