/*
 * Builds a draggable floating mini live-video window. It is a padded FrameLayout holding an
 * ALiveVideoUIView and a 40 dp close button, and it adds a bottom hint strip and a badge image on
 * first use. Dragging moves the window by the finger's delta from its resting position, keeps it
 * inside margins taken from AliveVideoWindowService, and sends each position through
 * updatePosition. On release, a short press calls the click listener; a drag snaps the window to
 * the nearer side edge with a 200 ms animation. The animation needs the view to carry
 * WindowManager.LayoutParams; otherwise the window is moved to its final spot directly.
 */
package com.quanoto.intime.window.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoto.android.miaojie_avplayer.R;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.intime.window.AliveVideoWindowService;
import com.quanoto.intime.window.domain.ALiveInfo;
import com.quanoto.intime.window.utils.AliveUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MJMiniLiveFloatingVideoView extends FrameLayout {

    /**
     * Fixed ids let findViewById find the hint strip and the badge on later calls, so each is
     * created only once.
     */
    private final static int ALIVE_FLOAT_WINDOW_HINT_CONTENT_ID = R.id.alive_float_window_hint_content;
    private final static int ALIVE_FLOAT_WINDOW_BADGE_ID = R.id.alive_float_window_badge;
    private ALiveVideoUIView mALiveVideoUIView;
    /**
     * Raw screen coordinates of ACTION_DOWN. They are the origin for both the drag delta and the
     * tap test.
     */
    int mTouchStartX;
    int mTouchStartY;

    /**
     * Latest clamped window position computed during a drag. It is read again on release and
     * inside the animation callback.
     */
    int x;
    int y;
    /**
     * Window position at rest, used as the base for the next drag. It starts at the service's
     * buildStartPoint and changes only after a drag ends.
     */
    int tempX;
    int tempY;
    /**
     * Margin kept from every screen edge. paddingTop and paddingBottom add extra space at the top
     * and bottom edges.
     */
    int padding;
    int paddingTop;
    int paddingBottom;

    private View.OnClickListener mCloseBtnClickListener;
    private View.OnClickListener mClickListener;

    public MJMiniLiveFloatingVideoView(Context context) {
        super(context);
        initView();
    }

    public MJMiniLiveFloatingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MJMiniLiveFloatingVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.alive_float_window_bg);
        // The 2 dp padding on every side leaves the background visible as a thin frame around the
        // video.
        setPadding(ScreenUtil.dip2px(getContext(), 2), ScreenUtil.dip2px(getContext(), 2)
                , ScreenUtil.dip2px(getContext(), 2), ScreenUtil.dip2px(getContext(), 2));
        mALiveVideoUIView = new ALiveVideoUIView(getContext());
        addView(mALiveVideoUIView);
        ImageView colseBt = new ImageView(getContext());
        // This local shadows the padding field, which is why the field is assigned through
        // this.padding below.
        int padding = ScreenUtil.dip2px(getContext(), 10);
        colseBt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        colseBt.setImageResource(R.drawable.alive_close_icon);
        colseBt.setPadding(padding, padding, padding, padding);
        // A 40 dp square with 10 dp of padding leaves a 20 dp icon inside a larger tap target.
        int lockLayoutSize = ScreenUtil.dip2px(getContext(), 40);

        LayoutParams params = new LayoutParams(lockLayoutSize, lockLayoutSize);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(colseBt, params);
        colseBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCloseBtnClickListener != null) {
                    mCloseBtnClickListener.onClick(view);
                }

                // The click is reported to the Sensors Data auto-track helper after the listener
                // has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The start point and margins are read once, at construction; later changes in the service
        // do not reach this view.
        Point point = AliveVideoWindowService.getInstance().buildStartPoint();
        tempX = point.x;
        tempY = point.y;
        this.padding = AliveVideoWindowService.getInstance().padding();
        paddingTop = AliveVideoWindowService.getInstance().paddingTop();
        paddingBottom = AliveVideoWindowService.getInstance().paddingBottom();
    }

    public void setTipAliveView(ALiveInfo aLiveInfo) {
        if (aLiveInfo == null) return;
        // The strip's text and icon are set only when it is first built. Later calls reuse it
        // unchanged and only switch its visibility and the mute state.
        View view = getSoundStyleView(aLiveInfo.tips);
        if (view == null)
            return;
        if (mALiveVideoUIView != null) {
            mALiveVideoUIView.setMute(aLiveInfo.mute);
        }
        // The strip is shown whenever there is a tip or audio is muted. It is hidden only when
        // there is no tip and the audio is on.
        if (!TextUtils.isEmpty(aLiveInfo.tips)) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(aLiveInfo.mute ? VISIBLE : GONE);
        }
        initBadgeView(aLiveInfo);
    }

    /**
     * 初始化正在直播样式
     */
    private void initBadgeView(ALiveInfo aLiveInfo) {
        // Without a badge URL, any badge added by an earlier call stays as it is.
        if (aLiveInfo == null || TextUtils.isEmpty(aLiveInfo.badgeUrl)) {
            return;
        }
        int randomId = ALIVE_FLOAT_WINDOW_BADGE_ID;
        ImageView badgeIv = findViewById(randomId);
        if (badgeIv == null) {
            badgeIv = new ImageView(getContext());
            badgeIv.setId(randomId);
            badgeIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            badgeIv.setAdjustViewBounds(true);
            addView(badgeIv, AliveUtils.buildLayoutParams(() -> {
                // 16 dp tall at the bottom-right corner. The 24 dp bottom margin keeps it above
                // the 20 dp hint strip.
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, AliveUtils.dip2px(getContext(), 16f));
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = AliveUtils.dip2px(getContext(), 24f);
                params.rightMargin = AliveUtils.dip2px(getContext(), 4f);
                return params;
            }));
        }
        // Glide loads the image into the badge asynchronously on every call, even when the badge
        // view already exists.
        Glide.with(badgeIv.getContext()).load(aLiveInfo.badgeUrl).into(badgeIv);
    }


    private View getSoundStyleView(String tip) {
        View leftContent = findViewById(ALIVE_FLOAT_WINDOW_HINT_CONTENT_ID);
        if (leftContent == null) {
            return addSoundStyleView(tip);
        }
        return leftContent;
    }

    /**
     * 初始化点击声音样式
     */
    private LinearLayout addSoundStyleView(String tip) {

        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.alive_common_white_color));
        textView.setTextSize(11f);
        // With no tip, the default label is used and the sound icon is placed before it. With a
        // tip, only the text is shown.
        textView.setText(TextUtils.isEmpty(tip) ? "直播中" : tip);

        ImageView soundIv = new ImageView(getContext());
        soundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(soundIv.getContext()).load(AliveUtils.getAliveStartingHintIcon()).into(soundIv);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(ALIVE_FLOAT_WINDOW_HINT_CONTENT_ID);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.alive_float_hint_bottom_window_bg);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (TextUtils.isEmpty(tip)) {
            linearLayout.addView(soundIv);
        }
        linearLayout.addView(textView, AliveUtils.buildLayoutParams(new AliveUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = AliveUtils.dip2px(getContext(), 2f);
                return lp;
            }
        }));
        addView(linearLayout, AliveUtils.buildLayoutParams(new AliveUtils.ILayoutParamsCreate<LayoutParams>() {
            @Override
            public LayoutParams buildParams() {
                // Full width and 20 dp tall along the bottom edge, over the video.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        AliveUtils.dip2px(getContext(), 20f));
                params.gravity = Gravity.BOTTOM;
                return params;
            }
        }));
        return linearLayout;
    }

    public void initPlay(String url) {
        if (mALiveVideoUIView != null) {
            mALiveVideoUIView.initPlay(url);
        }
    }

    public void setCloseBtnClickListener(OnClickListener titleBarLeftListener) {
        mCloseBtnClickListener = titleBarLeftListener;
    }

    public void setOnViewClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Movement of 10 px or less on both axes, measured in raw screen pixels, is
                // ignored, so finger jitter does not move the window.
                boolean moveX = Math.abs(event.getRawX() - mTouchStartX) > 10;
                boolean moveY = Math.abs(event.getRawY() - mTouchStartY) > 10;
                if (!moveX && !moveY) {
                    return true;
                }
                // Example: tempX 30, down at rawX 100, move to rawX 160 gives x = 30 + 160 - 100 =
                // 90, before clamping.
                x = tempX + (int) event.getRawX() - mTouchStartX;
                y = tempY + (int) event.getRawY() - mTouchStartY;
                // x stays in [padding, screenWidth - videoWidth - padding] and y in [padding +
                // paddingTop, screenHeight - videoHeight - paddingBottom - padding]. The size
                // comes from the fixed 93 by 162 dp, not from the measured view.
                if (x <= padding) {
                    x = padding;
                } else if (x >= AliveUtils.getScreenWidth(getContext()) - aliveVideoWidth(getContext()) - padding) {
                    x = AliveUtils.getScreenWidth(getContext()) - aliveVideoWidth(getContext()) - padding;
                }
                if (y < padding + paddingTop) {
                    y = padding + paddingTop;
                } else if (y > AliveUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding) {
                    y = AliveUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding;
                }
                AliveVideoWindowService.getInstance().updatePosition(x, y);
                break;
            // Cancel ends the gesture like up; only up can be a tap that fires the click listener.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // A distance of up to 10 px on both axes counts as a tap here, as in ACTION_MOVE.
                boolean moveUpX = Math.abs(event.getRawX() - mTouchStartX) <= 10;
                boolean moveUpY = Math.abs(event.getRawY() - mTouchStartY) <= 10;

                // A tap leaves tempX and tempY unchanged, so the window stays where it is.
                if (moveUpX && moveUpY) {
                    if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                } else {
                    tempX = x;
                    tempY = y;
                    // Snaps by the window's centre against half the screen width. Example: screen
                    // 1080 px, width 279 px, padding 30. tempX 400 gives 539.5, below 540, so it
                    // goes left to 30. tempX 401 gives 540.5, so it goes right to 1080 - 279 - 30
                    // = 771.
                    if (tempX + (aliveVideoWidth(getContext()) / 2.0f) >= AliveUtils.getScreenWidth(getContext()) / 2) {
                        tempX = AliveUtils.getScreenWidth(getContext()) - aliveVideoWidth(getContext()) - padding;
                    } else {
                        tempX = padding;
                    }
                    // y is clamped with the same bounds as during the move.
                    if (tempY < padding + paddingTop) {
                        tempY = padding + paddingTop;
                    } else if (tempY > AliveUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding) {
                        tempY = AliveUtils.getScreenHeight(getContext()) - aliveVideoHeight(getContext()) - paddingBottom - padding;
                    }
                    x = tempX;
                    y = tempY;
                    try {
                        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) getLayoutParams();
                        int start = wlp.x;
                        int end = x;
                        // Only x is animated, from the window's current x to the snapped edge.
                        // Each frame sends the already final y.
                        ValueAnimator animator = ValueAnimator.ofInt(start, end);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int value = ((int) valueAnimator.getAnimatedValue());
                                AliveVideoWindowService.getInstance().updatePosition(value, y);
                            }

                        });
                        animator.start();
                    } catch (Exception e) {
                        // If the layout params are missing or are not WindowManager.LayoutParams,
                        // the window jumps straight to the snapped position.
                        AliveVideoWindowService.getInstance().updatePosition(x, y);
                    }
                }
            default:
                break;
        }
        // Every event is consumed, including ACTION_DOWN, which is what keeps the MOVE and UP
        // events of the gesture coming to this view.
        return true;
    }

    public void release() {
        if (mALiveVideoUIView != null) {
            mALiveVideoUIView.release();
        }
    }

    /**
     * 93 dp wide and 162 dp tall, converted to pixels. These fixed sizes drive the drag clamping
     * and the edge snapping.
     */
    public static int aliveVideoWidth(Context context) {
        return ScreenUtil.dip2px(context, 93);
    }

    public static int aliveVideoHeight(Context context) {
        return ScreenUtil.dip2px(context, 162);
    }


}
