package com.quanoto.android.startup.promotionpopup;

import androidx.fragment.app.Fragment;

import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.activity.MJMainActivity;

/**
 * Runs the popup checks in order for a logged-in user: coupon popup, login-guide popup,
 * notification-permission prompt, then the FirstTimeIntoApp behavior. Each step gets a listener.
 * Its completion callback marks the step done and calls the next step. Its stop callback marks the
 * step done, clears activity.isDialogChecking and ends the chain. The has-check flags make each
 * step run once per manager, so a later start passes straight by the steps already finished.
 * destroy clears isDialogChecking and tears down every sub-manager.
 */
public class MallDialogManager {
    private static final String TAG = "MallDialogManager";
    private boolean isManaualChange = false;
    private boolean hasCheckNear = false;
    private boolean hasCheckCouponPop = false;
    private boolean hasCheckNotificationPop = false;
    private boolean hasCheckGuideLoginPop = false;
    private long timeStamp = 0;
    private MJMainActivity activity;
    private Fragment fragment;
    private long mallId;

    private NearDialogManager nearDialogManager;
    private CouponPopupDialogManager couponPopupDialogManager;
    private NearDialogManager.CheckNearDialogListener checkNearDialogListener = new NearDialogManager.CheckNearDialogListener() {

        @Override
        public void finishCheckNear(boolean isDiaologShow) {
            hasCheckNear = true;
            checkCouponDialog();
        }

        @Override
        public void stop() {
            hasCheckNear = true;
            activity.isDialogChecking = false;
        }

    };

    private CouponPopupDialogManager.CheckCouponListener checkCouponListener = new CouponPopupDialogManager.CheckCouponListener() {


        @Override
        public void compelete() {
            hasCheckCouponPop = true;
            checkGuideLoginDialog();
        }

        @Override
        public void stop() {
            hasCheckCouponPop = true;
            activity.isDialogChecking = false;
        }
    };

    private GuideLoginPopupDialogManager guideLoginPopupDialogManager;
    private GuideLoginPopupDialogManager.CheckCouponListener checkGuideLoginListener = new GuideLoginPopupDialogManager.CheckCouponListener() {
        @Override
        public void compelete() {
            hasCheckGuideLoginPop = true;
            checkNotificationPermissionDialog();
        }

        @Override
        public void stop() {
            hasCheckGuideLoginPop = true;
            activity.isDialogChecking = false;
        }
    };


    private NotificationPermissionManager notificationPermissionManager;
    private NotificationPermissionManager.NotificationPermissionListener notificationPermissionListener = new NotificationPermissionManager.NotificationPermissionListener() {
        @Override
        public void finishNotificationPermissionPop() {
            hasCheckNotificationPop = true;
            checkFirstTimeIntoAppBehavior();
        }

        @Override
        public void stop() {
            hasCheckNotificationPop = true;
            activity.isDialogChecking = false;
        }
    };


    public MallDialogManager(MJMainActivity activity, Fragment fragment, long mallId) {
        this.activity = activity;
        this.fragment = fragment;
        this.mallId = mallId;
        nearDialogManager = new NearDialogManager();
        couponPopupDialogManager = new CouponPopupDialogManager(activity, fragment);
        notificationPermissionManager = new NotificationPermissionManager(activity);
        guideLoginPopupDialogManager = new GuideLoginPopupDialogManager(activity, fragment);
    }

    // UT
    public static final String UT_InAppNotification = "InAppNotification";

    public void setManualChange(boolean isManaualChange) {
        this.isManaualChange = isManaualChange;
    }

    public void start(boolean needCheckNear) {
        // When not logged in, no step runs and isDialogChecking is left as it is.
        if (!Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData())) {
            return;
        }
        // Passing true resets only the near and coupon flags, so the coupon popup is checked again
        // while the guide-login and notification steps stay done. Example: after a full run,
        // start(true) calls the coupon check, and its completion falls through both else branches
        // to checkFirstTimeIntoAppBehavior.
        if (needCheckNear) {
            hasCheckNear = false;
            hasCheckCouponPop = false;
        }
        checkNearDialog();
    }


    private void checkNearDialog() {
        // Enters the chain at the coupon step.
        checkCouponDialog();
    }

    private void checkCouponDialog() {
        if (!hasCheckCouponPop) {
            couponPopupDialogManager.check(checkCouponListener);
        } else {
            checkGuideLoginDialog();
        }
    }

    private void checkGuideLoginDialog() {
        if (!hasCheckGuideLoginPop) {
            guideLoginPopupDialogManager.check(checkGuideLoginListener);
        } else {
            checkNotificationPermissionDialog();
        }
    }


    private void checkNotificationPermissionDialog() {
        if (!hasCheckNotificationPop) {
            notificationPermissionManager.check(notificationPermissionListener);
        } else {
            checkFirstTimeIntoAppBehavior();
        }
    }

    private void checkFirstTimeIntoAppBehavior() {
        // The behavior fires only while the main activity is on top. A chain that finishes after
        // the user has left it does nothing here.
        if (IntimeRuntime.getTopActivity() instanceof MJMainActivity) {
            BehaviorManager.getInstance(activity).trigger(BehaviorType.FirstTimeIntoApp);
        }
    }

    public void destroy() {
        // Cleared before the sub-managers are torn down, so the activity stops treating a check as
        // in progress.
        activity.isDialogChecking = false;
        if (nearDialogManager != null) {
            nearDialogManager.destroy();
        }
        if (couponPopupDialogManager != null) {
            couponPopupDialogManager.destroy();
        }

        if (notificationPermissionManager != null) {
            notificationPermissionManager.destroy();
        }

        if (guideLoginPopupDialogManager != null) {
            guideLoginPopupDialogManager.destroy();
        }
    }


}
