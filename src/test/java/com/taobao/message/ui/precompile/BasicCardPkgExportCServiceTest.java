/*
 * Tests BasicCardPkgExportCService's lookup of the goods card and the card's type check. Key
 * lookup is case-sensitive. The resolved class can be built with its no-argument constructor. It
 * accepts a message whose content is goods and turns down other content.
 */
package com.taobao.message.ui.precompile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.datasdk.ext.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The basic card package's export service resolves the goods card key to the goods message
 * view, which takes only goods content; keys are matched exactly.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicCardPkgExportCServiceTest {

    @Test
    public void goodsKeyResolvesToTheGoodsCardWhichTakesOnlyGoods() throws Exception {
        BasicCardPkgExportCService service = new BasicCardPkgExportCService();
        Class<?> type = service.getClassByName("component.message.flowItem.goods");
        assertEquals(GoodsMessageView.class, type);
        // Only the case of one letter differs from the key above, and the lookup gives null.
        assertNull(service.getClassByName("component.message.flowItem.Goods"));

        // newInstance needs a public no-argument constructor, which is the same thing the
        // ClassPool needs to build the card by name.
        GoodsMessageView view = (GoodsMessageView) type.newInstance();
        assertEquals(GoodsMessageView.NAME, view.getName());
        // The third MessageVO argument is the content, here goods wrapped with no button, so the
        // view accepts it.
        assertTrue(view.isSupportType(new MessageVO<>(null, 0, new GoodsWithBtn(new Goods(), null))));
        assertFalse(view.isSupportType(new MessageVO<>(null, 0, "plain text")));
    }
}
