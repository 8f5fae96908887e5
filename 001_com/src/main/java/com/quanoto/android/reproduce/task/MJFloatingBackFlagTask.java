/*
 * Shows a draggable floating "back" button over each resumed activity's content frame, using the
 * url and text passed to setParams, and opens that url through an ACTION_VIEW intent when the
 * button is tapped. The constructor registers lifecycle callbacks with the manager: resume calls
 * show, pause fades the button out over 500 ms, and background hides it at once. show reuses the
 * button found by its id in the activity's content FrameLayout, or builds and attaches a new one.
 * The button's position is kept in static fields, so it reappears at the same height in every
 * activity. The touch listener records press timestamps in static fields, and the click listener
 * reads them to tell a drag from a tap.
 */
package com.quanoto.android.reproduce.task;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.android.reproduce.IMJSceneReproduceTask;
import com.quanoto.android.reproduce.MJSRLifecycCallback;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.reproduce.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 提供背投的返回点组件些
 *
 */

public class MJFloatingBackFlagTask implements IMJSceneReproduceTask {
    private String mOriginUrl = "";
    private String mBackText = "";
    private String mBackUrl = "";
    /**
     * Zero means the drag bounds are not yet computed; they are filled on the first show, from
     * that activity's screen size.
     */
    private float screenHeight;
    public static final int JULANG_BUTTON_BUTTON_ID = R.id.julang_button;
    private float safeScreenTop;
    private float safeScreenBottom;
    private boolean isShowing = false;
    /**
     * Static, so every instance and every activity shares one position; currentX is reset to 0 on
     * each touch down, so the button always sits at the left edge.
     */
    private static volatile int currentX;
    private static volatile int currentY;
    /**
     * Written by the touch listener on down and up; the click listener treats a press longer than
     * move_time as a drag and does not navigate.
     */
    private static long last_down_time, last_up_time;
    private static long last_click_time;
    private static final long move_time = 120; // ms

    /**
     * 浮层显示回流中心点 (露出一行文字即可)
     * 通过setParams获取到url和文字之后，在页面恢复时把相关东西显示出来；
     */
    public MJFloatingBackFlagTask() {
        MJSceneReproduceManager.getInstance().registerLifecycleCallbacks(new MJSRLifecycCallback() {
            @Override
            public void onActivityForeground(Activity activity) {

            }

            @Override
            public void onActivityBackground(Activity activity) {
                clear(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("mjsr", "MJFloatingBackFlagTask[" + MJFloatingBackFlagTask.this.hashCode() + "],onActivityResumed");
                show(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                hide(activity, true);
            }
        });
    }

    @Override
    public String getTaskName() {
        return "fb";
    }

    @Override
    public <T> void setParams(T params) {
        // Values that are not a JSONObject are ignored and earlier values stay; a missing key
        // gives null from fastjson, which TextUtils.isEmpty treats as empty, so show then hides
        // the button.
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            mBackUrl = jsonObject.getString("url");
            mBackText = jsonObject.getString("text");
            mOriginUrl = jsonObject.getString("ourl");
        }
    }

    @Override
    public boolean run(Context activity) {
        // Does nothing; the button is shown only from the resume callback.
        return true;
    }

    private void show(Activity activity) {
        if (activity == null) {
            return;
        }
        View juLangButton = rootView(activity).findViewById(JULANG_BUTTON_BUTTON_ID);
        // The bounds are computed once: top is 48dp and bottom is screen height minus 60dp. At
        // density 3 on a 1920 px screen this gives top 144 and bottom 1920 - 180 = 1740.
        if (screenHeight == 0) {
            screenHeight = ScreenUtil.getScreenSize(activity).heightPixels;
            safeScreenTop = ScreenUtil.dip2px(activity, 48);
            safeScreenBottom = screenHeight - ScreenUtil.dip2px(activity, 60);
        }
        // Without both a text and a url the button is hidden at once, with no fade.
        if (TextUtils.isEmpty(mBackText) || TextUtils.isEmpty(mBackUrl)) {
            hide(activity, false);
            return;
        }
        // An existing button is reused. The fade animator that hide stored in its tag is cancelled
        // first; otherwise the animator would keep lowering alpha and set the button GONE after it
        // has been shown again.
        if (juLangButton != null) {
            // 如果有就直接显示
            if (juLangButton.getTag() instanceof ValueAnimator) {
                ((ValueAnimator) juLangButton.getTag()).cancel();
            }
            TextView txtBackText = juLangButton.findViewById(R.id.txt_backText);
            if (txtBackText != null) {
                txtBackText.setText(mBackText);
            }
            juLangButton.setVisibility(View.VISIBLE);
            juLangButton.setAlpha(1f);
            juLangButton.setX(currentX);
            juLangButton.setY(currentY);
        } else {
            // 创建
            if (currentY == 0) {
                // 200dp from the top is used only while no position has been stored, which is on
                // the first creation.
                currentY = ScreenUtil.dip2px(activity, 200);
            }
            addSwitchButtonToActivity(activity);
        }
        isShowing = true;
    }

    /**
     * With animation, alpha runs linearly from 1 to 0 over 500 ms, whatever the current alpha is,
     * and the button becomes GONE when the value reaches 0. Without animation it becomes GONE
     * immediately.
     */
    public void hide(Activity activity, boolean hasAnimation) {
        if (activity == null) {
            return;
        }
        View juLangButton = rootView(activity).findViewById(JULANG_BUTTON_BUTTON_ID);
        if (juLangButton != null) {
            if (hasAnimation) {
                float alpha = 1f;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(alpha, 0f);
                valueAnimator.setDuration(500);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        juLangButton.setAlpha(f);
                        if (f == 0f) {
                            juLangButton.setVisibility(View.GONE);
                        }
                    }
                });
                valueAnimator.start();
                // Stored in the tag so that show can cancel a fade that is still running.
                juLangButton.setTag(valueAnimator);
            } else {
                juLangButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the url and text, so the next resume shows the button again.
     */
    public void clear(Activity activity) {
        isShowing = false;
        hide(activity, false);
    }

    /**
     * Empties the url and text, so later resumes take the hide branch of show.
     */
    public void destroy(Activity activity) {
        mBackText = "";
        mBackUrl = "";
        isShowing = false;
        hide(activity, false);
    }

    /**
     * 添加返回按钮
     *
     * @param activity
     */
    private void addSwitchButtonToActivity(Activity activity) {
        // The wrapper gets the fixed id, which is how show and hide find the button in the content
        // frame.
        FrameLayout st = new FrameLayout(activity);
        st.setId(JULANG_BUTTON_BUTTON_ID);
        final View flagView = LayoutInflater.from(activity).inflate(R.layout.mjsr_btn_julang_backurl, null);

        TextView txtBackText = flagView.findViewById(R.id.txt_backText);
        txtBackText.setText(mBackText);
        st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 500 ms of the last accepted tap is only tracked. last_click_time is
                // updated only by taps that pass this check.
                long currentTime = System.currentTimeMillis();
                // 屏蔽双击事件
                if (currentTime - last_click_time < 500) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                last_click_time = currentTime;
                // Example: down at 1000 ms and up at 1150 ms gives 150 > 120, so the press counts
                // as a drag and no navigation happens.
                if (last_up_time - last_down_time > move_time) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!TextUtils.isEmpty(mBackUrl)) {
                    String targetUrl = mBackUrl;
                    // Any url containing this scheme is reduced to the bare scheme, which drops
                    // its path and query.
                    if (mBackUrl.contains("snssdk1112://")) {
                        targetUrl = "snssdk1112://";
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    // When no app handles the intent, the exception is only printed.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // 事件埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This offset is subtracted from the raw touch Y, so the button's top sits that far above
        // the finger.
        float helfSize = ScreenUtil.dip2px(activity, 24);
        st.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getRawY is in screen coordinates, while setY is relative to the parent frame.
                float newY = event.getRawY() - helfSize;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    updateYPos(v, newY);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        last_up_time = System.currentTimeMillis();
                    }
                    updateYPos(v, newY);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Each press snaps the button back to x = 0 and starts timing the press.
                    currentX = 0;
                    v.setX(0);
                    last_down_time = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // produces the click that the click listener checks.
                return false;
            }
        });

        st.addView(flagView);

        final FrameLayout rootView = rootView(activity);
        if (rootView != null) {
            // Gravity LEFT|BOTTOM only sets the first layout; the posted runnable below then sets
            // an absolute X and Y.
            rootView.addView(st, MJFloatingBackFlagTask.createLayoutParams(new MJFloatingBackFlagTask.ILayoutCreater() {
                @Override
                public ViewGroup.LayoutParams createLayoutParams() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    return params;
                }
            }));
            // Posting queues the positioning on the UI thread, so it runs after the addView call
            // instead of inside it.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    st.setX(currentX);
                    st.setY(currentY);
                }
            });

        }
    }


    private void updateYPos(View juLangButton, float newY) {
        // Positions outside the bounds are dropped, not clamped. A newY of 100 with a top bound of
        // 144 leaves both the button and currentY unchanged.
        if (newY > safeScreenTop && newY < safeScreenBottom) {
            currentY = (int) newY;
            juLangButton.setY(newY);
        }
    }

    /**
     * The cast assumes the content view is a FrameLayout.
     */
    private static FrameLayout rootView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public static ViewGroup.LayoutParams createLayoutParams(ILayoutCreater creater) {
        return creater.createLayoutParams();
    }

    /**
     * 用于创建 {@link ViewGroup.LayoutParams} 的接口，你可以创建你自己的 {@link ViewGroup.LayoutParams} 子类.
     */
    public interface ILayoutCreater {
        ViewGroup.LayoutParams createLayoutParams();
    }
}
