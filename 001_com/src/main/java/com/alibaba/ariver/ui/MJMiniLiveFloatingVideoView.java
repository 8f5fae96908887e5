/*
 * A FrameLayout that forms the floating mini live-video window. It stacks an ALiveVideoUIView
 * player, a close button in the top-right corner, a bottom hint strip and an optional badge image.
 * At construction it reads its start position and margins from AliveVideoWindowService.
 * onTouchEvent turns each drag into a clamped call to the service's updatePosition, and when the
 * finger lifts it snaps the window to the nearer side with a 200 ms animation. Taps and close
 * clicks go to listeners the service sets, and setTipAliveView applies mute, hint and badge from
 * an ALiveInfo.
 */
package com.alibaba.ariver.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.intime.window.domain.ALiveInfo;
import com.alibaba.ariver.util.MJLiveUtils;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

public class MJMiniLiveFloatingVideoView extends FrameLayout {

    //直播间提示的view的id
    private final static int ALIVE_FLOAT_WINDOW_HINT_CONTENT_ID = R.id.alive_float_window_hint_content;
    //recom直播间提示的icon的id
    private final static int ALIVE_FLOAT_WINDOW_BADGE_ID = R.id.alive_float_window_badge;

    private ALiveVideoUIView mALiveVideoUIView;

    /**
     * Invoked from onTouchEvent when a gesture ends as a tap, not through the normal View click
     * path.
     */
    private View.OnClickListener mClickListener;

    private View.OnClickListener mCloseBtnClickListener;

    /**
     * mTouchStartX/Y hold the raw finger position at ACTION_DOWN. tempX/Y hold the window's
     * resting position, which carries over between gestures.
     */
    int mTouchStartX, mTouchStartY, tempX, tempY;
    int x, y;
    /**
     * Copied from the service once in initView and not refreshed afterwards.
     */
    int padding; //边距
    int paddingTop; //顶部距离
    int paddingBottom; //底部距离

    /**
     * Every constructor ends in initView, so the child views and the drag state are always set up.
     */
    public MJMiniLiveFloatingVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MJMiniLiveFloatingVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MJMiniLiveFloatingVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 声音组件
     */
    private LinearLayout addSoundStyleView(String tips) {
        // Without tips the strip shows an icon plus a default label; with tips it shows the tip
        // text only.
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.common_white_color));
        textView.setTextSize(11);
        textView.setText(TextUtils.isEmpty(tips) ? "直播中" : tips);
        MJUrlImageView imageView = new MJUrlImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A failed icon load is swallowed, so the strip is still built with its text.
        try {
            imageView.setImageUrl(MJLiveUtils.getAliveStartingHintIcon());
        } catch (Exception e) {
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        // The ID lets getSoundStyleView find this strip later instead of building another one.
        linearLayout.setId(ALIVE_FLOAT_WINDOW_HINT_CONTENT_ID);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.alive_float_hint_bottom_window_bg);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (TextUtils.isEmpty(tips))
            linearLayout.addView(imageView);
        linearLayout.addView(textView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = UIUtils.dip2px(getContext(), 2);
                return params;
            }
        }));
        // Added after the player, so it draws on top of it: full width, 20 dp tall, at the bottom.
        addView(linearLayout, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getContext(), 20));
                layoutParams.gravity = Gravity.BOTTOM;
                return layoutParams;
            }
        }));
        return linearLayout;
    }

    /**
     * The service uses these same 93x162 dp sizes for the window size, the start point and the
     * drag bounds.
     */
    public static int aliveVideoWidth(Context context) {
        return UIUtils.dip2px(context, 93);
    }

    public static int aliveVideoHeight(Context context) {
        return UIUtils.dip2px(context, 162);
    }


    /**
     * 获取声音组件，不存在就新建，存在就返回出去
     */
    private View getSoundStyleView(String tips) {
        // tips only matter on the first call. Later calls return the existing strip with its
        // original text and icon.
        View sound = findViewById(ALIVE_FLOAT_WINDOW_HINT_CONTENT_ID);
        if (sound == null) {
            sound = addSoundStyleView(tips);
        }
        return sound;
    }


    /**
     * recom主播 推荐用的，显示icon
     */
    private void initBadgeView(ALiveInfo aLiveInfo) {
        // Nothing happens when the info is null or has no badge URL, so a badge from an earlier
        // info stays on screen.
        if (aLiveInfo != null && !TextUtils.isEmpty(aLiveInfo.badgeUrl)) {
            MJUrlImageView imageView = (MJUrlImageView) findViewById(ALIVE_FLOAT_WINDOW_BADGE_ID);

            if (imageView == null) {
                imageView = new MJUrlImageView(getContext());
                imageView.setId(ALIVE_FLOAT_WINDOW_BADGE_ID);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                addView(imageView, UIUtils.buildLayoutParams(() -> {
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 16));
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    // The 24 dp bottom margin places the badge above the 20 dp hint strip.
                    params.bottomMargin = UIUtils.dip2px(getContext(), 24);
                    params.rightMargin = UIUtils.dip2px(getContext(), 4);
                    return params;
                }));
            }
            imageView.setImageUrl(aLiveInfo.badgeUrl);
        }
    }


    private void initView() {
        setBackgroundResource(R.drawable.alive_float_window_bg);
        setPadding(UIUtils.dip2px(getContext(), 2), UIUtils.dip2px(getContext(), 2), UIUtils.dip2px(getContext(), 2), UIUtils.dip2px(getContext(), 2));
        // The player is added first, so the close button, hint strip and badge all draw above it.
        mALiveVideoUIView = new ALiveVideoUIView(getContext());
        addView(mALiveVideoUIView);

        ImageView aliveCloseIconView = new ImageView(getContext());
        int paddingClose = UIUtils.dip2px(getContext(), 10);
        aliveCloseIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        aliveCloseIconView.setImageResource(R.drawable.alive_close_icon);
        aliveCloseIconView.setPadding(paddingClose, paddingClose, paddingClose, paddingClose);
        FrameLayout.LayoutParams layoutParams1;
        // A 40 dp square touch area with 10 dp padding on each side leaves a 20 dp icon.
        int buildLayoutParams = UIUtils.dip2px(getContext(), 40);
        layoutParams1 = new FrameLayout.LayoutParams(buildLayoutParams, buildLayoutParams);
        layoutParams1.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(aliveCloseIconView, layoutParams1);

        aliveCloseIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarded only when a close listener is set, so clicking before
                // setCloseBtnClickListener does nothing.
                if (mCloseBtnClickListener != null)
                    mCloseBtnClickListener.onClick(v);
            }
        });

        // The view is built inside showALiveVideo, so the service singleton already exists here.
        // Its start point matches what addMiniALiveView applies, so the first drag begins from the
        // real window position.
        Point point=AliveVideoWindowService.getInstance().buildStartPoint();
        tempX=point.x;
        tempY=point.y;
        padding=AliveVideoWindowService.getInstance().padding();
        paddingTop=AliveVideoWindowService.getInstance().paddingTop();
        paddingBottom=AliveVideoWindowService.getInstance().paddingBottom();
    }

    public void initPlay(String liveUrl) {
        if (mALiveVideoUIView != null)
            mALiveVideoUIView.initPlay(liveUrl);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true, so this view receives the whole gesture, including MOVE and
        // UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves during a drag,
                // which would shift view-relative coordinates.
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * event.getRawX(); getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                 */
                if (Math.abs(event.getRawX() - mTouchStartX) > 10 || Math.abs(event.getRawY() - mTouchStartY) > 10) {
                    // A move starts only after more than 10 px on either axis. The new position is
                    // the resting position plus the finger delta, clamped so x stays in [padding,
                    // screenW-width-padding], e.g. [45, 756] on a 1080 px screen at 3 px per dp.
                    x = tempX + (int) event.getRawX() - mTouchStartX;
                    y = tempY + (int) event.getRawY() - mTouchStartY;
                    if (x <= padding)
                        x = padding;
                    else if (x >= UIUtils.getScreenWidth(getContext()) - aliveVideoWidth(getContext()) - padding)
                        x = (int) (UIUtils.getScreenWidth(getContext()) - aliveVideoWidth(getContext()) - padding);
                    // The top bound adds paddingTop to the margin. The bottom bound matches the
                    // service's start y.
                    if (y < padding + paddingTop)
                        y = padding + paddingTop;
                    else if (y > UIUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding)
                        y = (int) (UIUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding);

                    AliveVideoWindowService.getInstance().updatePosition(x, y);
                }
                break;
            // ACTION_UP falls through to ACTION_CANCEL, so both end the gesture; only ACTION_UP can be a tap.
            case MotionEvent.ACTION_UP:
                //判断如果没有移动距离，判断为点击事件
            case MotionEvent.ACTION_CANCEL:
                // Up to 10 px on both axes is a tap, as in ACTION_MOVE. It is sent to mClickListener directly, not
                // through performClick.
                if (Math.abs(event.getRawX() - mTouchStartX) <= 10 && Math.abs(event.getRawY() - mTouchStartY) <= 10) {
                    if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null)
                        mClickListener.onClick(this);
                } else {//否则为移动的逻辑控制，判断移动的位置是否越界
                    // The resting position becomes the last dragged point, then snaps sideways by
                    // the widget's centre. With width 279 on a 1080 px screen, x = 400 gives
                    // centre 539.5 < 540, so it snaps left to 45; x = 401 gives 540.5, so it snaps
                    // right to 756.
                    tempX = x;
                    tempY = y;
                    if (tempX + aliveVideoWidth(getContext()) / 2f >= UIUtils.getScreenWidth(getContext()) / 2f) {
                        tempX = (int) (UIUtils.getScreenWidth(getContext()) - aliveVideoWidth(getContext()) - padding);
                    } else {
                        tempX = padding;
                    }
                    // Vertical position is only clamped again, never snapped.
                    if (tempY < padding + paddingTop)
                        tempY = padding + paddingTop;
                    else if (tempY > UIUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding)
                        tempY = (int) (UIUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding);
                    x = tempX;
                    y = tempY;
                    try {
                        // Only x is animated, from the window's current x to the target; y is set
                        // straight to its target on every frame. If the params are missing or of
                        // another type, the exception path moves the window in a single step.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(((WindowManager.LayoutParams) getLayoutParams()).x, x);
                        valueAnimator.setDuration(200);
                        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // This local x hides the field and holds the animated value for
                                // the current frame only.
                                int x = (int) animation.getAnimatedValue();
                                AliveVideoWindowService.getInstance().updatePosition(x, y);
                            }
                        });
                        valueAnimator.start();
                    } catch (Exception e) {
                        AliveVideoWindowService.getInstance().updatePosition(x, y);
                    }
                }

                break;
            default:
                break;
        }
        return true;
    }


    /**
     * The service calls this before detaching the window, so the player stops before the view is
     * gone.
     */
    public void release() {
        if (mALiveVideoUIView != null) {
            mALiveVideoUIView.release();
        }
    }

    public void setCloseBtnClickListener(OnClickListener closeBtnClickListener) {
        mCloseBtnClickListener = closeBtnClickListener;
    }

    public void setOnViewClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }


    public void setTipAliveView(ALiveInfo aLiveInfo) {
        if (aLiveInfo == null) {
            return;
        }
        // The strip is created on the first call and reused after that, so a later tip text does
        // not replace the first one.
        View soundView = getSoundStyleView(aLiveInfo.tips);
        if (soundView == null) {
            return;
        }
        // The info's mute flag goes to the player, and the strip's visibility below also depends
        // on it.
        if (mALiveVideoUIView != null)
            mALiveVideoUIView.setMute(aLiveInfo.mute);
        if (!TextUtils.isEmpty(aLiveInfo.tips))//有提示语时一直显示
            soundView.setVisibility(View.VISIBLE);
        else
            // 只有备注信息为空且处于静音状态也显示
            soundView.setVisibility(aLiveInfo.mute ? View.VISIBLE : View.GONE);
        initBadgeView(aLiveInfo);
    }


}
