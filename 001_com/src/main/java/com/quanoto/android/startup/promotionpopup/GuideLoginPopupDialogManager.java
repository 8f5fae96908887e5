/*
 * Decides whether to show a login-guide popup on the home or mall page and reports the outcome
 * through CheckCouponListener. check completes at once when the user is logged in or a popup was
 * already shown in this process. Otherwise it schedules _check on the main-thread handler, so the
 * request goes out no earlier than five seconds after recordLaunchTime. _check sends a popup
 * request, builds a CouponPopMenuView from the reply and hands it to NotificationMenuManager.
 * Errors, failures, empty replies and a cancel call compelete; navigating from the popup calls
 * stop. destroy drops a pending delayed check and dismisses a visible dialog.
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
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.startup.fragment.HomePageFragment;
import com.quanoto.android.startup.fragment.HomeSelectedFragment;
import com.quanoto.android.startup.fragment.MallFragment;
import com.quanoto.android.startup.promotionpopup.model.HomePopupGetResponseData;
import com.quanoto.android.startup.promotionpopup.request.HomePagePopupRequest;
import com.quanoto.android.startup.promotionpopup.view.CouponPopMenuView;

import java.util.HashMap;
import java.util.Map;

public class GuideLoginPopupDialogManager {
    /**
     * Set by recordLaunchTime and shared by every instance. While it stays 0 the elapsed time is
     * huge, so check waits 0 ms.
     */
    private static long LAUNCH_TIME = 0;
    private Fragment fragment;
    private CheckCouponListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so once any instance shows the dialog, every later check completes at once for the
     * rest of the process.
     */
    private static boolean already_show = false;

    public static void recordLaunchTime() {
        LAUNCH_TIME = System.currentTimeMillis();
    }

    public GuideLoginPopupDialogManager(Activity activity, Fragment fragment) {
        // One menu manager per instance; _check and destroy both work on it.
        menuManager = new NotificationMenuManager(activity);
        this.fragment = fragment;
    }

    public void check(CheckCouponListener listener) {
        if (listener == null) {
            return;
        }
        // A logged-in user needs no login guide, so the chain continues immediately.
        if (Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData()) || already_show) {
            listener.compelete();
        } else {
            // wait until at least 5 seconds have passed since launch
            long delay = Math.max(0, 5000L - (System.currentTimeMillis() - LAUNCH_TIME));
            // Example: launched 2000 ms ago gives 5000 - 2000 = 3000 ms, and launched 7000 ms ago
            // gives max(0, -2000) = 0. The cap keeps the wait at 5000 ms if the clock reads
            // earlier than LAUNCH_TIME and the elapsed value turns negative.
            delay = Math.min(delay, 5000L);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _check(listener);
                }
            }, delay);
        }
    }

    private void _check(CheckCouponListener listener) {
        // Stored so that compelete and stop, called later from the response and popup callbacks,
        // reach this same listener.
        this.listener = listener;
        String pageType = HomePagePopupRequest.Page_Home;
        HomePagePopupRequest request = new HomePagePopupRequest();
        request.setBizType("LoginPopTip");
        // Home fragments send page id "0" and the mall fragment sends "1". Any other fragment
        // returns here without sending a request or calling the listener.
        if (isHomeFragment(fragment)) {
            request.setPageId("0");
            pageType = HomePagePopupRequest.Page_Home;
        } else if (fragment instanceof MallFragment) {
            request.setPageId("1");
            pageType = HomePagePopupRequest.Page_Mall;
        } else {
            return;
        }
        Log.d("MtopRequest: ", "mtop.alibaba.mos.app.homepage.popup, " + JSON.toJSONString(request));
        request.sendRequest(new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                IMegaMTOPRequestDataEvents.super.onError(errorResult);
                GuideLoginPopupDialogManager.this.compelete();
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onReceiveData(mtopReceiveDataResult);

                String response = JSON.toJSONString(mtopReceiveDataResult.data);
                if (response == null) {
                    GuideLoginPopupDialogManager.this.compelete();
                    return;
                }
                HomePopupGetResponseData data = JSON.parseObject(response, HomePopupGetResponseData.class);
                // A missing or empty popup list leaves nothing to show, so the chain moves on.
                if (data == null || data.data == null || data.data.isEmpty()) {
                    GuideLoginPopupDialogManager.this.compelete();
                    return;
                }
                int size = data.data.size();
                for (int i = 0; i < size; i++) {
                    HomePopupGetResponseData.Model model = data.data.get(i);
                    try {
                        Map<String, String> args = new HashMap<>();

                        // Navigating from the popup ends the chain through stop instead of
                        // continuing it.
                        CouponPopMenuView menuView = new CouponPopMenuView(model, new CouponPopMenuView.CouponPopMenuListener() {
                            @Override
                            public void afterNav() {
                                stop();
                            }
                        });

                        menuManager.setMenuView(menuView);
                        // Cancelling the dialog lets the chain continue through compelete.
                        menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                            @Override
                            public void onCancel() {
                                compelete();
                            }
                        });
                        // The show step runs on the main looper, and the already_show test inside
                        // it lets only the first posted runnable display the dialog, even when the
                        // reply has several items.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!already_show) {
                                    already_show = true;
                                    menuManager.showDialog();
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                IMegaMTOPRequestDataEvents.super.onFailure(mtopReceiveDataResult);
                GuideLoginPopupDialogManager.this.compelete();
            }
        });
    }

    public static boolean isHomeFragment(Fragment fragment) {
        return fragment instanceof HomeSelectedFragment ||
                fragment instanceof HomePageFragment;

    }

    private NotificationMenuManager menuManager;

    private void stop() {
        if (listener != null) {
            listener.stop();
        }
    }

    private void compelete() {
        if (listener != null) {
            listener.compelete();
        }
    }

    public void destroy() {
        // Removes the delayed _check posted by check, so no request goes out after teardown.
        handler.removeCallbacksAndMessages(null);
        if (menuManager != null && menuManager.isShowing()) {
            menuManager.dismiss(false);
        }
    }

    public interface CheckCouponListener {
        public void stop();

        public void compelete();
    }
}
