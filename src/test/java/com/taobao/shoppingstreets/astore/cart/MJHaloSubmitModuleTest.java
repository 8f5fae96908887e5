/*
 * Checks MJHaloSubmitModule.asyncRequestData, which turns a context and the component that changed
 * into the body of an async request. The first test builds a DMContext whose private endpoint is
 * set by reflection, plus a single item component. It then checks that the body names the item as
 * operator, holds only that item under data, and has no endpoint or hierarchy. The second test
 * passes a null context and expects null.
 */
package com.taobao.shoppingstreets.astore.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The cart's submit module (grey switches on by default) sends only the changed component when a
 * component updates, and strips the endpoint from every body; without a context it sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJHaloSubmitModuleTest {

    @Test
    public void anUpdateSendsOnlyTheChangedComponentWithoutTheEndpoint() throws Exception {
        DMContext context = new DMContext(false);
        JSONObject endpoint = new JSONObject();
        endpoint.put("mode", "cart");
        // Reflection puts a non-empty endpoint in place, so its absence from the body is a real
        // check.
        Field f = DMContext.class.getDeclaredField("endpoint");
        f.setAccessible(true);
        f.set(context, endpoint);
        JSONObject itemData = new JSONObject();
        itemData.put("quantity", 2);
        DMComponent item = new DMComponent("item_1", itemData);

        JSONObject body = new MJHaloSubmitModule().asyncRequestData(context, item);

        assertEquals("item_1", body.getString("operator"));
        // A size of 1 shows that only the changed component is sent.
        assertEquals(1, body.getJSONObject("data").size());
        assertTrue(body.getJSONObject("data").containsKey("item_1"));
        assertFalse(body.containsKey("endpoint"));
        assertFalse(body.containsKey("hierarchy"));
    }

    @Test
    public void withoutAContextNothingIsSent() {
        assertNull(new MJHaloSubmitModule().asyncRequestData(null, new DMComponent("item_1", new JSONObject())));
    }
}
