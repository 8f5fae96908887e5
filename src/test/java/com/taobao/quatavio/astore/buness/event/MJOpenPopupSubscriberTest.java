/*
 * Checks that the open-popup event on the order page creates and shows a popup window of the
 * requested type, listing only that type's popup floors. The page sits in a real FragmentActivity
 * so the popup can be added, and the event enters through the DX engine's event handler, as a
 * template tap would. A user context links the event to the page and a floor. PopupWindowsMap
 * holds its popups in a static instance and HaloPopupSDK holds a static host, so tearDown clears
 * both.
 */
package com.taobao.quatavio.astore.buness.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.SDKTrackingModel;
import com.alibaba.android.halo.base.config.SpmConfig;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.popup.HaloPopupSDK;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.quatavio.astore.buness.constants.AstoreSubcriberConstants;
import com.taobao.quatavio.astore.buness.event.util.PopupWindowsMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a popup of the order page: the popup of that type is made once for the page, shown, and
 * lists the page's popup floors of its type (header apart from the items).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJOpenPopupSubscriberTest {

    static class Page extends HaloBaseSDK {
        Page(Context context) {
            super(context, new FloorContainerView(context), AstoreSubcriberConstants.MJ_DX_BIZ_TYPE);
        }

        @Override public void initSdkInfo(@NonNull SDKTrackingModel model) { }

        @NonNull @Override public SpmConfig getSpmConfig() {
            return new SpmConfig() {
                @NonNull @Override public String getSpma() { return "a"; }
                @NonNull @Override public String getSpmb() { return "b"; }
                @NonNull @Override public String getPageName() { return "order_page"; }
            };
        }

        @Override public void showErrorPage(@NonNull String errorCode, @NonNull String errorMessage) { }
        @Override public void showErrorPage() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    @After
    public void tearDown() {
        // Without this reset, the next test would get this test's popup back from the map for the
        // same type.
        PopupWindowsMap.instance = null;
        HaloPopupSDK.setHostSDK(null);
    }

    /**
     * Maps floors to their names in order, so the results can be compared with List.of.
     */
    private static List<String> names(List<DMViewModel> floors) {
        List<String> names = new ArrayList<>();
        for (DMViewModel floor : floors) {
            names.add(floor.getFloorName());
        }
        return names;
    }

    @Test
    public void popupOfTheTypeIsShownWithItsFloors() {
        // A started FragmentActivity gives the popup a fragment manager, which isAdded below
        // needs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page(activity);
        page.registerEventSubscriber(AstoreSubcriberConstants.OPEN_POPUP, MJOpenPopupSubscriber.class);
        // The page has an ordinary delivery floor, a coupon popup header and item, and a time
        // popup item, all listed under root.
        page.getDataManager().render("{\"data\":{\"data\":{"
                + "\"root\":{\"type\":\"root\",\"tag\":\"root\",\"fields\":{}},"
                + "\"delivery_1\":{\"type\":\"delivery\",\"tag\":\"delivery\",\"fields\":{}},"
                + "\"ph\":{\"type\":\"popupCouponHeader\",\"tag\":\"p\",\"fields\":{\"popupType\":\"coupon\"}},"
                + "\"pi\":{\"type\":\"popupCouponItem\",\"tag\":\"p\",\"fields\":{\"popupType\":\"coupon\"}},"
                + "\"px\":{\"type\":\"popupTimeItem\",\"tag\":\"p\",\"fields\":{\"popupType\":\"time\"}}},"
                + "\"container\":{\"data\":[]},"
                + "\"hierarchy\":{\"root\":\"root\",\"structure\":{\"root\":[\"delivery_1\",\"ph\",\"pi\",\"px\"]}}}}");

        // The tap comes from the ordinary delivery floor, yet the popup still finds the coupon
        // floors among the page's data.
        DMViewModel delivery = new DMViewModel(page.getDataManager().getDmContext().getComponentByName("delivery_1"));
        HaloDXUserContext userContext = new HaloDXUserContext(delivery);
        userContext.setHaloSDK(page);
        // Only the user context is filled in here. It is what ties the event to the page and its
        // floor.
        DXRuntimeContext runtimeContext = new DXRuntimeContext(null);
        runtimeContext.setDxUserContext(userContext);
        // The args list the event key first and the popup type second. The handler id is the same
        // one the address test uses for a template tap.
        page.getViewManager().getEngineRouter().getEngine().getEventHandler(2284520640688129281L)
                .handleEvent(new DXEvent(2284520640688129281L), new Object[]{AstoreSubcriberConstants.OPEN_POPUP, "coupon"}, runtimeContext);
        // Fragment transactions are posted to the main looper, so idling lets the popup actually
        // be added.
        shadowOf(Looper.getMainLooper()).idle();

        HaloPopupWindow popup = page.getHaloPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isAdded());
        assertEquals("coupon", popup.getPopupType());
        // Asking the map again for "coupon" with the same page returns the same window, so a popup
        // of each type is made once per page.
        assertSame(popup, PopupWindowsMap.getInstance().haloPopupWindow("coupon", page));
        HaloPopupSDK popupSDK = popup.getHaloPopupSDK();
        // The header holds only the coupon header and the body only the coupon item. The time item
        // and the delivery floor are both left out.
        assertEquals(List.of("popupCouponHeader"), names(popupSDK.getDataManager().getDataSource().getHeader()));
        assertEquals(List.of("popupCouponItem"), names(popupSDK.getDataManager().getDataSource().getBody()));
    }
}
