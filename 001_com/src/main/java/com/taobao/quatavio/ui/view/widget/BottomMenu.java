/*
 * Full-screen, half-transparent popup that hosts a caller-supplied menu view inside a container
 * from the bottom_menu layout. Callers add the menu with an addBottomMenu overload, then call
 * showBottomMenu, which anchors the window at the bottom and slides the stored menu in. A touch
 * listener on the root dismisses the popup when a finger lifts above the container's top edge,
 * unless the dismiss-when-touch flag is set.
 */
package com.taobao.quatavio.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJLogUtil;

public class BottomMenu extends PopupWindow {
	
	private static final String TAG = "BoottomMenu";
	private boolean mDismissWhenTouch = false;
	protected Context mContext;
	private View windowRoot;
	private LinearLayout windowContainer;
	private View windowMenu;
	private Animation showAnimation;	// 出现动画

	public BottomMenu(Context context) {
		super(context);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = context;
		windowRoot = LayoutInflater.from(mContext).inflate(R.layout.bottom_menu, null);
		setContentView(windowRoot);
		windowContainer = (LinearLayout) windowRoot.findViewById(R.id.window_container);
		windowRoot.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// With the flag set, every touch is consumed and the popup stays open.
				if(mDismissWhenTouch) {
					return true;
				} else {
					int height = windowContainer.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Example: container top at 800 px; lifting at y=300 dismisses, lifting at
						// y=900 (inside the menu) does not.
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			}
		});

		initShowSurface();
		initShowAnimation();
	}

	private void initShowAnimation() {
		showAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_up_in_for_menu);
		// Overrides any duration declared in the animation resource.
		showAnimation.setDuration(200);
	}

	/**
	 * 初始化窗口外观
	 */
	private void initShowSurface() {
		// Filling the screen lets the tinted background cover everything and route outside taps to
		// the root's touch listener.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.half_transparent)));
		this.setFocusable(true);
	}

	public void addBottomMenu(View menu) {
		windowMenu = menu;
		// Each call adds another child, but windowMenu keeps only the latest, which is what gets
		// animated and returned.
		windowContainer.addView(menu);
	}

	public View getWindowMenu() {
		return windowMenu;
	}

	public void setDismissWhenTouch(boolean dismissWhenTouch) {
		mDismissWhenTouch = dismissWhenTouch;
	}

	public void showBottomMenu() {
		// Avoids attaching a window to an Activity that is finishing.
		if(mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
			return;
		}
		MJLogUtil.logD(TAG, "Will show bottom menu");
		showAtLocation(windowRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		update();
		// Nothing animates if no menu was added.
		if (windowMenu != null)
			windowMenu.startAnimation(showAnimation);
	}

	public void addBottomMenu(View view, int width, int height) {
		windowMenu = view;
		windowContainer.addView(view, width, height);
	}
}
