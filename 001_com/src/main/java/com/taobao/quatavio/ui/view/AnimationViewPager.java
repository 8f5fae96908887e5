/*
 * A ViewPager that changes two private parts of its parent class through reflection. Its own
 * Scroller makes every page scroll decelerate over a fixed 500 ms, and the edge glow drawables are
 * tinted with one colour. Both constructors install the scroller and then tint the glow with a
 * transparent colour. Any reflection failure is caught, so the pager falls back to the stock
 * behaviour.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EdgeEffect;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;

import java.lang.reflect.Field;

public class AnimationViewPager extends ViewPager {
	/**
	 * Reads EdgeEffect's private mEdge and mGlow drawables and applies a SRC_IN colour filter to
	 * each, so the drawn shape takes on the given colour. With a transparent colour nothing is
	 * drawn. The setCallback(null) calls drop each drawable's invalidation callback.
	 */
	public static void setEdgeEffectColor(EdgeEffect edgeEffect, int color) {
		try {
			Field mEdgeField = EdgeEffect.class.getDeclaredField("mEdge");
			Field mGlowField = EdgeEffect.class.getDeclaredField("mGlow");
			mEdgeField.setAccessible(true);
			mGlowField.setAccessible(true);
			Drawable mEdge = (Drawable) mEdgeField.get(edgeEffect);
			Drawable mGlow = (Drawable) mGlowField.get(edgeEffect);
			mEdge.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			mGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			mEdge.setCallback(null);
			mGlow.setCallback(null);
		} catch (Exception e) {
		}
	}

	public class AnimationScroller extends Scroller {
		public AnimationScroller(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int x, int y, int dx, int dy, int duration) {
			// The requested duration is ignored, so every scroll, short or long, takes 500 ms.
			duration = 500;
			super.startScroll(x, y, dx, dy, duration);
		}

	}

	public AnimationViewPager(Context context) {
		super(context);
		setMyScroller();
		setEdgeGlowColor(context.getResources().getColor(R.color.transparent));
	}

	public AnimationViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMyScroller();
		setEdgeGlowColor(context.getResources().getColor(R.color.transparent));
	}

	private void setMyScroller() {
		try {
			// Replaces ViewPager's private mScroller, so all later smooth scrolls go through
			// AnimationScroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new AnimationScroller(getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEdgeGlowColor(int color) {
		try {
			final String mLeftEdgeFieldName = "mLeftEdge";
			final String mRightEdgeFieldName = "mRightEdge";
			final String mEdgeEffectFieldName = "mEdgeEffect";

			// Each field holds either the EdgeEffect itself or a wrapper whose mEdgeEffect is the
			// real EdgeEffect. A failure on the left edge skips the right one too, silently.
			String[] fields = { mLeftEdgeFieldName, mRightEdgeFieldName };
			for (String fieldName : fields) {
				Field field = ViewPager.class.getDeclaredField(fieldName);
				field.setAccessible(true);
				Object edge = field.get(this);
				EdgeEffect edgeEffect;
				if (edge instanceof EdgeEffect) {
					edgeEffect = (EdgeEffect) edge;
				} else {
					Class edgeClazz = edge.getClass();
					Field mEdgeEffectField = edgeClazz.getDeclaredField(mEdgeEffectFieldName);
					mEdgeEffectField.setAccessible(true);
					edgeEffect = (EdgeEffect) mEdgeEffectField.get(edge);
				}
				setEdgeEffectColor(edgeEffect, color);
			}
		} catch (Exception e) {
		}
	}
}
