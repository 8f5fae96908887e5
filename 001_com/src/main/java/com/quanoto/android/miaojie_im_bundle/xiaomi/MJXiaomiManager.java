/*
 * Adds a draggable 40dp floating button to an activity's content view, but only for logged-in
 * guides or sellers. A tap asks MegaMTOP for a chat URL and opens it. initXiaomiButton either
 * shows again a button already found by its id or builds a new one in addSwitchButtonToActivity.
 * Static fields shared by every activity hold the last position and the touch timing. The touch
 * listener records down and up times and snaps the button to the nearer side edge on release. The
 * click listener uses those times to skip drags and taps repeated within 500 ms.
 */
package com.quanoto.android.miaojie_im_bundle.xiaomi;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.view.MJUrlImageView;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.taobao.quatavio.utils.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class MJXiaomiManager {
    private static final String TAG = "MJXiaomiManager";
    /**
     * Longest gap in milliseconds from ACTION_DOWN to ACTION_UP that still counts as a tap; a
     * longer press counts as a drag and opens nothing.
     */
    private static final long move_time = 120L;

    private static volatile MJXiaomiManager instance = null;
    /**
     * These timing fields are static, so the buttons of all activities share them; the listeners
     * read and write them on the UI thread.
     */
    private static long last_click_time = 0;
    private static long last_down_time = 0;
    private static long last_up_time = 0;
    private static volatile int currentY = 1000; // 默认底部高度的 100dp
    /**
     * Last resting position, written on release and applied again when a button is re-shown or
     * newly added, so the button keeps its place across activities.
     */
    private static volatile int currentX = 0;
    private static final String DEFAULT_ICON_URL = "https://img.alicdn.com/imgextra/i3/O1CN01XMpveE1rz6gqWsGiH_!!6000000005701-2-tps-240-211.png";
    private static String iconUrl = DEFAULT_ICON_URL;
    public static final int XIAOMI_BUTTON_ID = R.id.im_xiaomi_button;

    /**
     * Runs only on the first getInstance call; until then currentY and iconUrl keep their field
     * defaults, and initXiaomiButton uses them as they are.
     */
    private MJXiaomiManager() {
        currentY = UIUtils.getScreenHeight() - SizeUtils.dp2px(100f);

        // Reads the icon URL from remote config under this namespace and key; an empty result
        // falls back to the default.
        iconUrl = MegaOrange.createInstance().get("android_miaojie", "XIAOMI_ICON_URL").getData();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = DEFAULT_ICON_URL;
        }
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other threads
     * once it is assigned.
     */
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


    public static void initXiaomiButton(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (!UserManager.isLogin()) {
            return;
        }
        // 只有导购和商家显示小秘书
        if (!(UserManager.isGuider() || UserManager.isSeller())) {
            return;
        }

        // Looking up the fixed id in the content view keeps one button per activity; a button that
        // is found is only made visible and moved to the shared position.
        View addedView = rootView(activity).findViewById(XIAOMI_BUTTON_ID);

        if (addedView != null) {
            addedView.setVisibility(View.VISIBLE);
            addedView.setX(currentX);
            addedView.setY(currentY);
        } else {
            addSwitchButtonToActivity(activity);
        }
    }


    /**
     * 获取小秘书链接并打开
     *
     * @param activity
     */
    private static void jump2Xiaomi(final Activity activity) {
        if (activity == null) {
            return;
        }
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.cs.zhichi.getChatUrl", "1.0");

        Map<String, Object> requestData = new HashMap<String, Object>();
        // The request body is a JSON string stored under the key request, not a nested map.
        requestData.put("request", "{\"scene\":\"QEcZ82a5Kv\"}");
        params.data = requestData;

        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                Toast.makeText(activity, "获取跳转链接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                Toast.makeText(activity, "获取跳转链接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                // Turns the result data back into JSON text and parses it again to read its data
                // field as a string; an empty or missing value opens nothing.
                JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(mtopReceiveDataResult.data));
                String url = jsonObject.getString("data");
                if (!TextUtils.isEmpty(url)) {
                    MegaNavigator.createInstance().openURL(url, null);
                }
            }
        });

    }


    private static void addSwitchButtonToActivity(final Activity activity) {

        // 小秘书按钮容器
        final FrameLayout frameLayout = new FrameLayout(activity);
        // The container carries the id that initXiaomiButton searches for, and it takes the touch
        // and click listeners.
        frameLayout.setId(XIAOMI_BUTTON_ID);

        MJUrlImageView button = new MJUrlImageView(activity);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setImageUrl(iconUrl);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 500 毫秒之内重复点击，不触发
                long now = System.currentTimeMillis();
                // Example: taps at 1000 ms and 1300 ms are 300 apart, under 500, so the second
                // returns early and leaves last_click_time at 1000.
                if (now - last_click_time < 500) {
                    // Every return path still calls the tracking helper, so each click is
                    // recorded.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                last_click_time = now;

                // The touch listener sets these times, and it sees ACTION_UP before the click
                // fires. Down at 0 and up at 150 gives 150, above 120, so the release counts as
                // the end of a drag.
                long duration = last_up_time - last_down_time;
                if (duration > move_time) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                jump2Xiaomi(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 触摸事件
        final float helfSize = SizeUtils.dp2px(40) / 2;
        final float width = UIUtils.getScreenWidth();
        final float height = UIUtils.getScreenHeight();
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Raw finger position minus half the size gives the top-left corner. X is kept
                // within [half, width - 2 * half] and Y within [half, height - 2 * half].
                float downX = event.getRawX() - helfSize;
                float downY = event.getRawY() - helfSize;
                if (downX < helfSize) {
                    downX = helfSize;
                }
                if (downX > width - helfSize * 2) {
                    downX = width - helfSize * 2;
                }

                if (downY < helfSize) {
                    downY = helfSize;
                }
                if (downY > height - helfSize * 2) {
                    downY = height - helfSize * 2;
                }

                // Move events put the button's top-left corner at the clamped point derived from
                // the finger.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(downX);
                    v.setY(downY);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                ) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        last_up_time = System.currentTimeMillis();
                    }
                    // Snaps to the nearer side. With width 1080 and half size 60, a release at x
                    // 700 goes to 1080 - 120 = 960, and one at x 400 goes to 0; Y keeps its
                    // clamped value.
                    final float targetX = downX > width / 2 ? (width - helfSize * 2) : 0;
                    final int finalX = (int) targetX;
                    final int finalY = (int) downY;
                    try {
                        // Stored before the animation starts, so the next initXiaomiButton call
                        // uses the snapped position.
                        currentX = finalX;
                        currentY = finalY;
                        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // Animates only X, from its current value to the edge over 200 ms, and
                        // sets Y again on each frame to hold it fixed.
                        ValueAnimator animator = ValueAnimator.ofInt((int) v.getX(), finalX);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int updatedAnimationValue = (Integer) animation.getAnimatedValue();
                                v.setX(updatedAnimationValue);
                                v.setY(finalY);
                            }
                        });
                        animator.start();
                    } catch (Exception e) {
                        v.setX(targetX);
                        v.setY(downY);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    last_down_time = System.currentTimeMillis();
                }

                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and delivers the click to the listener above.
                return false;
            }
        });
        frameLayout.addView(button, createLayoutParams(new ILayoutCreater() {
            @Override
            public ViewGroup.LayoutParams createLayoutParams() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40));
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                return lp;
            }
        }));

        final FrameLayout rootView = rootView(activity);
        if (rootView != null) {
            // Gravity and bottom margin give the first placement; the posted task then moves the
            // container to the shared position.
            rootView.addView(frameLayout, createLayoutParams(new ILayoutCreater() {
                @Override
                public ViewGroup.LayoutParams createLayoutParams() {
                    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40));
                    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    lp.bottomMargin = SizeUtils.dp2px(150);
                    return lp;
                }
            }));

            // Posted so it runs after layout; setX and setY work through translation from the
            // laid-out left and top, so setting them earlier would be offset by the gravity
            // placement.
            rootView.post(new Runnable() {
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

    private static FrameLayout rootView(Activity activity) {
        // Expects the activity's content container to be a FrameLayout, since the result is cast
        // to one.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }


    public interface ILayoutCreater {
        public ViewGroup.LayoutParams createLayoutParams();
    }

    /**
     * Only calls the creator, so callers can build layout parameters inline in an anonymous class.
     */
    public static ViewGroup.LayoutParams createLayoutParams(ILayoutCreater creater) {
        return creater.createLayoutParams();
    }
}
