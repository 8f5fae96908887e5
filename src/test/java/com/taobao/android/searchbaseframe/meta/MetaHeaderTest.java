/*
 * Drives a MetaHeader of type "list" through a proxy widget that records which header callbacks it
 * receives and in what order. The steps are entering the tab, scrolling the header away, scrolling
 * part of it back and leaving the tab. A second test expects an unknown header type to be refused.
 */
package com.taobao.android.searchbaseframe.meta;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaHeaderWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A meta header tells its widget it shows only while its tab is selected and part of it is on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetaHeaderTest {

    /**
     * Names of the widget's header callbacks in call order; cleared before each step so each
     * assert sees only that step's calls.
     */
    private final List<String> calls = new ArrayList<>();

    private IViewWidget headerWidget(View view) {
        // The proxy implements both the view-widget and header-widget interfaces, so the header
        // can ask it for its view and notify it; every other method returns null.
        return (IViewWidget) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IViewWidget.class, IMetaHeaderWidget.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getView":
                            return view;
                        case "onHeaderVisible":
                        case "onHeaderInvisible":
                        case "onHeaderMoved":
                            calls.add(method.getName());
                            return null;
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void listHeaderHidesWhenScrolledAwayAndShowsWhenBack() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Laying the view out at 100 by 100 gives the header a height of 100 to scroll against.
        view.layout(0, 0, 100, 100);
        MetaHeader header = new MetaHeader(headerWidget(view));
        header.setType("list");

        header.onTabEnter();
        assertEquals(List.of("onHeaderVisible"), calls);

        calls.clear();
        // A scroll of 150 is met with only 100 consumed, the header's full height, leaving its
        // translation at -100. The header has moved and is now wholly off screen, so the widget
        // hears moved, then invisible.
        assertEquals(100, header.consumeScroll(150, 100, 0));
        assertEquals(-100, header.getTranslation());
        assertEquals(List.of("onHeaderMoved", "onHeaderInvisible"), calls);

        calls.clear();
        // Scrolling back by 40 brings part of the header back on screen, so the move is followed
        // by visible again.
        header.consumeScroll(-40, 100, 0);
        assertEquals(List.of("onHeaderMoved", "onHeaderVisible"), calls);

        // Leaving the tab hides a header that is still on screen.
        calls.clear();
        header.onTabExit();
        assertEquals(List.of("onHeaderInvisible"), calls);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownHeaderTypeIsRefused() {
        // "list" is accepted above, while "floating" makes setType throw IllegalArgumentException.
        new MetaHeader(headerWidget(new View(RuntimeEnvironment.getApplication()))).setType("floating");
    }
}
