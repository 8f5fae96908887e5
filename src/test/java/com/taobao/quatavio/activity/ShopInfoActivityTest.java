/*
 * Starts ShopInfoActivity with a shop model and a mall id passed as intent extras, then reads the
 * text views to check what the screen shows. The first test fills name, address, two phone numbers
 * and an empty attributes object. The second leaves everything but the name unset, and checks that
 * the screen still opens and shows "-" as the price. The text helper reads a view's text by id.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ShopInfoActivity and the layout activity_shopinfo
// (t_top_bar, tv_name, lt_price, tv_price, lt_tags, lt_address, tv_address, lt_phone, tv_phone,
// lt_introduce, tv_introduce, lt_content, btn_certificate).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop info screen shows the shop passed to it: name, address, first phone number, price and intro. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    @Test
    public void showsTheShopFromTheIntent() {
        MallListInfo.MallItemInfo shop = new MallListInfo.MallItemInfo();
        shop.id = 34;
        shop.name = "小吃店";
        shop.address = "B1-12";
        // Two numbers separated by a comma; the screen is expected to show only the first,
        // "0571-111".
        shop.phone = "0571-111,0571-222";
        shop.isFoodShop = true;
        // Empty attributes carry no average price and no description. They lead to the "-" price
        // and the shop_no_desc text asserted below.
        shop.attributes = new MallListInfo.MallItemInfo.MessageTxt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra(ShopInfoActivity.ShopMallKey, 12L)
                .putExtra(ShopInfoActivity.ShopInfoKey, (android.os.Parcelable) shop);
        ShopInfoActivity activity = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("小吃店", text(activity, R.id.tv_name));
        assertEquals("B1-12", text(activity, R.id.tv_address));
        assertEquals("0571-111", text(activity, R.id.tv_phone));
        // a food shop without an average price shows "-"
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_price).getVisibility());
        assertEquals("-", text(activity, R.id.tv_price));
        assertEquals(activity.getString(R.string.shop_no_desc), text(activity, R.id.tv_introduce));
    }

    @Test
    public void opensAFoodShopWithoutAttributes() {
        // Address, phone and attributes stay null here, covering a food shop with none of those
        // parts.
        MallListInfo.MallItemInfo shop = new MallListInfo.MallItemInfo();
        shop.id = 35;
        shop.name = "面馆";
        shop.isFoodShop = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra(ShopInfoActivity.ShopMallKey, 12L)
                .putExtra(ShopInfoActivity.ShopInfoKey, (android.os.Parcelable) shop);
        ShopInfoActivity activity = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();

        assertEquals("面馆", text(activity, R.id.tv_name));
        assertEquals("-", text(activity, R.id.tv_price));
    }

    /**
     * The id must belong to a TextView, otherwise the cast throws.
     */
    private static String text(ShopInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
