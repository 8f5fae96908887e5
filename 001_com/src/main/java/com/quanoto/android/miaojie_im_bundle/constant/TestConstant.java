/*
 * Sample JSON payloads for custom IM messages, in the shapes the system-tip and product-card
 * messages use. Each constant is a complete JSON string, so it can be fed to a parser or renderer
 * without any network call.
 */
package com.quanoto.android.miaojie_im_bundle.constant;

public class TestConstant {

    /**
     * In this system-message sample the actions sit under "data". Each position is the character
     * offset of its title inside content: "哈哈哈" starts at 0, "5555" fills 3–6, so "呵呵" starts at
     * 7, and "777" fills 10–12, so "嘿嘿" starts at 13.
     */
    public static final String json = "{\n" +
            "\"isTextMessageType\":true,\n" +
            "\"businessID\":\"im_custom_message_system\",\n" +
            "\"data\":{\n" +
            "\"actions\":[{\"titleColor\":\"#0f0f0f0\",\"link\":\"www.baidu.com\",\"position\":0,\"title\":\"哈哈哈\"},{\"titleColor\":\"#0f0f0f0\",\"link\":\"www.taobao.com\",\"position\":7,\"title\":\"呵呵\"},{\"titleColor\":\"#0f0f0f0\",\"link\":\"www.taobao.com\",\"position\":13,\"title\":\"嘿嘿\"}]," +
            "\"content\":\"哈哈哈5555呵呵呵777嘿嘿\"}\n" +
            "}";

    /**
     * Same tip format with actions and content at the top level instead of under "data". Offsets
     * trace the same way: "123" fills 0–2, so "哈哈哈" is at 3, and "124" fills 6–8, so "呵呵呵" is at
     * 9.
     */
    public static final String CUSTOM_MESSAGE_TIP_JSON = "{\"businessID\":\"im_custom_message_system\",\"actions\":[{\"titleColor\":\"#0f0f0f\",\"link\":\"https://www.taobao.com\",\"position\":3,\"title\":\"哈哈哈\"},{\"titleColor\":\"#0f0f0f\",\"link\":\"https://www.taobao.com\",\"position\":9,\"title\":\"呵呵呵\"}],\"content\":\"123哈哈哈124呵呵呵\"}";

    /**
     * Product card sample whose businessID matches CUSTOM_PRODUCT_CARD_MESSAGE_BUSINESS_ID. The
     * price is a string ("59800") kept apart from priceUnit.
     */
    public static final String CUSTOM_MESSAGE_PRODUCT_CARD_JSON = "{\n" +
            " \"businessID\": \"im_custom_message_product_card\",\n" +
            "    \"title\": \"示例品牌显瘦遮肚羊毛保暖针织半身裙女2023冬装深灰色直筒裙\",\n" +
            "    \"subTitle\": \"示例城市示例百货\",\n" +
            "    \"price\": \"59800\",\n" +
            "    \"priceUnit\": \"¥\",\n" +
            "    \"picUrl\": \"https://goodsphoto.shop.example/image/40f681f91bb288f60f35f246f6e8f9b3d6e879b4.jpg?x-oss-process=style/mjapp\",\n" +
            "    \"url\": \"https://o2o.wapa.shop.example/app/kapi/bara-goods/goodsDetail?wh_weex=true&itemId=208020001&wx_navbar_transparent=true&guider=FC1653779520366474D7BD6ADDBABF5C&wx_navbar_hidden=true&wx_mode=dom&goodsMpItemId=10002579330113\"}";

    /**
     * Bare product fields with no businessID, the shape of a product record on its own rather than
     * a whole message.
     */
    public static final String productJson = "{\"picUrl\":\"https://goodsphoto.shop.example/image/40f681f91bb288f60f35f246f6e8f9b3d6e879b4" +
            ".jpg?x-oss-process=style/mjapp\",\"subTitle\":\"示例城市示例百货\",\"price\":" +
            "\"123\",\"title\":\"示例品牌显瘦遮肚羊毛保暖针织半身裙女2023冬装深灰色直筒裙\"," +
            "\"url\":\"https://www.street.example/clmj/hybrid/miaojieWeex?wh_weex=true&itemId=170714027&guider=C9F1853B5319E7362ED0E47A4F71A04B&goodsMpItemId=10002315277243&shareKey=C9F1853B5319E7362ED0E47A4F71A04B&bizTrc=im-u&pageName=goods-detail&wx_navbar_transparent=true\"}";
}
