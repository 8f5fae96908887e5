/*
 * Shows the member-card invitation popup on a mall page at most once in any 24 hours, and only
 * while no mall popup or invitation popup has been shown in this process. checkPopup makes the
 * decision and reports through the listener: false at once when the popup is skipped, and true
 * when a shown popup is cancelled. The time of the last show is kept in seconds in
 * DialogManagerShareManager. The static hasLeaguerPop and MallPopupDialogManager.hasPopMenu flags
 * are shared with the other popup code.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.view.LeaguerPopMenuView;

import java.lang.ref.WeakReference;

public class LeaguerPopManager {

    private static final String TAG = "LeaguerPopManager";
    public static boolean hasLeaguerPop = false;
    private final static long OneDaySeconds = (long) 24 * 60 * 60;

    /**
     * Held weakly, so this manager does not keep the activity or the listener alive.
     */
    private WeakReference<Activity> context;
    private DialogManagerShareManager shareManager;
    private NotificationMenuManager menuManager;
    private WeakReference<LeaguerPopListener> listener;
    private MallDetailResult2 result;

    public LeaguerPopManager(Activity activity) {
        context = new WeakReference<>(activity);
        shareManager = DialogManagerShareManager.getInstance();
        menuManager = new NotificationMenuManager(activity);
    }

    public void checkPopup(MallDetailResult2 result, LeaguerPopListener leaguerPopListener) {
        listener = new WeakReference<>(leaguerPopListener);
        this.result = result;
        // The checks run in order: the time window, then the other popups, then the member-card
        // conditions.
        if (hasRequestLeaguerIn24Hours()) {
            fail();
        } else if (MallPopupDialogManager.hasPopMenu || hasLeaguerPop) {
            fail();
        } else if (canRequest(result)) {
            popDialog();
        } else {
            fail();
        }
    }

    private boolean hasRequestLeaguerIn24Hours() {
        long current = System.currentTimeMillis() / 1000;
        long lastDialogTime = shareManager.getLeaguerPopTime();
        // Both times are in seconds; for example, a show at 1000 with now at 87400 gives 86400,
        // which is still inside the window, while 87401 lets the popup show again.
        return current - lastDialogTime <= OneDaySeconds;
    }

    private void popDialog() {
        LeaguerPopMenuView menuView = new LeaguerPopMenuView(result, listener.get());
        menuManager.setMenuView(menuView);
        menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
            @Override
            public void onCancel() {
                success();
            }
        });
        menuManager.showDialog();
        // The time and flag are recorded as soon as the dialog is shown, so later checks skip the
        // popup.
        long time = System.currentTimeMillis() / 1000;
        shareManager.setLeaguerPopTime(time);
        hasLeaguerPop = true;
    }

    private void success() {
        if (listener != null && listener.get() != null) {
            listener.get().finishLeaguerPop(true);
        }
    }

    private void fail() {
        if (listener != null && listener.get() != null) {
            listener.get().finishLeaguerPop(false);
        }
    }

    /**
     * Allowed only when the store supports member cards and has card member info that is not yet
     * bound; a missing level of poiInfo gives false.
     */
    private boolean canRequest(MallDetailResult2 result) {
        MallDetailResult2.Attributes attributes = null;
        if (result.poiInfo != null && result.poiInfo.poiInfo
                != null && result.poiInfo.poiInfo.attributes != null) {
            attributes = result.poiInfo.poiInfo.attributes;
        }
        boolean flag = false;
        if (attributes != null && attributes.supportMemberCard) {
            MemberInfo memberInfo = attributes.cardMember;
            if (memberInfo != null && !memberInfo.binding) {
                flag = true;
            }
        }
        return flag;
    }

    public interface LeaguerPopListener {
        public void finishLeaguerPop(boolean dialogDisappear);
        public void stop();
    }
}
