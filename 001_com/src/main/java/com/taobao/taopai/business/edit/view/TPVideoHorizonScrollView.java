/*
 * Lays out a horizontal video timeline and turns scrolling into progress values, and progress
 * values back into scrolling. init builds one horizontal row: a transparent spacer half the screen
 * wide, the clip-area view sized from the thumbnail size times the segment count, then a second
 * half-screen spacer, so either end of the clip can reach the screen centre. While a finger is
 * down, each scroll change becomes a fraction of the clip width and goes to the listener.
 * slideViewTo scrolls to a given fraction only when no finger is down. init must run before
 * scrolling or slideViewTo, since both read clipAreaView directly.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

public class TPVideoHorizonScrollView extends HorizontalScrollView {
    /**
     * True from any accepted touch event other than UP or CANCEL until one of those arrives; it
     * gates progress reporting in onScrollChanged and blocks slideViewTo.
     */
    private boolean           touching;
    private View              leftSpaceView;
    private TPVideoClipAreaView clipAreaView;
    private View              rightSpaceView;
    private LinearLayout      contentContainer;
    public IHorizonScrollListener scrollListener;
    /**
     * While true, onInterceptTouchEvent returns false, so child views keep whole touch sequences
     * instead of having them taken for scrolling.
     */
    private boolean mDisableInterceptTouchEvent;

    public TPVideoHorizonScrollView(Context context) {
        super(context);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPVideoHorizonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Deprecated
    private int getScreenWidth() {
        return TPViewUtil.getScreenWidth(getContext());
    }

    public void disableInterceptTouchEvent() {
        mDisableInterceptTouchEvent = true;
    }

    public void enableInterceptTouchEvent() {
        mDisableInterceptTouchEvent = false;
    }

    @Override
    public void fling(int velocityX) {
        // Integer division scales the velocity down a thousandfold, so a 3000 px/s fling scrolls
        // as if it were 3, and anything under 1000 becomes 0.
        super.fling(velocityX / 1000);
    }

    public void hideDragOverlay() {
        if (clipAreaView != null) {
            clipAreaView.hideClipAreaOverlay();
        }
    }

    public void init(TimelineThumbnailer thumbnailer, int durationInSeconds, int count,
                     TPVideoClipAreaView.VideoClipAreaChangedListener changedListener) {

        contentContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setLayoutParams(fllp);
        // HorizontalScrollView accepts only one direct child, so the old row is removed first;
        // this lets init be called again to rebuild the strip.
        removeAllViews();
        this.addView(contentContainer);

        leftSpaceView = new View(getContext());
        // transparent white
        leftSpaceView.setBackgroundColor(0x00FFFFFF);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        contentContainer.addView(leftSpaceView, lllp);
        // The half-screen minimum width lets the clip's left edge scroll all the way to the screen
        // centre.
        leftSpaceView.setMinimumWidth(getScreenWidth() / 2);


        // Integer division, for example 30 seconds with count 3 gives 10 segments; a count of 0
        // throws ArithmeticException. With a 40 px thumbnail dimension the clip is then 400 px
        // wide.
        int segCount = durationInSeconds / count;
        int frameWidth = getContext().getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size) * segCount;
        clipAreaView = new TPVideoClipAreaView(getContext());
        lllp = new LinearLayout.LayoutParams(frameWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(clipAreaView, lllp);
        clipAreaView.setClipAreaChangedListener(changedListener);
        clipAreaView.setMaxClipDuration(durationInSeconds);
        clipAreaView.setDuration(thumbnailer, durationInSeconds, segCount);
        clipAreaView.initClipAreaOverlay(frameWidth, 3000);

        rightSpaceView = new View(getContext());
        rightSpaceView.setBackgroundColor(0x00FFFFFF);
        lllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightSpaceView.setMinimumWidth(getScreenWidth() / 2);
        contentContainer.addView(rightSpaceView, lllp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mDisableInterceptTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Reports only while touching, so flings after the finger lifts and slideViewTo animations
        // do not echo back to the listener.
        super.onScrollChanged(l, t, oldl, oldt);
        if (!touching) {
            return;
        }
        int width = clipAreaView.getWidth();
        int[] location = new int[2];
        clipAreaView.getLocationInWindow(location);
        // Distance from the screen centre to the clip's left edge, for example screen 1080 and
        // clip left at 340 gives 200, which with a 400 px clip reports 0.5.
        int offset = getScreenWidth() / 2 - location[0];
        if (scrollListener != null) {
            scrollListener.onScrollChanged(offset * 1.0f / width);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN declines the whole gesture, so its later events never
            // reach this method and touching stays unchanged.
            if (clipAreaView != null && !clipAreaView.isKeyFrameFilled()) {
                //关键帧还未添加完前不允许拖动
                return false;
            }
        }
        // The masked action keeps pointer-index bits from hiding UP or CANCEL in multi-touch
        // gestures.
        int action = ev.getActionMasked();
        touching = !(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        // Fires for every accepted event, moves included, not just once per gesture.
        if (scrollListener != null) {
            scrollListener.onVideoClipTouched();
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollListener(IHorizonScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void showDragOverlayRange(int start, int end) {
        if (clipAreaView != null) {
            clipAreaView.showDragOverlayRange(start, end);
        }
    }

    public void showInitDragOverlay(int maxDef) {
        if (clipAreaView != null) {
            clipAreaView.showInitClipAreaOverlay(maxDef);
        }
    }

    //进度从0.0-1.0
    public void slideViewTo(final float progress) {
        if (touching) {
            return;
        }
        // A zero width means the clip has not been laid out, so any target would collapse to 0.
        if (clipAreaView.getWidth() == 0) {
            return;
        }
        // Because the left spacer is half the screen, a scroll of progress times clip width puts
        // that point of the clip at the screen centre, for example 0.25 of 400 px gives 100.
        final int dragWidth = (int) (clipAreaView.getWidth() * progress);
        // Posting queues the scroll on the view's message queue, so it runs after pending layout
        // work on the UI thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                TPVideoHorizonScrollView.this.smoothScrollTo(dragWidth, 0);
            }
        });
    }

    /**
     * Receives drag progress as a fraction of the clip width, plus a call on each accepted touch
     * event.
     */
    public interface IHorizonScrollListener {
        void onScrollChanged(float progress);

        void onVideoClipTouched();
    }
}
