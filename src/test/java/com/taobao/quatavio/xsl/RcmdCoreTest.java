/*
 * Builds the search core, takes the list view factory from its xsl config and creates a list view
 * inside a real Activity, then checks its three child layers and its recycler setup. The list view
 * is given a presenter whose widget leads back to the core, and two dynamic proxies stand in for
 * these. RcmdCore.CORE is static, so tearDown clears it after each test.
 */
package com.taobao.quatavio.xsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslStickyLayout;
import com.taobao.android.searchbaseframe.xsl.section.refact.XSectionLayout;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list view the app's search core makes: recycler, section layer and sticky layer, in that order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RcmdCoreTest {

    @After
    public void tearDown() {
        RcmdCore.CORE = null;
    }

    /**
     * A proxy handler that returns null for a primitive return type makes the proxy throw
     * NullPointerException. So boolean, int, float and long get their zero value here, and any
     * other type gets null.
     */
    private static Object defaultFor(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }

    @Test
    public void coreListStacksRecyclerSectionAndStickyLayers() {
        RcmdCore.initRcmdCore(RuntimeEnvironment.getApplication());
        SCore core = RcmdCore.CORE;
        // The widget proxy answers both c and getCore with the core and everything else with a
        // default, so whichever of the two is called returns the same core.
        IWidget widget = (IWidget) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IWidget.class},
                (proxy, method, args) -> "c".equals(method.getName()) || "getCore".equals(method.getName())
                        ? core : defaultFor(method.getReturnType()));
        IBaseXslListPresenter presenter = (IBaseXslListPresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBaseXslListPresenter.class},
                (proxy, method, args) -> "getWidget".equals(method.getName()) ? widget : defaultFor(method.getReturnType()));

        // create is called with null, and the presenter is attached before createView builds the
        // views.
        IBaseXslListView listView = ((SFXslConfig) core.config().xsl()).list().getListView().create(null);
        listView.setPresenter(presenter);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = listView.createView(activity, null);

        // Children are in stacking order: index 0 is the recycler, 1 the section layer and 2 the
        // sticky layer, so each later child is drawn above the earlier ones.
        assertEquals(3, root.getChildCount());
        PartnerRecyclerView recycler = (PartnerRecyclerView) root.getChildAt(0);
        // The new section layer is on unless the remote switch says otherwise.
        assertTrue(root.getChildAt(1) instanceof XSectionLayout);
        assertTrue(root.getChildAt(2) instanceof XslStickyLayout);
        assertNotNull(recycler.getLayoutManager());
        // Removed cells go at once.
        assertEquals(0, recycler.getItemAnimator().getRemoveDuration());
    }
}
