/*
 * Drives a window presenter whose render container is a test subclass. The container reports
 * success with the view set on it, or failure when none is set. Each test builds a real Activity,
 * gives the runtime context its decor view and counts dismissals with a listener. The first test
 * checks the rendered view, the showing state and that a second dismiss is not counted again. The
 * second checks the reported error and that nothing stays shown.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.AbsAKPopRenderContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** A pop window over an activity: shown with its rendered content, closed through its container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsAKPopPresenterTest {

    /** A container that renders the view set on it, or fails when none is set. */
    static class Container extends AbsAKPopRenderContainer {
        /**
         * Null until a test sets it, and that null is what makes the render fail in the second
         * test.
         */
        View content;

        Container(Context context) {
            super(context);
        }

        @Override
        public IAKPopRender providePopRender() {
            // The render answers synchronously, so the callback's fields are filled when show
            // returns.
            return (ctx, params, preView, callback) -> {
                if (content == null) {
                    callback.onRenderFailed(new AKAbilityError(1, "nothing to show"));
                } else {
                    callback.onRenderSuccess(content);
                }
            };
        }
    }

    /** The window presenter; the members of the newer pop API are not used here. */
    static class Presenter extends AbsAKPopPresenter {
        Presenter(Context context) {
            super(context, 0);
        }

        @Override
        public AbsAKPopRenderContainer providePopRenderContainer(Context context) {
            return new Container(context);
        }

        @Override
        public void show(AKUIAbilityRuntimeContext akContext, AKPopParams params, View viewAttachTo, int bottomMargin) {
        }

        @Override
        public void dismiss(JSONObject data, boolean withAnimation) {
        }

        @Override
        public void setOnDismissListener(IAkPopDismissListener listener) {
        }

        @Override
        public void changeSize(float widthRate, float heightRate, boolean animated) {
        }
    }

    private Activity activity;
    private AKUIAbilityRuntimeContext context;
    private Presenter presenter;
    /**
     * A final AtomicInteger is a counter the method reference can increment.
     */
    private final AtomicInteger dismissed = new AtomicInteger();
    private View rendered;
    private AKAbilityError failure;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new AKUIAbilityRuntimeContext();
        // The runtime context carries the activity's decor view for show to use.
        context.setView(activity.getWindow().getDecorView());
        presenter = new Presenter(activity);
        presenter.setOnDismissListener(dismissed::incrementAndGet);
    }

    private void show() {
        // The callback stores the rendered view or the error in fields the tests read right after
        // show.
        presenter.show(context, AKPopConfig.initWithJson(new JSONObject()), null, new IAKPopRenderCallback() {
            @Override
            public void onRenderSuccess(View view) {
                rendered = view;
            }

            @Override
            public void onRenderFailed(AKAbilityError error) {
                failure = error;
            }
        });
    }

    @Test
    public void showsTheRenderedContentAndDismissClosesThroughTheContainer() {
        TextView content = new TextView(activity);
        ((Container) presenter.mPopRenderContainer).content = content;
        show();

        assertTrue(presenter.isShowing());
        assertSame(content, rendered);
        // getContentView hands back the presenter's mContentView field.
        assertSame(presenter.mContentView, presenter.getContentView());

        presenter.dismiss();
        assertEquals(1, dismissed.get());
        assertFalse(presenter.isShowing());

        // A second dismiss on a closed presenter leaves the count at one.
        presenter.dismiss();
        assertEquals(1, dismissed.get());
    }

    @Test
    public void aFailedRenderIsReportedAndTheWindowClosed() {
        // No content is set on the container, so rendering fails and the error reaches the
        // callback.
        show();

        assertEquals("nothing to show", failure.getMsg());
        assertNull(rendered);
        assertFalse(presenter.isShowing());
    }
}
