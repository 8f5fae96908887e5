/*
 * Shows a draggable floating button that takes the user back to the app named in a "backurl" query
 * parameter. parseUrl extracts that URL and looks up a label for its scheme in a JSON map. The
 * singleton's constructor hooks every activity's lifecycle, so the button is shown on resume and
 * faded out on pause. show reuses the button it finds by ID in the activity's content view, or
 * builds it once per activity. The static currentX/currentY carry the dragged position from one
 * activity to the next, and clear empties the label and URL so that later shows hide instead.
 */
package com.taobao.quatavio;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;

public class JLBackUrlManager {
    /**
     * Screen metrics are computed lazily on the first show, and a zero screenHeight means they are
     * not set yet; safeScreenTop and safeScreenBottom bound the vertical drag range in pixels.
     */
    private float screenHeight;
    private float safeScreenBottom;
    private float safeScreenTop;
    /**
     * mBackText and mBackUrl must both be non-empty for show to display the button; mOriginUrl is
     * the full incoming URL that is reported with the tracking events.
     */
    private String mBackText = "";
    private String mOriginUrl = "";
    private String mBackUrl = "";

    /**
     * A press held longer than move_time milliseconds, from ACTION_DOWN to ACTION_UP, counts as a
     * drag and does not open the back URL; these times are static, so the buttons of all
     * activities share them.
     */
    private static final long move_time = 120;
    private static long last_down_time = 0;
    private static long last_up_time = 0;
    private static long last_click_time = 0;

    public static final int JULANG_BUTTON_BUTTON_ID = R.id.julang_button;

    /**
     * Makes the exposure event fire once per showing rather than on every resume; only clear
     * resets it, because hide leaves it set.
     */
    private boolean isShowing = false;

    private static final String TAG = "JLBackUrlManager";

    private static final String UT_PageName = "Page_UT";

    /**
     * Registers callbacks on CommonApplication.sApp, so sApp must be set before the first
     * getInstance call, and the button follows resumes and pauses only after that call.
     */
    private JLBackUrlManager() {
        CommonApplication.sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityHelper.updateActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                show(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                hide(activity, true);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private volatile static JLBackUrlManager instance;

    /**
     * Double-checked locking on the volatile field creates the singleton once, even when several
     * threads race on the first call.
     */
    public static JLBackUrlManager getInstance() {
        if (instance == null) {
            synchronized (JLBackUrlManager.class) {
                if (instance == null) {
                    instance = new JLBackUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * The activity's content FrameLayout is where the button is added and where it is later found
     * by JULANG_BUTTON_BUTTON_ID.
     */
    private static FrameLayout rootView(Activity actvity) {
        return (FrameLayout) actvity.findViewById(android.R.id.content);
    }

    /**
     * 清除返回引流状态
     */
    public void clear(Activity activity) {
        mBackText = "";
        mBackUrl = "";
        // Resetting isShowing lets the next successful show send a fresh exposure event, and the
        // non-animated hide removes the button from view at once.
        isShowing = false;
        hide(activity, false);
    }

    private void show(Activity activity) {
        if (activity == null) {
            return;
        }
        final FrameLayout rootView = rootView(activity);
        final View innerView = rootView.findViewById(JULANG_BUTTON_BUTTON_ID);
        // Example: if dip2px gives 144 for 48 dp and 180 for 60 dp, a 2000 px screen yields a drag
        // range of 144 to 2000 - 180 = 1820.
        if (screenHeight == 0) {
            screenHeight = UIUtils.getScreenHeight(activity);
            safeScreenTop = UIUtils.dip2px(activity, 48);
            safeScreenBottom = screenHeight - UIUtils.dip2px(activity, 60);
        }
        // Without a label or a URL there is nothing to offer, so any existing button is hidden
        // immediately.
        if (TextUtils.isEmpty(mBackText) || TextUtils.isEmpty(mBackUrl)) {
            hide(activity, false);
            return;
        }
        if (!isShowing) {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", mOriginUrl);
            TBSUtil.expose(UT_PageName, "ReturnHandleShow", map);
        }
        // A button built earlier in this activity is reused. Its label is refreshed, its alpha is
        // restored to 1 after a fade-out left it at 0, and it moves to the shared position, which
        // may have been changed by a drag in another activity.
        if (innerView != null) {
            TextView txt = (TextView) innerView.findViewById(R.id.txt_backText);
            if (txt != null) {
                txt.setText(mBackText);
            }
            innerView.setVisibility(View.VISIBLE);
            innerView.setAlpha(1);
            innerView.setX(currentX);
            innerView.setY(currentY);
            MJLogUtil.logI(TAG, "view 已经创建，设置为可见");
        } else {
            MJLogUtil.logI(TAG, "创建view");
            // currentY starts at 0, so the first button created anywhere is placed 200 dp down;
            // later buttons use the last dragged position.
            if (currentY == 0) {
                currentY = UIUtils.dip2px(CommonApplication.sApp, 200);
            }
            addSwitchButtonToActivity(activity);
        }
        isShowing = true;
    }

    public void hide(Activity activity, boolean withAnimation) {
        if (activity == null) {
            return;
        }
        final FrameLayout rootView = rootView(activity);
        final View innerView = rootView.findViewById(JULANG_BUTTON_BUTTON_ID);
        if (innerView != null) {
            if (withAnimation) {
                // The fade runs for 500 ms from alpha 1 to 0 and sets GONE only when the animated
                // value reaches 0. The view stays in the hierarchy, so show can reuse it.
                ValueAnimator va = ValueAnimator.ofFloat(1, 0);
                va.setDuration(500);
                va.setInterpolator(new LinearInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        innerView.setAlpha(value);
                        if (value == 0) {
                            innerView.setVisibility(View.GONE);
                        }
                    }
                });
                va.start();
            } else {
                innerView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addSwitchButtonToActivity(final Activity activity) {
        // The wrapper, not the inflated layout, carries the ID and both listeners, so lookups and
        // position updates all act on it.
        final FrameLayout buttonWrapper = new FrameLayout(activity);
        buttonWrapper.setId(JULANG_BUTTON_BUTTON_ID);
        // Inflating with a null parent means the layout parameters of the layout's root are not
        // applied; the wrapper simply wraps the content.
        View view = LayoutInflater.from(activity).inflate(R.layout.btn_julang_backurl, null);
        TextView txt = (TextView) view.findViewById(R.id.txt_backText);
        txt.setText(this.mBackText);

        buttonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 500 ms of the previous one are dropped. last_click_time is updated
                // before the drag check, so a drag also starts this window.
                long now = System.currentTimeMillis();
                if (now - last_click_time < 500) {
                    return;
                }
                last_click_time = now;
                // The click is delivered after ACTION_UP has stored last_up_time, so this compares
                // the length of the press that just ended with move_time.
                if (last_up_time - last_down_time > move_time) {
                    return;
                }
                String url = mBackUrl;
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", mOriginUrl);
                    TBSUtil.ctrlClickedN(UT_PageName, "ReturnHandleEnter", map);
                    // When the back URL contains this scheme prefix, only the bare scheme is
                    // launched instead of the full URL.
                    if (mBackUrl.contains("snssdk1112://")){
                        url = "snssdk1112://";
                    }
                    final Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(jump);
                }
            }
        });

        // While dragging, the button's top is placed this many pixels above the finger's raw Y
        // coordinate.
        int tokenWidth = UIUtils.dip2px(activity, 24);

        buttonWrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getRawY() - tokenWidth;

                // MOVE, UP and CANCEL move the button vertically within the safe range; DOWN snaps
                // it to the left edge and records the press time.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    updateYPos(v, y);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        last_up_time = System.currentTimeMillis();
                    }
                    updateYPos(v, y);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // reset X on press
                    currentX = 0;
                    v.setX(currentX);
                    last_down_time = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // delivers the click to the listener above.
                return false;
            }
        });

        buttonWrapper.addView(view);
        final FrameLayout rootView = rootView(activity);
        if (rootView != null){
            // Bottom-left gravity fixes the laid-out position, and setX/setY then shift the button
            // from there.
            rootView.addView(buttonWrapper, createLayoutParams(new ILayoutCreater() {
                @Override
                public ViewGroup.LayoutParams createLayoutParams() {
                    // gravity: bottom + left
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    return params;
                }
            }));
            // The position is applied after the next layout pass because setX and setY work
            // relative to the laid-out left and top, which are only known once the wrapper has
            // been placed.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    buttonWrapper.setX(currentX);
                    buttonWrapper.setY(currentY);
                }
            });
        }
    }

    /**
     * Static so the position survives across activities. currentX is only ever reset to 0 on a
     * press, which keeps the button at the left edge.
     */
    private static volatile int currentX;
    private static volatile int currentY;

    public interface ILayoutCreater {
        ViewGroup.LayoutParams createLayoutParams();
    }

    /**
     * Only forwards to the creator, which lets callers build layout parameters inline.
     */
    public static ViewGroup.LayoutParams createLayoutParams(ILayoutCreater creater) {
        return creater.createLayoutParams();
    }

    /**
     * Moves outside the open range (safeScreenTop, safeScreenBottom) are ignored, so the button
     * keeps its last in-range position. Example: a raw Y of 500 with a 72 px offset gives y = 428,
     * which lies within 144..1820 and sets currentY to 428.
     */
    private void updateYPos(View v, float y) {
        if (y > safeScreenTop && y < safeScreenBottom) {
            int yPos = (int) y;
            currentY = yPos;
            v.setY(y);
        }
    }

    public void parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // mOriginUrl is recorded before the backurl check, so it updates even when the URL has no
        // back target.
        mOriginUrl = url;
        Uri uri = Uri.parse(url);
        mBackUrl = uri.getQueryParameter("backurl");
        // getQueryParameter has already decoded the value once; this second decode suits a back
        // URL that was encoded twice inside the incoming URL.
        mBackUrl = Uri.decode(mBackUrl);
        if (TextUtils.isEmpty(mBackUrl)) {
            return;
        }
        String schema = mBackUrl.split("://")[0];
        String defaultConf = "\n" +
                " {\n" +
                " \"baiduboxapp\": \"百度\",\n" +
                " \"tbpb\": \"贴吧\",\n" +
                " \"baiduhaokan\": \"好看\",\n" +
                " \"snssdk141\": \"今日头条\",\n" +
                " \"snssdk143\": \"今日头条\",\n" +
                " \"snssdk35\": \"今日头条\",\n" +
                " \"snssdk32\": \"西瓜视频\",\n" +
                " \"snssdk1128\": \"抖音\",\n" +
                " \"snssdk1112\": \"火山\"\n" +
                " }\n" +
                "";
        // The scheme-to-label map comes from OrangeConfigUtil under the key BackAppNameMap, with
        // defaultConf as the fallback. An unknown scheme gives a null label, which makes show hide
        // the button.
        JSONObject map = JSON.parseObject(OrangeConfigUtil.getShareConfig("BackAppNameMap", defaultConf));
        if (!TextUtils.isEmpty(schema) && map != null) {
            mBackText = map.getString(schema);
        }
    }
}
