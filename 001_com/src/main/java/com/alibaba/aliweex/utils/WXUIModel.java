/*
 * Manages overlay views placed over a host view: a loading view, an error view, a navigation bar
 * and a sliding tip banner. The loading and error views are created on first use. They are
 * detached from any old parent and added to the host's parent, or to its grandparent if that add
 * throws, and they are brought to the front when shown. Loading show and hide act only while the
 * loading flag is enabled. The tip slides in, stays for a while, slides out and is then removed.
 * If the host has no parent, the overlays are never attached.
 */
package com.alibaba.aliweex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.view.WebErrorView;
import android.taobao.windvane.view.WebWaitingView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.verify.Verifier;

public class WXUIModel {
  private Context context;

  /**
   * WebWaitingView should be brought to the top
   **/
  private View loadingView = null;

  /**
   * WebErrorView should be brought to the top
   **/
  private View errorView = null;

  private AbstractNaviBar naviBar = null;

  private TextView tipView = null;

  /**
   * Parameter for loadingView,default value is false
   **/
  private boolean loading = false;

  /**
   * Overlays are attached to this view's parent, and the error view also reuses this view's layout
   * params.
   */
  private View hostView;

  public WXUIModel(Context context, View hostView) {
    // never runs; only keeps a reference to Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.context = context;
    this.hostView = hostView;
  }

  /**
   * showLoadingView and hideLoadingView do nothing until this is called.
   */
  public void enableLoading() {
    loading = true;
  }

  public void disableLoading() {
    loading = false;
  }

  /**
   * The first call creates a WebWaitingView; setLoadingView attaches it hidden, and it is then
   * brought to the front and made visible.
   */
  public void showLoadingView() {
    if (loading) {
      if (loadingView == null) {
        loadingView = new WebWaitingView(context);
        setLoadingView(loadingView);
      }

      loadingView.bringToFront();
      if (loadingView.getVisibility() != View.VISIBLE) {
        loadingView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * This is gated by the flag too, so after disableLoading a visible loading view stays visible.
   */
  public void hideLoadingView() {
    if (loading) {
      if (loadingView != null && loadingView.getVisibility() != View.GONE) {
        loadingView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * A null view is ignored and the previous one is kept. The view starts hidden and is removed
   * from any old parent first, because Android's addView throws for a child that already has a
   * parent.
   */
  public void setLoadingView(View view) {
    if (view != null) {
      loadingView = view;
      loadingView.setVisibility(View.GONE);
      ViewParent parent = loadingView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(loadingView);
      }
      RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
      // With no host parent, the view is kept but never attached, so showing it only changes its
      // visibility.
      parent = hostView.getParent();
      if (parent != null) {
        // fall back to the grandparent when the parent refuses the view
        try {
          ((ViewGroup) parent).addView(loadingView, rlp);
        } catch (Exception e) {
          ViewParent parent2 = parent.getParent();
          if (parent2 != null) {
            ((ViewGroup) parent2).addView(loadingView, rlp);
          }
        }
      }
    }
  }

  /**
   * Unlike the loading view, this does not depend on any flag.
   */
  public void showErrorView() {
    if (errorView == null) {
      errorView = new WebErrorView(context);
      setErrorView(errorView);
    }

    errorView.bringToFront();
    if (errorView.getVisibility() != View.VISIBLE) {
      errorView.setVisibility(View.VISIBLE);
    }

  }

  public void hideErrorView() {
    if (errorView != null && errorView.getVisibility() != View.GONE) {
      errorView.setVisibility(View.GONE);
    }
  }

  public void setErrorView(View view) {
    if (view != null) {
      errorView = view;
      errorView.setVisibility(View.GONE);
      ViewParent parent = errorView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(errorView);
      }
      // The host's own params object is used as is, and with RelativeLayout params the
      // CENTER_HORIZONTAL rule is added to that same object; a full-size RelativeLayout params is
      // used when the host has none.
      ViewGroup.LayoutParams rlp = hostView.getLayoutParams();
      if (rlp == null) {
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
      }
      if (rlp instanceof RelativeLayout.LayoutParams) {
        ((RelativeLayout.LayoutParams) rlp).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
      }
      parent = hostView.getParent();
      if (parent != null) {
        try {
          ((ViewGroup) parent).addView(errorView, rlp);
        } catch (Exception e) {
          ViewParent parent2 = parent.getParent();
          if (parent2 != null) {
            ((ViewGroup) parent2).addView(errorView, rlp);
          }
        }
      }
    }
  }

  /**
   * Creates and attaches a hidden WebErrorView when none exists, so the result is never null.
   */
  public View getErrorView() {
    if (errorView == null) {
      setErrorView(new WebErrorView(context));
    }
    return errorView;
  }

  /**
   * The old bar is hidden and dropped before the new one is stored; passing null leaves no bar.
   */
  public void setNaviBar(AbstractNaviBar bar) {
    if (naviBar != null) {
      naviBar.setVisibility(View.GONE);
      naviBar = null;
    }
    if (bar != null) {
      naviBar = bar;
    }
  }

  public void resetNaviBar() {
    if (naviBar != null) {
      naviBar.resetState();
    }
  }

  public void hideNaviBar() {
    if (naviBar != null && naviBar.getVisibility() != View.GONE) {
      naviBar.setVisibility(View.GONE);
    }
  }

  /**
   * Only status 1 starts the bar's loading state; any other value is ignored.
   */
  public void onNaviLoadState(int status) {
    if (naviBar != null && status == 1) {
      naviBar.startLoading();
    }
  }

  /**
   * Shared by showTip and the tip's click listener; each showTip sets it back to true.
   */
  private boolean clickEnabled = true;

  /**
   * Builds a new banner each time, with its height in pixels; the icon padding is a tenth of it,
   * e.g. a height of 120 gives 12.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void createTipView(Drawable icon, String tip, int height) {
    tipView = new TextView(context);
    tipView.setTextColor(Color.parseColor("#666666"));
    tipView.setBackgroundColor(Color.parseColor("#ffe7b3"));
    tipView.setText(tip);
    tipView.setGravity(Gravity.CENTER_VERTICAL);
    ViewParent parent = tipView.getParent();
    if (parent != null && parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(tipView);
    }

    if (icon != null) {
      int minWidth = icon.getMinimumWidth();
      int minHeight = icon.getMinimumHeight();
      icon.setBounds(0, 0, minWidth, minHeight);
      tipView.setCompoundDrawables(icon, null, null, null);
      int padding = height / 10;
      tipView.setCompoundDrawablePadding(padding);
      tipView.setPadding(padding, 0, 0, 0);
    }
    // setElevation exists only from API 21, so any Throwable is swallowed and the tip is still
    // shown on older devices.
    try {
      tipView.setElevation(2);
    } catch (Throwable e) {

    }
    // The banner spans the full width at the given height and uses the same
    // parent-then-grandparent attachment as the other overlays.
    ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        height);
    parent = hostView.getParent();
    if (parent != null) {
      try {
        ((ViewGroup) parent).addView(tipView, rlp);
      } catch (Exception e) {
        ViewParent parent2 = parent.getParent();
        if (parent2 != null) {
          ((ViewGroup) parent2).addView(tipView, rlp);
        }
      }
    }
  }

  public void showTip(Drawable icon, String tip, final int height) {
    // A new banner is built only when none exists or the text differs; a null tip reuses the
    // current banner.
    if (tipView == null || (tip != null && !tip.equals(tipView.getText()))) {
      createTipView(icon, tip, height);
    }
    // The listener works on this captured view, so it removes this banner even if a later showTip
    // has replaced tipView.
    final TextView shownTip = tipView;
    clickEnabled = true;
    tipView.bringToFront();
    // Resetting the offset makes a reused banner start its slide from rest.
    tipView.setTranslationY(0);
    // With a height of 100, the banner moves from -100 to 0 during the first second, starts moving
    // back at 3000 ms and is off screen at 4000 ms.
    final ObjectAnimator inAnimator = ObjectAnimator.ofFloat(tipView,
        "translationY", -height, 0).setDuration(1000);
    inAnimator.setInterpolator(new DecelerateInterpolator());
    final ObjectAnimator outAnimator = ObjectAnimator.ofFloat(tipView, "translationY",
        0, -height).setDuration(1000);
    outAnimator.setInterpolator(new DecelerateInterpolator());
    final AnimatorSet animatorSet = new AnimatorSet();
    // slide in, then slide out again after three seconds
    animatorSet.play(inAnimator);
    animatorSet.play(outAnimator).after(3000);
    outAnimator.addListener(new Animator.AnimatorListener() {
      {
        if (Boolean.FALSE) {
          String.valueOf(Verifier.class);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Ending and cancelling both detach the banner; tipView is cleared only if it still points
        // at this banner.
        ViewParent parent = shownTip.getParent();
        if (parent != null && parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(shownTip);
        }
        if (tipView == shownTip) {
          tipView = null;
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        ViewParent parent = shownTip.getParent();
        if (parent != null && parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(shownTip);
        }
        if (tipView == shownTip) {
          tipView = null;
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    animatorSet.start();
    tipView.setOnClickListener(new View.OnClickListener() {
      {
        if (Boolean.FALSE) {
          String.valueOf(Verifier.class);
        }
      }

      @Override
      public void onClick(View v) {
        // clickEnabled is set again by each showTip, so only the first click on a shown tip
        // shortens it.
        if (clickEnabled) {
          // This cancels the scheduled set and plays only the slide-out, which hides the tip at
          // once; that animator's listener still removes the banner when it finishes.
          animatorSet.cancel();
          AnimatorSet set = new AnimatorSet();
          set.play(outAnimator);
          set.start();
          clickEnabled = false;
        }
      }
    });
  }
}
