/*
 * Runs UltronParser with a DefaultHaloParser over five components placed in a DMContext, then
 * checks how they are split into header, body and footer floor lists. The cases show that only a
 * component whose type starts with "popup" and whose fields also hold popupType is dropped. A
 * popup type without popupType is kept, and so is popupType on another type. The container type
 * ("native", "dinamicx", "weex") does not affect the result.
 */
package com.alibaba.android.halo.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Ultron parser with the default Halo parser: old popup window components (a "popup" type
 * with a popupType field) are left out, every other component becomes a Halo floor, whatever
 * its container type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultHaloParserTest {

    /**
     * Builds a component from its JSON. The JSON's "position" field ("header", "footer" or absent)
     * is what the assertions expect to pick the floor list.
     */
    private static DMComponent component(String key, String json, String containerType) {
        DMComponent c = new DMComponent(key, JSON.parseObject(json));
        c.setContainerType(containerType);
        return c;
    }

    /**
     * Maps floors to their floor names in list order, so the assertions also check ordering. It
     * fails at once if any floor is not a DMViewModel.
     */
    private static List<String> names(List<UltronFloorViewModel> list) {
        List<String> names = new ArrayList<>();
        for (UltronFloorViewModel vm : list) {
            assertTrue(vm instanceof DMViewModel);
            names.add(vm.getFloorName());
        }
        return names;
    }

    @Test
    public void oldPopupWindowsAreLeftOutAndOtherComponentsBecomeFloors() {
        DMContext context = new DMContext(false);
        // One case per component: a is a header title, b is dropped (popup type with popupType), c
        // is kept (popup type, no popupType), d is kept (popupType on a non-popup type), and e is
        // a footer.
        List<IDMComponent> components = Arrays.<IDMComponent>asList(
                component("a", "{\"type\":\"title\",\"position\":\"header\",\"fields\":{}}", "native"),
                component("b", "{\"type\":\"popupSku\",\"fields\":{\"popupType\":\"sku\"}}", "dinamicx"),
                component("c", "{\"type\":\"popupTips\",\"fields\":{}}", "dinamicx"),
                component("d", "{\"type\":\"webBlock\",\"fields\":{\"popupType\":\"sku\"}}", "weex"),
                component("e", "{\"type\":\"submit\",\"position\":\"footer\",\"fields\":{}}", "native"));
        context.setComponents(components);

        // The parser reads the components set on the context just above, so setComponents must
        // come first.
        UltronData data = new UltronParser(context, new DefaultHaloParser()).getUltronData();

        assertEquals(Arrays.asList("title"), names(data.getHeaderList()));
        // The body keeps input order c then d, with b missing between them.
        assertEquals(Arrays.asList("popupTips", "webBlock"), names(data.getBodyList()));
        assertEquals(Arrays.asList("submit"), names(data.getFooterList()));
    }
}
