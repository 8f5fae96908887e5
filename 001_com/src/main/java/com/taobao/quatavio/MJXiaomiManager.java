/*
 * Shows a draggable floating button on an activity's content view for logged-in guiders or
 * sellers. On click, it requests a target URL over Mtop and navigates to it. initXiaomiButton is
 * the entry point: it checks the user, then either reuses the button already in the activity or
 * builds one with addSwitchButtonToActivity. The touch listener moves the button, snaps it to the
 * left or right edge on release, and stores that spot in static currentX/currentY so every
 * activity places its button there. Static press and release times let the click listener ignore
 * drags and rapid repeat taps.
 */
package com.taobao.quatavio;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.GetXiaomiRequest;
import com.taobao.quatavio.business.GetXiaomiResponse;
import com.taobao.quatavio.business.GetXiaomiResponseData;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class MJXiaomiManager {
    /**
     * Supplies layout params lazily; createLayoutParams simply returns whatever the given creator
     * builds.
     */
    public interface ILayoutCreater {
        public ViewGroup.LayoutParams createLayoutParams();
    }

    private static final String TAG = MJXiaomiManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MJXiaomiManager instance;
    /**
     * Last resting position of the button, shared by all activities; read when a button is shown
     * or created, written when a drag ends.
     */
    private static volatile int currentX = 0;
    private static volatile int currentY = 1000;
    private static final String DEFAULT_ICON_URL = "https://img.alicdn.com/imgextra/i3/O1CN01XMpveE1rz6gqWsGiH_!!6000000005701-2-tps-240-211.png";
    private static String iconUrl = DEFAULT_ICON_URL;

    public static MJXiaomiManager getInstance() {
        if (instance == null) {
            synchronized (MJXiaomiManager.class) {
                if (instance == null) {
                    instance = new MJXiaomiManager();
                }
            }
        }
        return instance;
    }

    private MJXiaomiManager() {
        // Starts the button 100dp above the bottom of the screen; this runs only when getInstance
        // creates the instance.
        currentY = (int)UIUtils.getScreenHeight(CommonApplication.sApp) - UIUtils.dip2px(CommonApplication.sApp, 100);
        // Falls back to the default icon when the config has no XIAOMI_ICON_URL value.
        String url = OrangeConfigUtil.getConfig("XIAOMI_ICON_URL", DEFAULT_ICON_URL);
        iconUrl = url;
    }

    /**
     * Press and release times of the last touch; being static, they are shared by the buttons on
     * all activities.
     */
    private static long last_down_time = 0;
    /**
     * Presses longer than this many milliseconds count as drags, not clicks.
     */
    private static final long move_time = 120;
    private static long last_up_time = 0;
    private static long last_click_time = 0;

    @SuppressLint("ClickableViewAccessibility")
    private static void addSwitchButtonToActivity(final Activity activity) {
        final FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(XIAOMI_BUTTON_ID);
        final MJUrlImageView view = new MJUrlImageView(activity);

        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageUrl(iconUrl);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cur = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted tap are dropped.
                if (cur - last_click_time < 500) {
                    return;
                }
                last_click_time = cur;

                // The touch listener returns false, so the view's own touch handling runs after it
                // and performs the click; by then ACTION_UP has already set last_up_time, so a
                // press held for, say, 300 ms is taken as a drag and ignored.
                if ((last_up_time - last_down_time) > move_time) {
                    return;
                }
                jump2Xiaomi(activity);
            }
        });
        // 最大移动范围
        final float helfSize = UIUtils.dip2px(activity, 40) / 2;
        // Screen size bounds the drag; with 40dp at density 3 the button is 120 px, so helfSize is
        // 60.
        final float width = UIUtils.getScreenWidth(activity);;
        final float height = UIUtils.getScreenHeight(activity);
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Subtracting helfSize puts the finger at the button's centre, since the button is
                // 2 * helfSize wide.
                float x = event.getRawX() - helfSize;
                float y = event.getRawY() - helfSize;
                // X is kept within [helfSize, width - 2*helfSize] and Y within [helfSize, height -
                // 2*helfSize]. With width 1080 and helfSize 60, x stays in 60..960.
                if (x < helfSize) {
                    x = helfSize;
                }
                if (x > width - helfSize * 2) {
                    x = width - helfSize * 2;
                }
                if (y < helfSize) {
                    y = helfSize;
                }
                if (y > height - helfSize * 2) {
                    y = height - helfSize * 2;
                }
                // Only moves make the view follow the finger; down only records a time, and up or
                // cancel snap the button to an edge.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(x);
                    v.setY(y);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        last_up_time = System.currentTimeMillis();
                    }

                    // 手指离开，判断按钮是放在左侧还是右侧
                    float newX = 0;
                    // 如果靠近右边
                    if (x > width / 2.f) {
                        // 移动到宽的右border
                        newX = width - helfSize * 2;
                    } else {
                        // 移动到0
                        newX = 0;
                    }
                    // Snap example: with width 1080 and helfSize 60, a release at x 700 is past
                    // 540, so finalX is 960; at x 400 it is 0. Y keeps the clamped finger
                    // position.
                    final int finalX = (int)newX;
                    final int finalY = (int)y;

                    try {
                        // Stored before animating, so a button shown later on another activity
                        // lands at the snapped spot.
                        currentX = finalX;
                        currentY = finalY;
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // Animates X from where the drag left the view to the chosen edge over 200
                        // ms, holding Y fixed.
                        ValueAnimator animator = ValueAnimator.ofInt((int)v.getX(), finalX);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animatedValue = (int) animation.getAnimatedValue();
                                v.setX(animatedValue);
                                v.setY(finalY);
                            }
                        });

                        //开启动画
                        animator.start();
                    } catch (Exception e) {
                        // If the animation cannot be set up, the view jumps straight to the
                        // snapped edge.
                        v.setX(newX);
                        v.setY(y);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    last_down_time = System.currentTimeMillis();
                }
                return false;
            }
        });

        // The icon is a 40dp square centred in its container.
        frameLayout.addView(view, createLayoutParams(new ILayoutCreater() {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                FrameLayout.LayoutParams lp = new FrameLayout
                        .LayoutParams(UIUtils.dip2px(activity, 40.0f),UIUtils.dip2px(activity, 40.0f));
                lp.gravity = Gravity.CENTER;
                return lp;
            }
        }));
        // When no content view is found, the button is built but never attached.
        FrameLayout rootLayout = rootView(activity);
        if (rootLayout != null) {
            rootLayout.addView(frameLayout, createLayoutParams(new ILayoutCreater() {
                @Override
                public ViewGroup.LayoutParams createLayoutParams() {
                    FrameLayout.LayoutParams lp = new FrameLayout
                            .LayoutParams(UIUtils.dip2px(activity, 40.0f),UIUtils.dip2px(activity, 40.0f));
                    // Bottom-left gravity and margin give an initial place; the posted runnable
                    // below then moves the view to the shared position.
                    lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    lp.bottomMargin = UIUtils.dip2px(activity, 150f);
                    return lp;
                }
            }));
            // Posted so the view is laid out first: setX/setY work through translation from the
            // laid-out position, so setting them earlier would offset from the wrong origin.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (frameLayout != null) {
                        frameLayout.setX(currentX);
                        frameLayout.setY(currentY);
                    }
                }
            });
        }
    }

    public static ViewGroup.LayoutParams createLayoutParams(ILayoutCreater creater) {
        return creater.createLayoutParams();
    }

    /**
     * Used to find an existing button in an activity, so a second one is not added.
     */
    public static final int XIAOMI_BUTTON_ID = R.id.xiaomi_button;

    public static void initXiaomiButton(final Activity activity) {
        // Skipped for null activities and for transparent BaseActivity screens.
        if (activity == null ||
                (activity instanceof BaseActivity && ((BaseActivity) activity).isTransparent())) {
            return;
        }
        if (!UserLoginInfo.getInstance().isLogin()) {
            return;
        }

        // Only users with a guider id or seller status get the button.
        if (TextUtils.isEmpty(PersonalModel.getInstance().getGuiderId()) && !PersonalModel.getInstance().isSeller()) {
            return;
        }

        // Reuses a button already in this activity, only re-showing it and moving it to the shared
        // position.
        View buttonView = rootView(activity).findViewById(XIAOMI_BUTTON_ID);
        if (buttonView != null) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setX(currentX);
            buttonView.setY(currentY);
            MJLogUtil.logI(TAG, "view 已经创建，设置为可见");
            return;
        } else {
            MJLogUtil.logI(TAG, "创建view");
        }

        addSwitchButtonToActivity(activity);
    }

    private static void jump2Xiaomi(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The progress dialog shown here is dismissed in the callback whenever the request
        // finishes, whether or not it succeeded.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog("");
        }
        GetXiaomiRequest request = new GetXiaomiRequest();
        Logger.d("MtopRequest: " + request.getAPI_NAME() + ",  "
                + JSON.toJSONString(request));
        // Sent asynchronously; the result arrives in onFinished.
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissProgressDialog();
                        }

                        MtopResponse response = event.getMtopResponse();
                        // On API failure nothing happens beyond dismissing the dialog.
                        if (response.isApiSuccess()) {
                            try {
                                // Parses the raw response bytes into GetXiaomiResponse; its data
                                // field is the URL handed to NavUtil.
                                BaseOutDo imageModel = MtopConvert.convertJsonToOutputDO(
                                        response.getBytedata(),
                                        GetXiaomiResponse.class);
                                if (activity != null && imageModel != null && imageModel.getData() != null) {
                                    GetXiaomiResponseData responseData = (GetXiaomiResponseData) imageModel.getData();
                                    NavUtil.startWithUrl(activity, responseData.data);
                                }
                            } catch (Exception e) {
                                // Parse or navigation errors are only printed.
                                e.printStackTrace();
                            }
                        }
                    }
                }).asyncRequest();
    }

    /**
     * Returns the activity's content container; callers use it as a FrameLayout, so the content
     * view must be one.
     */
    private static FrameLayout rootView(final Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
