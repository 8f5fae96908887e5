/*
 * Exercises a pop container that wraps rendered content in a rounded frame whose height and top
 * margin come from the config's ratios of the container height. Each test builds a container
 * through show, which renders a TextView at once and runs two forced layout passes at 1000 by
 * 2000, then drives it by click, dismiss or raw touch events. Animations are advanced by idling
 * Robolectric's main looper. Dismissal is seen through a counter that the dismiss listener bumps,
 * so the asserts check both the wrapper's final translation and whether the close was reported.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.util.AKPopRoundCornerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The pop's render container: content placed by the config's heights, closed by tap, animation or drag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsAKPopRenderContainerTest {

    /** A container whose render gives the view set on it. */
    static class Container extends AbsAKPopRenderContainer {
        /**
         * The view the render reports; show sets it before showing, and the container places it
         * inside a wrapper of its own.
         */
        View content;

        Container(Context context) {
            super(context);
        }

        @Override
        public IAKPopRender providePopRender() {
            // Renders at once, handing the current content straight to the container's callback
            // and ignoring the context, params and preView arguments.
            return (ctx, params, preView, callback) -> callback.onRenderSuccess(content);
        }
    }

    /**
     * Counts dismissals reported through the listener. JUnit makes a new test instance for each
     * method, so every test starts at zero, while the containers shown within one test share this
     * counter.
     */
    private final AtomicInteger dismissed = new AtomicInteger();

    /**
     * Shows a container for the given config JSON on a fresh activity and lays it out at 1000 by
     * 2000, so every height ratio in the tests below is taken against 2000 px.
     */
    private Container show(String configJson) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Container container = new Container(activity);
        container.content = new TextView(activity);
        container.setOnDismissListener(dismissed::incrementAndGet);
        AKUIAbilityRuntimeContext context = new AKUIAbilityRuntimeContext();
        context.setView(activity.getWindow().getDecorView());
        container.show(context, AKPopConfig.initWithJson(JSONObject.parseObject(configJson)), null, new IAKPopRenderCallback() {
            @Override
            public void onRenderSuccess(View view) {
            }

            @Override
            public void onRenderFailed(AKAbilityError error) {
                // A failed render fails the test at once with the error's message.
                throw new AssertionError(error.getMsg());
            }
        });
        // The first pass gives the size (the content goes in then), the second lays the content out.
        for (int pass = 0; pass < 2; pass++) {
            container.forceLayout();
            container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1000, 2000);
        }
        return container;
    }

    @Test
    public void contentSitsInAWrapperAsTallAsTheMaxHeightShowingTheOriginHeight() {
        Container container = show("{\"originHeight\":0.5,\"maxHeight\":0.8}");

        // With originHeight 0.5 and maxHeight 0.8 on a 2000 px container, the wrapper is 0.8 ×
        // 2000 = 1600 tall and its top margin is 2000 − 0.5 × 2000 = 1000, so 1000 px show and the
        // other 600 sit below the bottom edge.
        ViewGroup wrapper = (ViewGroup) container.content.getParent();
        assertTrue(wrapper instanceof AKPopRoundCornerFrameLayout);
        assertSame(container, wrapper.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
        assertEquals(1600, lp.height);
        assertEquals(1000, lp.topMargin);
    }

    @Test
    public void aTapOutsideTheContentClosesOnlyWhenTapIsEnabled() {
        Container container = show("{}");
        // A click on the container itself, outside the wrapper, counts as a tap outside the
        // content.
        container.performClick();
        assertEquals(1, dismissed.get());

        Container noTap = show("{\"tapEnable\":false}");
        // With tapEnable false, performClick returns false because no click listener is set, and
        // the shared counter stays at the 1 left by the first container.
        assertFalse(noTap.performClick());
        assertEquals(1, dismissed.get());
    }

    @Test
    public void aNamedAnimationRunsBeforeTheContainerReportsItsDismissal() {
        Container container = show("{\"animation\":\"bottomInOut\"}");
        // dismiss only starts the exit animation; the listener fires once the main looper has run
        // it, here within one second of simulated time.
        container.dismiss();
        assertEquals(0, dismissed.get());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, dismissed.get());
    }

    @Test
    public void draggingTheContentDownPastATenthOfItsMaxHeightClosesThePop() {
        Container container = show("{\"originHeight\":0.5,\"maxHeight\":0.8,\"panEnable\":true}");
        // Touches start at y 1200, inside the visible part of the wrapper (1000 to 2000), and move
        // 300 px down in 200 ms, well past 160, a tenth of the 1600 max height.
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1200, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1350, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 500, 1500, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 500, 1500, 0));
        // Nothing is reported on ACTION_UP, because the close is animated first.
        assertEquals(0, dismissed.get());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View wrapper = (View) container.content.getParent();
        // The wrapper ends translated by 1000, the visible origin height, which moves its top from
        // 1000 down to the container's bottom edge at 2000.
        assertEquals(1000f, wrapper.getTranslationY(), 0.5f);
        assertEquals(1, dismissed.get());
    }

    @Test
    public void aShortSlowDragSettlesBackAndAnUpwardDragExpandsToTheMaxHeight() {
        Container container = show("{\"originHeight\":0.5,\"maxHeight\":0.8,\"panEnable\":true}");
        View wrapper = (View) container.content.getParent();
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1200, 0));
        // A 50 px drag spread over a whole second is both short (under 160) and slow, so the
        // wrapper settles back to a translation of 0 with no dismissal.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 1250, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 1250, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, wrapper.getTranslationY(), 0.5f);
        assertEquals(0, dismissed.get());

        t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        // A 200 px upward drag in 200 ms expands the wrapper: a translation of −600 lifts its top
        // from 1000 to 400, so all 1600 px are visible.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1300, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, 1300, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-600f, wrapper.getTranslationY(), 0.5f);
        assertEquals(0, dismissed.get());
    }

    @Test
    public void aShortSlowDragOfTheExpandedContentKeepsItExpanded() {
        Container container = show("{\"originHeight\":0.5,\"maxHeight\":0.8,\"panEnable\":true}");
        View wrapper = (View) container.content.getParent();
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1300, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, 1300, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-600f, wrapper.getTranslationY(), 0.5f);

        t = SystemClock.uptimeMillis();
        // Once expanded, the wrapper spans 400 to 2000, so a touch at y 800 lands on the content;
        // a slow 50 px downward drag leaves it at −600 rather than returning it to the origin
        // height.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 500, 850, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 850, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(-600f, wrapper.getTranslationY(), 0.5f);
        assertEquals(0, dismissed.get());
    }
}
