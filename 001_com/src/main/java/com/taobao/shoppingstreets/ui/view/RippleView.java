/*
 * Draws a translucent circle that grows from the touch point over a pressed child of the content
 * view. A finger-down schedules a check after the tap timeout; if the finger is still down, the
 * child under the point is found, its screen rect is stored as the clip, and the maximum radius
 * and per-frame steps are computed. Each dispatchDraw then paints the circle after the children,
 * enlarges it and moves its centre toward the child's centre, and re-invalidates every mFrameRate
 * ms until the radius reaches the maximum. Lifting the finger, scrolling, or the child losing its
 * pressed state calls reset, which ends the loop.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshWebView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;
import com.uc.webview.export.WebView;

import java.util.ArrayList;

/**
 * 波纹效果view
 */
public class RippleView extends FinishScrollView {
	private static final String TAG = RippleView.class.getSimpleName();
	/**
	 * Tag key read from each candidate child; a Boolean false stored under it stops the ripple for
	 * that child.
	 */
	public static final int TAG_CLICK_PRESS = -613;
	public static final int TAG_SHAPE = -700;
	public static final int TAG_SHAPE_OVAL = -701;
	public static final int TAG_SHAPE_RECT = -702;// 展开动画的形状
	/**
	 * The ripple only starts if the finger is still down after this many milliseconds.
	 */
	private static final int DEFAULT_DURATION_CLICK = ViewConfiguration.getTapTimeout();// 点击时长
	private static final int DEFAULT_DURATION_PRESS = 200;// 展开动画的时长
	/**
	 * Milliseconds between frames, also the divisor that turns a duration into a frame count.
	 */
	private static final int DEFAULT_FRAME_RATE = 10;// 展开的动画频率
	private static final int COLOR_LIGHT = Color.rgb(0xee, 0xee, 0xee);
	private static final int COLOR_DARK = Color.rgb(0xaa, 0xaa, 0xaa);
	/**
	 * Paint alpha on the 0-255 scale.
	 */
	private static final int DEFAULT_ALPHA = 30;// 展开的圆的默认透明度
	private int mCirclelColor = COLOR_DARK;// 展开的圆的颜色
	private int mFrameRate = DEFAULT_FRAME_RATE;
	private int mDuration;// 点击渐变动画时长
	private int mDurationClick;// 点击时长
	private int mDurationPress;// 展开的动画的时长
	private Paint mPaint;// 画笔
	private int mRadius;// 点击圆形扩展半径
	private int mRadiusStep;// 展开动画的每一帧的半径步长
	private int mMaxRadius;// 点击圆形扩展最大半径
	private long mStartTime;// 手指按下时间
	/**
	 * Raw screen coordinates of the finger; once the animation runs they are the circle centre and
	 * drift toward mCenterX/mCenterY.
	 */
	private float mCurrentX, mCurrentY;// 当前手指坐标
	private float mCenterX, mCenterY;// 点击view 中心点坐标
	private float mMoveStepX, mMoveStepY;// 展开动画的每一帧的位移步长
	private View mTargetView;
	/**
	 * Screen-space clip for the circle, written as a side effect of isInFrame and cleared by
	 * reset.
	 */
	private RectF mTargetRectf;
	private boolean mRippleOpen = true;// 默认显示点击特效
	private TopBar mTopBar;// 主要判断当前点击view离TopBar大小
	private KeyboardChangedListsner mKeyboardChangedListsner;

	public interface KeyboardChangedListsner {
		void dismiss();

		void show();
	}

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);// 设置画笔为填充
		mPaint.setColor(mCirclelColor);
		mPaint.setAlpha(DEFAULT_ALPHA);// 默认透明度
	}

	/**
	 * 隐藏输入框
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Back pressed while the input method is active tells the listener the keyboard is
		// closing; the event still goes on to super.
		if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mKeyboardChangedListsner != null)
				mKeyboardChangedListsner.dismiss();
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * 按下后延迟寻找触摸的子view并开始波纹动画
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mRippleOpen) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCurrentX = ev.getRawX();
			mCurrentY = ev.getRawY();
			// While a pull-to-refresh time is recorded, this press schedules no ripple.
			if (PullToRefreshBase.mLastRefreshTime != 0) {
				return super.dispatchTouchEvent(ev);
			}

			mStartTime = System.currentTimeMillis();

			postDelayed(new Runnable() {

				@Override
				public void run() {
					// 是否超过了一个点击事件时间
					if (mStartTime != 0 && System.currentTimeMillis() - mStartTime >= (DEFAULT_DURATION_CLICK - 5)) {
						// 在指定位置寻找对应的触摸区域
						mTargetView = getTouchTarget2(mContentView, mCurrentX, mCurrentY);
						if (isFoundTouchedSubView()) {
							calculateMaxRadius(mTargetView);
							invalidate();
						}
					}
				}
			}, DEFAULT_DURATION_CLICK);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartTime = 0;
			// mTargetView is non-null only after the delayed search succeeded, so a quick tap
			// never draws anything.
			if (isFoundTouchedSubView()) {
				mDuration = DEFAULT_DURATION_CLICK;
				reset();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			postDelayed(new Runnable() {

				@Override
				public void run() {
					// Checked 5 ms later so the child has handled the move first; once it is no
					// longer pressed, for example because the finger slid off, the ripple is
					// cleared.
					if (isFoundTouchedSubView() && !mTargetView.isPressed()) {
						reset();
					}
				}
			}, 5);
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isPressed(View v) {
		int[] stateSet = v.getDrawableState();
		boolean isEnabled = false;
		boolean isPressed = false;
		int len = stateSet.length;
		// The loop stops at state_pressed, so enabled only counts if state_enabled comes earlier
		// in the array.
		for (int i = 0; i < len; i++) {
			if (stateSet[i] == android.R.attr.state_enabled) {
				isEnabled = true;
			} else if (stateSet[i] == android.R.attr.state_pressed) {
				isPressed = true;
				break;
			}
		}
		if (isEnabled && isPressed)
			return true;
		return false;
	}

	public boolean ismRippleOpen() {
		return mRippleOpen;
	}

	public void setmRippleOpen(boolean mRippleOpen) {
		this.mRippleOpen = mRippleOpen;
	}

	private View getTouchTarget(View v) {
		try {
			ArrayList<View> touchables = v.getTouchables();
			// Walks the list backwards so later-added views are tried first, down to index 0.
			for (int i = touchables.size() - 1; i >= 0; i--) {

				View targetView = touchables.get(i);
				if (targetView != mContentView && !(targetView instanceof TopBar)
						&& !(targetView instanceof ScrollView) && !(targetView instanceof PullToRefreshBase)
						&& !(targetView instanceof ViewPager) && !(targetView instanceof EditText)
						&& !(targetView instanceof WebView) && !(targetView instanceof SurfaceView)
						&& !(targetView instanceof PullToRefreshWebView.InternalWebViewSDK9)) {
					if (isPressed(targetView)) {
						return targetView;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * 在指定坐标处寻找可显示波纹的触摸view
	 */
	private View getTouchTarget2(View v, float x, float y) {
		View targetView = null;

		try {
			ArrayList<View> touchables = v.getTouchables();
			// Searched from the end of the list, and the first eligible child whose rect holds the
			// point decides the result, even when that result is null.
			for (int i = touchables.size() - 1; i >= 0; i--) {

				targetView = touchables.get(i);
				// Children scrolled completely above the top of the screen are skipped.
				if (!viewIsVisible(targetView)) {
					continue;
				}

				// 图片和设置了不显示波纹标记的view不显示波纹
				boolean shouldShowRip = true;
				Object showRipObj = targetView.getTag(TAG_CLICK_PRESS);

				if (targetView != mContentView && !(targetView instanceof ScrollView)
						&& !(targetView instanceof PullToRefreshBase) && !(targetView instanceof ViewPager)
						&& !(targetView instanceof EditText) && !(targetView instanceof WebView)
						&& !(targetView instanceof SurfaceView)
						&& !(targetView instanceof PullToRefreshWebView.InternalWebViewSDK9)) {

					if (isInFrame(targetView, x, y)) {
						// Pressing an image, or a child tagged false under TAG_CLICK_PRESS, ends
						// the search with no ripple instead of falling through to an enclosing
						// view.
						if (targetView instanceof ImageView)
							return null;
						if (showRipObj != null) {
							shouldShowRip = (boolean) targetView.getTag(TAG_CLICK_PRESS);
						}

						if (!shouldShowRip) {
							return null;
						}
						try {
							targetView.getLocationOnScreen(new int[2]);
							return targetView;
						} catch (Exception e) {
							return targetView;
						}

					}
				}

			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * view的位置区域是否发生了变化
	 */
	private boolean hasChangedLocation(View v) {
		return !(initViewRect(v)).equals(mTargetRectf);
	}

	/**
	 * 寻找，当前坐标系是否在view的位置区域
	 */
	private boolean isInFrame(View v, float x, float y) {
		if ((mTargetRectf = initViewRect(v)) == null) {
			return false;
		}
		// Containment is tested before the shift below, so the shift only changes the stored clip
		// rect.
		boolean inRect = mTargetRectf.contains(x, y);
		// 内容view上移出屏幕时修正区域
		int[] location = new int[2];
		mContentView.getLocationOnScreen(location);
		// When the content view has scrolled above the screen top, the clip is moved down by that
		// overshoot; at y = -40 both edges grow by 40.
		if (location[1] < 0) {
			mTargetRectf.top = mTargetRectf.top - location[1];
			mTargetRectf.bottom = mTargetRectf.bottom - location[1];
		}
		return inRect;
	}

	/**
	 * 是否在view显示的区域内
	 */
	public boolean viewIsVisible(View subview) {
		int[] contentLocation = new int[2];
		subview.getLocationOnScreen(contentLocation);

		// Bottom edge on screen; a negative value means the whole view lies above the screen.
		int currentTopPosition = contentLocation[1] + subview.getHeight();

		return currentTopPosition >= 0;
	}

	/**
	 * 寻找对应的view，在主页面的区域(剪切掉topbar覆盖的部分)
	 */
	protected RectF initViewRect(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);// view 所在的位置
		Rect localVisibleRect = new Rect();
		view.getLocalVisibleRect(localVisibleRect);// 在父view中所在的位置区域
		if (mTopBar != null) {
			int topBarBottom = mTopBar.getHeight();
			// The limit is the top bar height plus the status bar height, unless the activity is
			// immersed and the bar already starts at the screen top.
			if (!mActivity.isImmersed()) {
				topBarBottom += UIUtils.getStatusBarHeight(mActivity);
			}
			// The view straddles the bar's bottom edge, so the rect starts there; at y=100 with a
			// visible bottom of 80 and a limit of 150 it becomes top 150, bottom 180.
			if (location[1] < topBarBottom && (location[1] + localVisibleRect.bottom) > topBarBottom) {// 判断是否超出了TopBar区域
				return new RectF(location[0] + localVisibleRect.left, topBarBottom,
						location[0] + localVisibleRect.right, location[1] + localVisibleRect.bottom);
			}
		}
		// 计算当前点击的view在手机上的显示坐标
		return new RectF(location[0] + localVisibleRect.left, location[1] + localVisibleRect.top,
				location[0] + localVisibleRect.right, location[1] + localVisibleRect.bottom);
	}

	private boolean isAnimEnd() {
		return mRadius >= mMaxRadius;
	}

	private void calculateMaxRadius(View v) {
		// The diagonal, so the circle can cover the view from any start point; a 300x100 view
		// gives sqrt(100000), about 316.
		mMaxRadius = (int) Math
				.sqrt(v.getWidth() * v.getWidth() + v.getHeight() * v.getHeight());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		mCenterX = location[0] + v.getWidth() / 2;
		mCenterY = location[1] + v.getHeight() / 2;
		float proportion = 1f * v.getWidth() / v.getHeight();// view的宽高比
		// Long thin views get 800 ms, others 300 ms; 300x100 has ratio 3, so 800 ms.
		if (proportion < 0.5f || proportion > 2) {
			mDurationPress = 800;
		} else {
			mDurationPress = 300;
		}
		this.mDuration = mDurationPress;// 动画周期 按压时的时间
		// Integer division happens first: 800 / 10 gives 80 frames, and 316 / 80 truncates to a
		// step of 3.
		float totalFrames = mDuration / mFrameRate;
		mRadiusStep = (int) (mMaxRadius / totalFrames);
		// Doubled so the centre reaches the view centre in about half the frames; a 40 px gap over
		// 80 frames moves 1 px per frame.
		mMoveStepX = (float) (mCenterX - mCurrentX) / totalFrames * 2;
		mMoveStepY = (float) (mCenterY - mCurrentY) / totalFrames * 2;
	}

	private void drawRippleIfNecessary(Canvas canvas) {
		// 滑动情况下 关闭波纹效果
		if (isSliding) {
			reset();
		} else {
			if (isFoundTouchedSubView()) {
				if (!isAnimEnd()) {
					mRadius += mRadiusStep;
					// The centre moves only while more than one step away, so it stops near the
					// view centre without overshooting.
					if (Math.abs(mCurrentX - mCenterX) > Math.abs(mMoveStepX)) {
						mCurrentX += mMoveStepX;
					}
					if (Math.abs(mCurrentY - mCenterY) > Math.abs(mMoveStepY)) {
						mCurrentY += mMoveStepY;
					}
				}
				canvas.clipRect(mTargetRectf);
				canvas.drawCircle(mCurrentX, mCurrentY, mRadius, mPaint);
			}
			// Reads as not finished, or a target exists whose rect has moved, so the circle keeps
			// being redrawn while the child scrolls.
			if (!isAnimEnd() || isFoundTouchedSubView() && hasChangedLocation(mTargetView)) {
				invalidateDelayed();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawRippleIfNecessary(canvas);
	}

	private void invalidateDelayed() {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				invalidate();
			}
		}, mFrameRate);
	}

	private boolean isFoundTouchedSubView() {
		return mTargetView != null;
	}

	/**
	 * 恢复默认值
	 */
	public void reset() {
		mTargetView = null;
		invalidate();
		mTargetRectf = null;
		// Radius and maximum are set equal, so isAnimEnd is true and no further frames are
		// scheduled.
		mRadius = 10;
		mMaxRadius = 10;
	}

	public void setFrameRate(int frameRate) {
		mFrameRate = frameRate;
	}

	public void setRippleColor(int rippleColor) {
		this.mCirclelColor = rippleColor;
		// The colour on a Paint carries alpha, so this can replace the alpha set in initPaint;
		// setPaintAlpha can restore it.
		mPaint.setColor(mCirclelColor);
	}

	public void setPaintAlpha(int paintAlpha) {
		mPaint.setAlpha(paintAlpha);
	}

	public void setTopBar(TopBar topBar) {
		mTopBar = topBar;
	}

	public void setmKeyboardChangedListsner(KeyboardChangedListsner mKeyboardChangedListsner) {
		this.mKeyboardChangedListsner = mKeyboardChangedListsner;
	}

}
