/*
 * Polls for coupons on a timer and shows them in a notification dialog. The constructor wires a
 * QueryCouponTask into a TimerHelper. queryCoupon starts polling, stopQueryCoupon stops it, and
 * setAuthCode passes the code on to the task. A successful query shows a CouponsView unless that
 * auth code is already shown, a dialog is open, the total is zero or a delete is pending.
 * Cancelling the dialog deletes the coupon for the shown code and clears that code.
 */
package com.taobao.quatavio.leaguer;

import android.app.Activity;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.leaguer.business.datamanager.DeleteCouponService;
import com.taobao.quatavio.leaguer.business.datamanager.QueryCouponTask;
import com.taobao.quatavio.menu.CouponsView;
import com.taobao.quatavio.menu.NotificationMenuManager;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class CouponManager {

    private TimerHelper timerHelper;

    private QueryCouponTask.BuildedCoupons coupons;

    private String curAuthCode;

    private boolean isDeletingCoupon;

    private QueryCouponTask task;

    private NotificationMenuManager notificationMenuManager;

    private CouponsView couponsView;

    public CouponManager(final Activity context, final String title, int cycleSeconds) {

        task = new QueryCouponTask(title);
        task.setQueryCouponCallback(new QueryCouponTask.QueryCouponCallback() {
            @Override
            public void onSuccess(QueryCouponTask.BuildedCoupons result, String authCode) {
                // A poll returning the auth code already shown is skipped, so the same coupons
                // don't reappear on every cycle.
                if (curAuthCode != null && authCode.equals(curAuthCode)) return;

                //dialog显示时不在弹
                if (notificationMenuManager.isShowing()) return;

                //如果没有优惠券不弹出
                if (result.getTotal() <= 0 || isDeletingCoupon) return;

                coupons = result;
                couponsView = new CouponsView(context, coupons);
                notificationMenuManager.setMenuView(couponsView);
                notificationMenuManager.showDialog();
                notificationMenuManager.setContentViewWidth(320.0F);
                // Recorded after showing, so the cancel listener deletes the coupons that were
                // actually displayed.
                curAuthCode = authCode;
            }

            @Override
            public void onFailed(String message) {

            }
        });
        timerHelper = new TimerHelper(task, cycleSeconds);
        // Assigned after the task callback is created. The callback reads it only when a query
        // succeeds, and queries run only after queryCoupon starts the timer.
        notificationMenuManager = new NotificationMenuManager(context);

        notificationMenuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
            @Override
            public void onCancel() {
                // Set before the request goes out, so polls that finish in the meantime cannot
                // reopen the dialog.
                isDeletingCoupon = true;
                DeleteCouponService.deleteCoupon(curAuthCode, new CallBack(null) {
                    @Override
                    public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> headers, MtopResponse mtopResponse) {
                        // Both flags reset once the request completes, whatever the response.
                        // Clearing curAuthCode lets a later poll show coupons with that code
                        // again.
                        isDeletingCoupon = false;
                        curAuthCode = null;
                    }

                    @Override
                    public void callBack(ResponseParameter responseParameter) {

                    }
                });
            }
        });
    }

    public void queryCoupon() {
        timerHelper.startTasks();
    }

    public void setAuthCode(String authCode) {
        task.setAuthCode(authCode);
    }

    public void stopQueryCoupon() {
        timerHelper.stopTasks();
    }
}
