/*
 * Keeps two BodyBehavior objects in step: one for the main body and one attached to the scroll
 * body view. Both receive the same sticky views and floating flags. The first/last flags record
 * their order: the body behavior is marked first, the scroll body behavior is first only when
 * there is no body behavior, and last goes to the scroll body behavior whenever it exists. Sticky
 * settings and a pending visibility are cached in fields, so a behavior or view supplied later
 * still picks them up.
 */
package com.alibaba.global.floorcontainer.widget;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BehaviorManager {
    public BodyBehavior bodyBehavior;

    public BodyBehavior scrollBodyBehavior;

    public View scrollBody;
    /**
     * Visibility requested while scrollBody is null; null here means nothing is pending.
     */
    public Integer scrollBodyVisibility;

    public View topSticky;
    public View bottomSticky;

    public boolean topFloating;
    public boolean bottomFloating;

    public int leftAndRightOffset;
    public int topAndBottomOffset;

    /**
     * The scroll body behavior's first flag is updated before the new body is configured; a null
     * argument makes the scroll body behavior first.
     */
    public void setBodyBehavior(final BodyBehavior bodyBehavior) {
        this.bodyBehavior = bodyBehavior;
        if (scrollBodyBehavior != null) {
            scrollBodyBehavior.setFirst(bodyBehavior == null);
        }
        if (this.bodyBehavior != null) {
            bodyBehavior.setFirst(true);
            bodyBehavior.setLast(scrollBodyBehavior == null);

            // Re-applies the cached sticky settings, so a body behavior set after the sticky views
            // still receives them; this also pushes them to the scroll body behavior again.
            setTopSticky(topSticky, topFloating);
            setBottomSticky(bottomSticky, bottomFloating);
        }
    }

    /**
     * A scroll body behavior is built only when the view has layout params, and those params must
     * be CoordinatorLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public void setScrollBody(View scrollBody) {
        this.scrollBody = scrollBody;
        if (scrollBody != null && scrollBodyVisibility != null) {
            scrollBody.setVisibility(scrollBodyVisibility);
            // Clearing the pending value sends later visibility changes straight to the view.
            scrollBodyVisibility = null;
        }
        final CoordinatorLayout.LayoutParams layoutParams = scrollBody == null ? null :
                (CoordinatorLayout.LayoutParams) scrollBody.getLayoutParams();
        if (layoutParams != null) {
            scrollBodyBehavior = new BodyBehavior();
            // The cached sticky views and floating flags are applied here, so they may be set
            // before the scroll body.
            scrollBodyBehavior.setFirst(bodyBehavior == null);
            scrollBodyBehavior.setLast(true);
            scrollBodyBehavior.setTopSticky(topSticky, topFloating);
            scrollBodyBehavior.setBottomSticky(bottomSticky, bottomFloating);
            layoutParams.setBehavior(scrollBodyBehavior);
        }
        if (bodyBehavior != null) {
            // The body behavior stays last only while no scroll body behavior exists.
            bodyBehavior.setLast(scrollBodyBehavior == null);
        }
    }

    /**
     * Only stores the view; no behavior sees it until setBodyBehavior, setScrollBody or the
     * two-argument setter runs.
     */
    public void setTopSticky(View topSticky) {
        this.topSticky = topSticky;
    }

    public void setBottomSticky(View bottomSticky) {
        this.bottomSticky = bottomSticky;
    }

    public void setTopFloating(boolean floating) {
        this.topFloating = floating;
    }

    public void setBottomFloating(boolean floating) {
        this.bottomFloating = floating;
    }

    public BodyBehavior getBodyBehavior() {
        return bodyBehavior;
    }

    public BodyBehavior getScrollBodyBehavior() {
        return scrollBodyBehavior;
    }

    public View getScrollBody() {
        return scrollBody;
    }

    /**
     * Reads the live view's visibility when the view exists, else the pending value, with
     * View.VISIBLE as the default.
     */
    public int getScrollBodyVisibility() {
        if (scrollBody != null) {
            return scrollBody.getVisibility();
        }
        return scrollBodyVisibility != null ? scrollBodyVisibility : View.VISIBLE;
    }

    /**
     * Replaces the reference only; first/last flags and sticky views are not applied here.
     */
    public void setScrollBodyBehavior(final BodyBehavior scrollBodyBehavior) {
        this.scrollBodyBehavior = scrollBodyBehavior;
    }

    /**
     * Before the scroll body exists, the value is held and later applied by setScrollBody.
     */
    public void setScrollBodyVisibility(Integer visibility) {
        if (scrollBody != null) {
            scrollBody.setVisibility(visibility);
        } else {
            scrollBodyVisibility = visibility;
        }
    }

    public View getTopSticky() {
        return topSticky;
    }

    public View getBottomSticky() {
        return bottomSticky;
    }

    public boolean isTopFloating() {
        return topFloating;
    }

    public boolean isBottomFloating() {
        return bottomFloating;
    }

    /**
     * Updates the cache and both behaviors, so the setting holds whichever behavior appears first.
     */
    public void setBottomSticky(View sticky, boolean floating) {
        this.bottomSticky = sticky;
        this.bottomFloating = floating;
        if (bodyBehavior != null) {
            bodyBehavior.setBottomSticky(sticky, floating);
        }
        if (scrollBodyBehavior != null) {
            scrollBodyBehavior.setBottomSticky(sticky, floating);
        }
    }

    public void setTopSticky(View sticky, boolean floating) {
        this.topSticky = sticky;
        this.topFloating = floating;
        if (bodyBehavior != null) {
            bodyBehavior.setTopSticky(sticky, floating);
        }
        if (scrollBodyBehavior != null) {
            scrollBodyBehavior.setTopSticky(sticky, floating);
        }
    }

    /**
     * Listeners go only to the body behavior; with none set, the call does nothing and the
     * listener is not kept for later.
     */
    public void addOnOffsetChangedListener(ViewOffsetBehavior.OnOffsetChangedListener l) {
        if (bodyBehavior != null) {
            bodyBehavior.addOnOffsetChangedListener(l);
        }
    }

    public void removeOnOffsetChangedListener(ViewOffsetBehavior.OnOffsetChangedListener l) {
        if (bodyBehavior != null) {
            bodyBehavior.removeOnOffsetChangedListener(l);
        }
    }

    /**
     * Offsets come from the body behavior and read 0 while it is absent.
     */
    public int getTopAndBottomOffset() {
        return bodyBehavior != null ? bodyBehavior.getTopAndBottomOffset() : 0;
    }

    public int getLeftAndRightOffset() {
        return bodyBehavior != null ? bodyBehavior.getLeftAndRightOffset() : 0;
    }

    /**
     * After the body is offset, the scroll body returns to its top: position 0 for a RecyclerView,
     * y=0 with the current x for a NestedScrollView.
     */
    public void setOuterOffset(int leftRightOffset, int topBottomOffset) {
        if (bodyBehavior != null) {
            bodyBehavior.setLeftAndRightOffset(leftRightOffset);
            bodyBehavior.setTopAndBottomOffset(topBottomOffset);
        }
        if (scrollBody instanceof RecyclerView) {

            ((RecyclerView)scrollBody).scrollToPosition(0);

        } else if (scrollBody instanceof NestedScrollView) {

            ((NestedScrollView)scrollBody).scrollTo(scrollBody.getScrollX(),0);
        }

    }
}
