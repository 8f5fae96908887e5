/*
 * Builds a PublishModel from a publish page URL with no server data, then drives it through its
 * setters and the params it was built from. The first test changes params.topicGoodsID after
 * construction and expects different counts, so it relies on the model reading the params on every
 * call. The second test feeds two WeitaoRemainModel answers in turn into the same model and checks
 * the feed flags after each one.
 */
package com.taobao.taopai.business.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.taobao.tao.msgcenter.GoodCard;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The publish state's rules: topic goods (without empty ids) win over the goods the user picked,
 * and publishing to the feed follows the identity and quota the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishModelTest {

    /**
     * A card with only its id set; the empty-id and null cards let the tests check which entries
     * count.
     */
    private static GoodCard card(String id) {
        GoodCard card = new GoodCard();
        card.setId(id);
        return card;
    }

    /**
     * The last constructor argument is null: these tests use only the application context and the
     * params.
     */
    private static PublishModel model(TaopaiParams params) {
        return new PublishModel(RuntimeEnvironment.getApplication(), params, null);
    }

    @Test
    public void topicGoodsWinOverPickedGoodsAndGoIntoTheItemIds() {
        TaopaiParams params = TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/publish.html"));
        // The "" and null entries are skipped, leaving two ids in their original order: 11 then
        // 12.
        params.topicGoodsID = new String[]{"11", "", null, "12"};
        PublishModel model = model(params);
        // These picked goods are ignored while usable topic goods exist, which is why the count
        // below is 2 and not 3.
        model.setSelectedGoods(Arrays.asList(card("7"), card(""), null));

        assertEquals(2, model.getLinkedGoodsCount());
        assertArrayEquals(new String[]{"11", "12"}, model.getLinkedGoodsIds());
        assertFalse(model.shouldLinkShopGoods());
        // The builder reads the same linked ids and joins them with commas into itemIds.
        ShareVideoInfo info = new PublishInfoBuilder().from(model).get();
        assertEquals("11,12", info.itemIds);

        // Without topic goods the picked ones count, empty ids dropped.
        params.topicGoodsID = new String[]{""};
        // The count and the ids differ here: all three picked entries are counted, the empty id
        // and the null included, but only "7" survives as an id.
        assertEquals(3, model.getLinkedGoodsCount());
        assertArrayEquals(new String[]{"7"}, model.getLinkedGoodsIds());
    }

    @Test
    public void feedPublishingFollowsTheIdentityAndItsQuota() {
        PublishModel model = model(TaopaiParams.from(Uri.parse("http://h5.m.taobao.com/taopai/publish.html")));
        // Before the server answers: no identity, nothing to switch, not depleted.
        assertFalse(model.isPublishWeitaoMutable());
        assertFalse(model.isWeitaoPublishDepleted());

        WeitaoRemainModel seller = new WeitaoRemainModel();
        seller.identity = "seller";
        seller.weitaoCount = 3;
        // A "seller" identity with 3 publishes left makes publishing switchable, makes it happen,
        // and links shop goods.
        model.setWeitaoData(seller);
        assertTrue(model.isPublishWeitaoMutable());
        assertTrue(model.willPublishWeitao());
        assertTrue(model.shouldLinkShopGoods());

        WeitaoRemainModel spent = new WeitaoRemainModel();
        spent.identity = "daren";
        spent.weitaoCount = 0;
        // With identity "daren" and 0 left, isPublishWeitao stays true but willPublishWeitao turns
        // false, so willPublishWeitao also needs quota; this test does not separate identity from
        // quota as the reason shop goods are dropped.
        model.setWeitaoData(spent);
        assertTrue(model.isPublishWeitao());
        assertTrue(model.isWeitaoPublishDepleted());
        assertFalse(model.willPublishWeitao());
        assertFalse(model.shouldLinkShopGoods());
    }
}
