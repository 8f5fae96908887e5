/*
 * Fixed sample data for the live module: two video addresses, a live-room info response kept as
 * JSON text, audience and anchor route prefixes, a sample live id, and two encodings of one
 * item-explanation message. Nothing here is computed, so callers read the strings and parse the
 * JSON themselves. Both route prefixes end in liveId=, so a live id is appended directly: the
 * audience prefix plus 201734580773001 gives exactly the liveUrl inside liveInfoStr.
 */
package com.quanoto.android.miaojie_live_bundle.constant;

public class TestConstant {
    public static final String PULL_URL_1 = "https://highlight-video.cdn.bcebos.com/video/6s/a1fe4c7a-fa34-11ef-a331-e43d1a470060.mp4";
    public static final String PULL_URL_2 = "https://alivc-demo-cms.alicdn.com/video/videoAD.mp4";

    /**
     * Response envelope with async, data and success, in which every scalar is a quoted string,
     * including booleans, counts, timestamps and coordinates, so a parser must read values such as
     * "false", "0" or "120.164364" from text. Inside data are anchorInfo with a nested counter
     * block, messageGroupAuth with a nested auth block, roomInfo, and streamInfo holding
     * rtsPullUrl and rtsPushUrl. The field is not final, so a reassignment anywhere changes what
     * every later reader gets.
     */
    public static String liveInfoStr = "{\n" +
            "    \"async\": \"false\",\n" +
            "    \"data\": {\n" +
            "      \"anchorInfo\": {\n" +
            "        \"anchorAvatar\": \"https://img.alicdn.com/imgextra/i3/O1CN01aL13jp2IZSBLoL6sK_!!0-guangjieshenqi.jpg?width=640&height=640\",\n" +
            "        \"anchorNick\": \"测试昵称\",\n" +
            "        \"counter\": {\n" +
            "          \"mallAlias\": \"示例一店简称·（修改）\",\n" +
            "          \"mallCompleteAddress\": \"示例省示例市示例区这是地址详\",\n" +
            "          \"mallId\": \"82340347\",\n" +
            "          \"mallName\": \"示例测试一店·临时名称（修）\",\n" +
            "          \"mallNo\": \"MJ01\",\n" +
            "          \"mallPosX\": \"120.164364\",\n" +
            "          \"mallPosY\": \"30.265047\"\n" +
            "        },\n" +
            "        \"tags\": \"STORE_ACCOUNT\",\n" +
            "        \"userId\": \"2207827589300\"\n" +
            "      },\n" +
            "      \"announcement\": \"欢迎来到直播间！直播禁未成年人开播；禁止主播诱导末成年人消费；直播间严禁出现违法违规、低俗色情等内容，如有发现请及时举报。禁止主播直播引导私下交易、转账。下单前请确认付款链接描述与主播介绍一致。如遇自称平台客服来电引导转账，或诱导货款的，请提高警惕，以防财产和人身损失！\",\n" +
            "      \"appointmentDate\": \"2025-03-06 20:25:53\",\n" +
            "      \"isExpireAppointment\": \"false\",\n" +
            "      \"liveId\": \"201734580773001\",\n" +
            "      \"liveUrl\": \"miaojie://live/audience?liveId=201734580773001\",\n" +
            "      \"messageGroupAuth\": {\n" +
            "        \"appId\": \"YOUR_APP_ID\",\n" +
            "        \"appSign\": \"YOUR_APP_SIGN\",\n" +
            "        \"appToken\": \"YOUR_APP_TOKEN\",\n" +
            "        \"auth\": {\n" +
            "          \"nonce\": \"\",\n" +
            "          \"role\": \"admin\",\n" +
            "          \"timestamp\": \"1742546550\",\n" +
            "          \"userId\": \"2207827589300\"\n" +
            "        }\n" +
            "      },\n" +
            "      \"replayUrl\": \"\",\n" +
            "      \"role\": \"anchor\",\n" +
            "      \"roomInfo\": {\n" +
            "        \"coverImg\": \"https://ossgw.alicdn.com/msapp/mjos/CFB760546354843AB8BC66A075B7B59B-1080-1416.jpg\",\n" +
            "        \"intro\": \"简介\",\n" +
            "        \"title\": \"直播032001\"\n" +
            "      },\n" +
            "      \"roomStatus\": \"1\",\n" +
            "      \"roomStatusDesc\": \"直播中\",\n" +
            "      \"startDate\": \"2025-03-20 15:18:23\",\n" +
            "      \"status\": \"2\",\n" +
            "      \"statusDesc\": \"预告\",\n" +
            "      \"streamInfo\": {\n" +
            "        \"rtsPullUrl\": \"artc://play.shop.example/app/201734580773001?auth_key=YOUR_AUTH_KEY\",\n" +
            "        \"rtsPushUrl\": \"artc://push.shop.example/app/201734580773001?auth_key=YOUR_AUTH_KEY\"\n" +
            "      },\n" +
            "      \"viewCount\": \"0\"\n" +
            "    },\n" +
            "    \"success\": \"true\"\n" +
            "  }";

    //直播拉流连接
    public static final String LIVE_WATCH_ROUTE = "miaojie://live/audience?liveId=";
    //直播推流连接
    public static final String LIVE_PUSH_ROUTE = "miaojie://live/anchor?liveId=";
    //直播id
    public static final String TEST_LIVE_ID = "201734580804002";
    //讲解卡片
    public static final String ITEM_EXPLAIN = "{\"contentDTO\":{\"attributes\":\"{\\\"addRecommendDateTimes\\\":1,\\\"catId\\\":50010158,\\\"counterNo\\\":\\\"56108\\\",\\\"jumpUrl\\\":\\\"https://www.shop.example/app/hybrid/weex?pageName=goods-detail&wh_weex=true&itemId=212078211&wx_navbar_transparent=true&shareKey=097BA3340FE2F2EB40049E0BCF24F0A3&goodsMpItemId=10002614060023&itemSrc=explosive-part4&shareType=2\\\",\\\"lineNo\\\":9,\\\"mallNo\\\":\\\"HZ05\\\",\\\"mpItemId\\\":\\\"10002614060023\\\",\\\"recommendDate\\\":1742375364121}\",\"catId\":50010158,\"contentId\":\"212078211\",\"contentTitle\":\"雅戈尔男士商务休闲夹克/POLO衫/西裤\",\"mpItemId\":\"10002614060023\",\"outLiveId\":512352194722,\"properties\":\"{\\\"maxLabelPrice\\\":198000,\\\"maxPromotionPrice\\\":77900,\\\"minLabelPrice\\\":68000,\\\"minPromotionPrice\\\":18900}\",\"spuId\":10002262440061,\"status\":1,\"thumbnail\":\"https://goodsphoto.shop.example/image/07a78f725c1197293715f194620dec4c5f0eb004.png?x-oss-process=style/mjapp\",\"type\":\"NORMAL_ITEM\"},\"endOffset\":0,\"gmtCreate\":1742375362000,\"gmtModified\":1742375362000,\"id\":511483,\"itemId\":212078211,\"liveId\":512352194722,\"startOffset\":2670060,\"status\":\"EXPLAINING\"}\n";
    /**
     * Same message as ITEM_EXPLAIN, except that attributes and properties are nested JSON objects
     * here. ITEM_EXPLAIN carries them as escaped JSON strings that need a second parse, and it
     * also ends in a newline that this one lacks. One value differs: minPromotionPrice is 100 here
     * and 18900 in ITEM_EXPLAIN, so the two give different minimum promotion prices when read.
     * Both have status EXPLAINING and startOffset 2670060.
     */
    public static final String ITEM_EXPLAIN_V2 = "{\"contentDTO\":{\"attributes\":{\"addRecommendDateTimes\":1,\"catId\":50010158,\"counterNo\":\"56108\",\"jumpUrl\":\"https://www.shop.example/app/hybrid/weex?pageName=goods-detail&wh_weex=true&itemId=212078211&wx_navbar_transparent=true&shareKey=097BA3340FE2F2EB40049E0BCF24F0A3&goodsMpItemId=10002614060023&itemSrc=explosive-part4&shareType=2\",\"lineNo\":9,\"mallNo\":\"HZ05\",\"mpItemId\":\"10002614060023\",\"recommendDate\":1742375364121},\"catId\":50010158,\"contentId\":\"212078211\",\"contentTitle\":\"雅戈尔男士商务休闲夹克/POLO衫/西裤\",\"mpItemId\":\"10002614060023\",\"outLiveId\":512352194722,\"properties\":{\"maxLabelPrice\":198000,\"maxPromotionPrice\":77900,\"minLabelPrice\":68000,\"minPromotionPrice\":100},\"spuId\":10002262440061,\"status\":1,\"thumbnail\":\"https://goodsphoto.shop.example/image/07a78f725c1197293715f194620dec4c5f0eb004.png?x-oss-process=style/mjapp\",\"type\":\"NORMAL_ITEM\"},\"endOffset\":0,\"gmtCreate\":1742375362000,\"gmtModified\":1742375362000,\"id\":511483,\"itemId\":212078211,\"liveId\":512352194722,\"startOffset\":2670060,\"status\":\"EXPLAINING\"}";
}
