/*
 * Checks how BaseSrpHeaderPresenter sizes the scene layer mask. The presenter is bound to a proxy
 * view whose getSceneLayerMask returns a real View, then receives one header widget, a proxy that
 * is also a scene layer height provider, reporting 200, and the mask height must become 200. The
 * height then drops to 0 and a SceneHeaderChange event must cause exactly one requestLayout of the
 * mask. mShowSceneLayer is set to true by reflection before the first event.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseSrpHeaderPresenterTest {

    /** The scene mask shrinking from 200 to 0 is laid out again. */
    @Test
    public void sceneMaskShrinkingToZeroIsLaidOut() throws Exception {
        // Single-element arrays so the lambdas and the anonymous View can change and read these
        // values.
        final int[] layouts = {0};
        final int[] sceneHeight = {200};
        final View mask = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestLayout() {
                layouts[0]++;
                super.requestLayout();
            }
        };
        // The mask starts at height 0, so the first assertion shows the presenter itself set 200.
        mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        IBaseSrpHeaderView view = (IBaseSrpHeaderView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBaseSrpHeaderView.class},
                (proxy, method, args) -> "getSceneLayerMask".equals(method.getName()) ? mask : null);
        // One proxy implements all three interfaces; only getSceneLayerHeight answers, reading
        // sceneHeight at each call, so changing the array changes what the presenter sees.
        IViewWidget widget = (IViewWidget) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IViewWidget.class, IStandardWidget.class, ISceneLayerHeightProvider.class},
                (proxy, method, args) -> "getSceneLayerHeight".equals(method.getName()) ? sceneHeight[0] : null);
        BaseSrpHeaderPresenter presenter = new BaseSrpHeaderPresenter();
        presenter.bind(view, null, null);
        Field show = BaseSrpHeaderPresenter.class.getDeclaredField("mShowSceneLayer");
        show.setAccessible(true);
        // Forced on directly, as nothing else in this test sets it.
        show.setBoolean(presenter, true);
        presenter.onEventMainThread(ChildPageEvent.HeaderWidgetChanged.create(null, null, null, Collections.singletonList(widget)));
        assertEquals(200, mask.getLayoutParams().height);

        sceneHeight[0] = 0;
        // The count is reset so only layouts caused by the next event are counted.
        layouts[0] = 0;
        presenter.onEventMainThread(HeaderEvent.SceneHeaderChange.create());

        // Exactly one: the drop to zero must still lay the mask out, and only once.
        assertEquals(1, layouts[0]);
    }
}
