/*
 * Shows a view pop over a real Activity, using a render stub that succeeds at once with a given
 * TextView, and checks the static lookup keyed by activity and popId. One test closes the pop by
 * id, after which the lookup and a second close find nothing. The other destroys the activity and
 * expects the registration to be gone.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A pop shown as a view over an Activity, found and closed by its id.
 * Needs the id resource pop_mgr (res/values/search_frame.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AKPopViewPresenterTest {

    @Test
    public void aShownPopIsRegisteredByIdAndDismissByIdRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AKUIAbilityRuntimeContext context = new AKUIAbilityRuntimeContext();
        context.setContext(activity);
        JSONObject json = new JSONObject();
        json.put("popId", "p1");
        AKPopParams params = new AKPopParams(json);
        final TextView content = new TextView(activity);
        content.setText("pop content");

        AKPopViewPresenter<AKPopParams, AKUIAbilityRuntimeContext> presenter = new AKPopViewPresenter<>();
        // The render calls onRenderSuccess synchronously, so the content is attached by the time
        // show returns.
        presenter.setRender((ctx, p, preView, callback) -> callback.onRenderSuccess(content));
        presenter.show(context, params, null, 0);

        assertNotNull(content.getParent());
        // The container view is kept so its own detachment can be checked after dismissal.
        View popRoot = presenter.getMContainerView();
        assertNotNull(popRoot.getParent());
        // The presenter is registered under popId "p1" from the params, for this activity.
        assertSame(presenter, AKBasePopPresenter.getPopPresenter(activity, "p1"));

        // Returns true here because a pop is registered; the repeat below gets false because this
        // call removed it.
        assertTrue(AKBasePopPresenter.dismissById(activity, "p1", null));
        assertNull(popRoot.getParent());
        assertNull(AKBasePopPresenter.getPopPresenter(activity, "p1"));
        assertFalse(AKBasePopPresenter.dismissById(activity, "p1", null));
    }

    @Test
    public void aPopLeftOpenIsUnregisteredWhenItsActivityIsDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AKUIAbilityRuntimeContext context = new AKUIAbilityRuntimeContext();
        context.setContext(activity);
        JSONObject json = new JSONObject();
        json.put("popId", "p2");
        final TextView content = new TextView(activity);

        AKPopViewPresenter<AKPopParams, AKUIAbilityRuntimeContext> presenter = new AKPopViewPresenter<>();
        presenter.setRender((ctx, p, preView, callback) -> callback.onRenderSuccess(content));
        presenter.show(context, new AKPopParams(json), null, 0);
        assertSame(presenter, AKBasePopPresenter.getPopPresenter(activity, "p2"));

        // No dismiss is called, so the registration must be removed by the activity's destruction
        // alone.
        controller.pause().stop().destroy();
        assertNull(AKBasePopPresenter.getPopPresenter(activity, "p2"));
    }
}
