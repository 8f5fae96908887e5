/*
 * Helpers for the parking screens: height animations that grow a view from 1px to its measured
 * height or shrink it to GONE, small list and regex helpers, and a popup that reports the outcome
 * of a parking QR-code submission. showNotice picks a title, message, picture and optional click
 * action from the response data. For one response code, the popup's click leads through
 * jumpToScanActivity to ParkingScanReceiptActivity. All methods are static, and the only fields
 * are constants.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.ParkingScanReceiptActivity;
import com.taobao.quatavio.business.datamanager.ParkingGetBindedCarsService;
import com.taobao.quatavio.business.datamanager.ParkingSubmitQRCodeService;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.view.ParkingPopMenuView;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : utilities for parking
 */
public class ParkingUtils {
    /**
     * Picture addresses for the result popup: one for general failure, one for the listed failure
     * codes and one for success; showNotice chooses among them.
     */
    private static final String defaultFailedImgUrl = "https://gw.alicdn.com/tfs/TB1TtVNRVXXXXa_aXXXXXXXXXXX-520-360.png";
    private static final String invalidCodeImgUrl = "https://gw.alicdn.com/tfs/TB1DXx3RVXXXXalXVXXXXXXXXXX-520-360.png";
    private static final String successImgUrl = "https://img.alicdn.com/tfs/TB1HwqCRVXXXXXoXXXXXXXXXXXX-520-360.png";

    /**
     * Animates v open from 1px to its natural height. DURATION is milliseconds per dp of that
     * height, so a 200px target at density 2 (100dp) with DURATION 2 runs for 200ms.
     */
    public static void expand(final View v, int DURATION) {
        // UNSPECIFIED in both directions lets the view report its full content height, whatever
        // its current params say.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final float dp = v.getContext().getResources().getDisplayMetrics().density;
        // The cast requires v's layout params to be LinearLayout.LayoutParams, or it throws.
        final int layoutHeight = (int) (((LinearLayout.LayoutParams) v.getLayoutParams()).height * dp);
        final int targetHeight = v.getMeasuredHeight();

        // The view is shrunk to 1px before it is made visible, so it does not show at full height
        // before the first animation frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the exact target is set, because targetHeight *
                // interpolatedTime is truncated to an int and could fall a pixel short.
                v.getLayoutParams().height = interpolatedTime == 1 ? targetHeight : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * DURATION);
        v.startAnimation(a);
    }

    /**
     * Animates v shut from its last measured height and then hides it; the duration follows the
     * same per-dp rule as expand.
     */
    public static void collapse(final View v, int DURATION) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets GONE instead of height 0, leaving the params height at the
                // last shrunken value; expand measures afresh, so it does not depend on that
                // value.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * DURATION);
        v.startAnimation(a);
    }

    /**
     * Returns {start, end} of the first match of the regex pattern in src, e.g. abc123 with
     * pattern \d+ gives {3, 6}. No match or a null argument gives {0, 0}, which looks the same as
     * an empty match at index 0.
     */
    public static int[] getFirstMatchedLocation(String src, String pattern) {
        int[] location = new int[2];
        if (src == null || pattern == null) {
            return location;
        }
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(src);
        // The loop body runs at most once: break stops it after the first find.
        while (m.find()) {
            location[0] = m.start();
            location[1] = m.end();
            break;
        }
        return location;
    }

    /**
     * Counts the entries whose status is 0 or 1, e.g. statuses 0, 2, 1 give 2; a null list gives
     * 0.
     */
    public static int getEffectiveCountOfCars(List<ParkingGetBindedCarsService.BindedCarInfo> list) {
        int count = 0;
        if (list != null) {
            for (ParkingGetBindedCarsService.BindedCarInfo info :
                    list) {
                if (info.status == 0 || info.status == 1) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Joins with commas and no spaces: [a, b, c] becomes "a,b,c", an empty list gives "", a null
     * list gives null, and a null element appears as the text null.
     */
    public static String list2String(List<String> s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = s.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * context must be an Activity, because it is cast for NotificationMenuManager; a null data
     * shows nothing. Each branch sets the picture. Only a successful add without a coupon and with
     * code -2004 also gets a click listener, which opens the scan screen.
     */
    public static void showNotice(final Context context, ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData data) {
        if (data == null) {
            return;
        }
        boolean addTicketSuccess = data.addTicketSuccess;
        boolean getParkingCouponSuccess = data.getParkingCouponSuccess;
        NotificationMenuManager manager = new NotificationMenuManager((Activity) context);
        ParkingPopMenuView.Model model;
        ParkingPopMenuView.Listener listener = null;
        if (addTicketSuccess) {
            // the submission has succeeded
            if (getParkingCouponSuccess) {
                model = new ParkingPopMenuView.Model(data.title, data.msg, successImgUrl);
            } else if (data.code != null && data.code.equals("-2004")) {
                model = new ParkingPopMenuView.Model(data.title, data.msg, successImgUrl, true);
                listener = new ParkingPopMenuView.Listener() {
                    @Override
                    public void onClick() {
                        jumpToScanActivity(context);
                    }
                };
            } else {
                model = new ParkingPopMenuView.Model(data.title, data.msg, successImgUrl);
            }
        } else {
            // the submission has failed
            if (data.code != null
                    && (data.code.equals("-2001")
                    || data.code.equals("-2006")
                    || data.code.equals("-1009"))) {
                model = new ParkingPopMenuView.Model(data.title, data.msg, invalidCodeImgUrl);
            } else {
                model = new ParkingPopMenuView.Model(data.title, data.msg, defaultFailedImgUrl);
            }
        }
        // The popup is built only after exactly one branch has set model; listener is still null
        // unless the -2004 branch ran.
        manager.setMenuView(new ParkingPopMenuView(model, listener));
        manager.showDialog();
    }

    /**
     * Opens ParkingScanReceiptActivity with five texts from resources under fixed extra keys,
     * using request code 3. A null or non-Activity context does nothing, since
     * startActivityForResult needs an Activity.
     */
    private static void jumpToScanActivity(Context context) {
        if (context != null && context instanceof Activity) {
            Bundle params = new Bundle();
            params.putString("NAV_TITLE", context.getString(R.string.parking_nav_title));
            params.putString("TIP", context.getString(R.string.parking_tip));
            params.putString("MANUAL_TIP", context.getString(R.string.parking_manual_tip));
            params.putString("INPUT_TIP", context.getString(R.string.parking_input_tip));
            params.putString("INPUT_PLACEHOLDER", context.getString(R.string.parking_input_placeholder));
            Intent intent = new Intent(context, ParkingScanReceiptActivity.class);
            intent.putExtras(params);
            ((Activity) context).startActivityForResult(intent, 3);
        }
    }

}
