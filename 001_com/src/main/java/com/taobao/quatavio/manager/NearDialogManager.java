/*
 * Checks whether the user is near a different mall than the one being viewed and, if so, asks with
 * a two-button notice dialog whether to switch. checkDialog runs only when the located city equals
 * the last selected city. It sorts that city's cached malls with the distance comparator and takes
 * the first one whose type is not 1. It shows the dialog only if that mall differs from mallId and
 * lies at a distance in (0, 0.5]. The listener learns the outcome: finishCheckNear(false) when no
 * dialog appears, finishCheckNear(true) on cancel, and stop() after a switch. Showing and
 * dismissing the dialog are announced to the page as H5MsgEvent JSON on the default EventBus.
 */
package com.taobao.quatavio.manager;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.MallDistanceComparator;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class NearDialogManager {
    private static final String TAG = NearDialogManager.class.getSimpleName();

    /**
     * Preferences are read from here for the located city code and name, under REAL_CITY_CODE_KEY
     * and REAL_CITY_NAME_KEY.
     */
    private SharedPreferences spf = SharePreferenceHelper.getInstance().getSharedPreferences();

    /**
     * Holds at most one dialog. showMallDialog replaces it and destroy clears it, and
     * isDiaologShow reports on it.
     */
    private NoticeDialog dialog;

    /**
     * Sorts the cached mall list in place before the first non-type-1 entry is taken, so the
     * comparator's order decides which mall counts as nearest.
     */
    private MallDistanceComparator comparator = new MallDistanceComparator();
    /**
     * Overwritten on every checkDialog call, including with null. The dialog's click handler reads
     * this field when a button is pressed, so a later check with another listener redirects that
     * click.
     */
    private CheckNearDialogListener listener;

    /**
     * Static, so it is shared by all instances. Once a dialog has been shown, every later check
     * skips the prompt until the class is reloaded.
     */
    private static boolean hasShowMallDialog = false; //保存是否展示过mall dialog

    /**
     * finishCheckNear(false) means no dialog was shown and finishCheckNear(true) means the user
     * cancelled. stop() follows a switch to the nearby mall after the new selection is saved.
     */
    public interface CheckNearDialogListener {
        void finishCheckNear(boolean isDialogShowing);
        void stop();
    }

    public NearDialogManager() {
    }

    /**
     * Passing null also clears any listener stored by an earlier call, so nothing is notified for
     * this check.
     */
    public void checkDialog(final MainActivity activity, final Object page, final long mallId) {
        checkDialog(activity, page, mallId, null);
    }

    /**
     * True only while a dialog object exists and is currently on screen.
     */
    public boolean isDiaologShow() {
        boolean isShowing = false;
        if(dialog != null && dialog.isShowing()) {
            isShowing = true;
        }
        return isShowing;
    }

    /**
     * Example: mallId 12 and a located city equal to the last selected one, with the first
     * non-type-1 mall after sorting being id 34 at distance 0.3. Then the PopMallSwitch click is
     * logged and the dialog is shown. At 0.6 or 0, or when that mall is 12 itself, nothing is
     * shown and the listener gets finishCheckNear(false).
     */
    public void checkDialog(final MainActivity activity, final Object page, final long mallId, final CheckNearDialogListener listener) {
        this.listener = listener;
        Properties properties= new Properties();
        // Stringified mall id attached to the PopMallSwitch tracking event.
        properties.put("mallId", ""+ mallId);

        boolean isShow = false;
        String lastCityCode = PersonalModel.getInstance().getLastSelectCityCode();
        //用户定位
        String userLocationCityCode = spf.getString("REAL_CITY_CODE_KEY", "");
        String userLocationCityName = spf.getString("REAL_CITY_NAME_KEY", "");
        // All must hold: a positive current mall, no prompt yet, and a non-empty located city code
        // equal to the non-empty last selected city code.
        if (mallId > 0 && !hasShowMallDialog && !TextUtils.isEmpty(userLocationCityCode)
                && !TextUtils.isEmpty(lastCityCode) && userLocationCityCode.equals(lastCityCode)) {
            List<MallListInfo.MallItemInfo> list = PersonalModel.getInstance().getCachedMallsByCity(userLocationCityCode);
            if (list != null && list.size() > 0) {
                Collections.sort(list, comparator);
                MallListInfo.MallItemInfo nearMall = null;
                // Entries of type 1 are never offered; if every cached mall is type 1 no dialog
                // appears.
                for (MallListInfo.MallItemInfo info : list) {
                    if (info.type != 1) {
                        nearMall = info;
                        break;
                    }
                }
                if (nearMall != null && nearMall.id> 0 && mallId != nearMall.id) {
                    double distance = Double.valueOf(nearMall.getDistance());
                    // The range is open at zero, so a distance of exactly 0 does not trigger the
                    // prompt.
                    if (distance <= 0.5 && distance > 0) {
                        TBSUtil.ctrlClicked(page, "PopMallSwitch", properties);
                        showMallDialog(activity, nearMall, userLocationCityCode, userLocationCityName);
                        // showMallDialog does nothing for a finishing activity, so isShow stays
                        // false there and the listener is told no dialog appeared.
                        isShow = !activity.isFinishing();
                    }
                }
            }
        }
        // When a dialog is shown, the listener is called later from the button handler instead of
        // here.
        if (!isShow && this.listener != null) {
            this.listener.finishCheckNear(false);
        }
    }

    /**
     * Dismisses any showing dialog and drops the reference so a later check builds a fresh one.
     */
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Any previous dialog is dismissed first so only one exists at a time. Positions 0 and 1 are
     * handled as cancel and switch, matching the order the two buttons are added below.
     */
    private void showMallDialog(final MainActivity activity, final MallListInfo.MallItemInfo nearMall, final String cityCode, final String cityName) {
        if (!activity.isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int position) {
                    switch (position) {
                        case 0:
                            if (listener != null) {
                                listener.finishCheckNear(true);
                            }
                            break;
                        case 1:
                            // Switching records the mall as the activity's selection, saves its
                            // type, id and city through PersonalModel, and mirrors the city into
                            // CITY_CODE_KEY and CITY_NAME_KEY. The preference write is applied
                            // asynchronously.
                            activity.setLastSelectMall(nearMall);
                            PersonalModel.getInstance().saveLastVisitMallType(nearMall.type);
                            PersonalModel.getInstance().saveLastVisitMallId(nearMall.id);

                            PersonalModel.getInstance().saveLastSelectCityCode(cityCode);
                            PersonalModel.getInstance().saveLastSelectCityName(cityName);
                            SharedPreferences.Editor edt = SharePreferenceHelper.getInstance().getSharedPreferencesEditor();
                            edt.putString("CITY_CODE_KEY", cityCode);
                            edt.putString("CITY_NAME_KEY", cityName);
                            edt.apply();
                            // Called only after the new selection is saved, so the listener sees
                            // the switched mall.
                            if (listener != null) {
                                listener.stop();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            String notice = activity.getString(R.string.mall_diff_mall_notice, nearMall.name);
            dialog.setNotice(null, notice);
            dialog.addNoticeButton(activity.getString(R.string.cancel_text));
            dialog.addNoticeButton(activity.getString(R.string.switch_text));
            dialog.show();
            // Set only after show(), so a finishing activity never consumes the one-time prompt.
            hasShowMallDialog = true;

            // The appear event is posted right after show(), and the dismiss listener later posts
            // the matching disappear event.
            subscribeDialogAppearEvent();
            subscribeDialogDismissEvent();

        }
    }

    /**
     * Builds the JSON by hand, e.g. true gives {"action":"main_tip_appear","data":1} and false
     * gives data 0.
     */
    private void postDialogAppearEvent(boolean isAppear) {
        int isAppearInt = isAppear ? 1 : 0;
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"action\":").append("\"").append("main_tip_appear").append("\"")
                .append(",\"data\":").append(isAppearInt).append("}");
        H5MsgEvent eventPost = new H5MsgEvent(sb.toString());
        EventBus.getDefault().post(eventPost);
    }

    /**
     * Any dismissal, by button or otherwise, posts data 0 so the page knows the tip is gone.
     */
    private void subscribeDialogDismissEvent() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                postDialogAppearEvent(false);
            }
        });
    }

    private void subscribeDialogAppearEvent() {
        postDialogAppearEvent(true);
    }

}
