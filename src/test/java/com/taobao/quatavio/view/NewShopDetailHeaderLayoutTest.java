/*
 * Binds a shop header to a response parsed by fastjson and reads the result back from its views
 * and fields. The header comes from a ShopScrollableLayout built inside a started Activity instead
 * of being made alone, and it is destroyed at the end of the test.
 */
package com.taobao.quatavio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.shoppingstreets.view.ShopScrollableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shop page's header shows the shop it is bound to: name and address; the phone button works
 * only with a phone, the message button only with the shop's Taobao account; empty sections stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewShopDetailHeaderLayoutTest {

    @Test
    public void showsTheBoundShop() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShopScrollableLayout content = new ShopScrollableLayout(page);
        NewShopDetailHeaderLayout header = content.getHeaderLayout();
        // The data holds only id, belong, name, address and phone. With a phone present the phone
        // button is enabled; with no account the contact button is not; with no items or coupons
        // both sections stay GONE.
        MallDetailResult result = JSON.parseObject("{\"success\":true,\"data\":{\"followed\":false,"
                + "\"poiInfo\":{\"id\":301,\"belong\":88,\"name\":\"优衣库(湖滨店)\",\"address\":\"湖滨银泰B1\",\"phone\":\"0571-88888888\"}}}",
                MallDetailResult.class);

        header.bind(result);

        assertEquals("优衣库(湖滨店)", ((TextView) header.findViewById(R.id.t_shop_name)).getText().toString());
        assertEquals("湖滨银泰B1", ((TextView) header.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(header.findViewById(R.id.lt_phone).isEnabled());
        assertFalse(header.findViewById(R.id.lt_contact).isEnabled());
        assertFalse(header.findViewById(R.id.lt_map_go).isEnabled());
        assertEquals(View.GONE, header.itemsLayout.getVisibility());
        assertEquals(View.GONE, header.couponLayout.getVisibility());
        // shopId is taken from poiInfo.id, 301, not from belong, 88.
        assertEquals(301, header.shopId);
        header.destroy();
    }
}
