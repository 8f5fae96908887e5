/*
 * A debug screen for the route mapper that checks URL conversion against a rule set written into
 * the class as a JSON string. When the button is pressed, the typed URL is parsed into a Uri, the
 * embedded JSON is loaded into the shared CompatDynamicRouteMapper instance as a mock config, and
 * the converted URI is shown in the result view. decodeJson reads the "testUrls" cases from a JSON
 * string and runs each input through the same mapper instance. It compares each output with the
 * expected value, shows a toast per case and writes the outcome to the same result view. The mock
 * config stays in that shared instance after a click, so onStop calls reloadDefaultConfig to put
 * the default rules back once the screen stops.
 */
package com.quanoto.android.runtime.debugfuntool;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanoto.android.modular_framework.nav.utils.CompatDynamicRouteMapper;
import com.quanoto.android.runtime.R;

/**
 * Runs inside the debug activity base class and supplies its layout through getLayoutResId; the
 * rest of its state is one text view and one JSON string.
 */
public class RouteMapperTestActivity extends BaseDebugActivity {

    private final static String TAG = RouteMapperTestActivity.class.getSimpleName();

    /**
     * The output view, looked up once in onCreate. Both the click handler and decodeJson write to
     * it, so whichever runs last decides what is on screen.
     */
    private TextView tvResult;

    /**
     * Returns the layout that holds the ids looked up in onCreate (et_env_params, tv_env_params,
     * btn_env_params); if the layout is changed, those ids must still be in it or findViewById
     * will return null.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_route_mapper;
    }

    /**
     * The JSON rule set handed to loadMockConfig on every click. It holds an "info" block, two
     * rule lists ("urlCommonConvertConfigs" and "urlConvertConfigs"), a "whiteUrlPrefixs" list and
     * "testUrls" cases with "input" and "desiredOutput". Each rule has a "regex" object with an
     * "old" pattern array and either "new" or "regexGroupReplace". Some rules also have
     * "paraConfigsForMove.blackKeys" and "paraConfigsForConvert" key/value entries. Patterns are
     * escaped twice: the Java source "\\\\S+" becomes the JSON text \\S+, which parses to the
     * regex \S+. Editing a pattern means keeping both levels of escaping.
     */
    private String testCaseString = "{\n" +
            "    \"info\": {\n" +
            "        \"version\": \"17\",\n" +
            "        \"desc\": \"2025-09-12 新增XXX业务路由配置\"\n" +
            "    },\n" +
            "    \"urlCommonConvertConfigs\": [\n" +
            "        {\n" +
            "            \"name\": \"R-2 market.m.taobao.com域名o2o分组替换\",\n" +
            "            \"desc\": \"market.m.taobao.com域名o2o分组统一替换处理\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://market.m.taobao.com)/(app|weex)/o2o\\\\S+(.html)\\\\S*\"],\n" +
            "                \"regexGroupReplace\": [\n" +
            "                    \"https://o2o.m.portalnet.example\",\n" +
            "                    \"{MJ_OLD}\",\n" +
            "                    \"\"\n" +
            "                ]\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-2 market.m.taobao.com域名o2o分组替换\",\n" +
            "            \"desc\": \"market.m.taobao.com域名o2o分组统一替换处理\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://market.m.taobao.com)/(app|weex)/o2o\\\\S+\"],\n" +
            "                \"regexGroupReplace\": [\n" +
            "                    \"https://o2o.m.portalnet.example\",\n" +
            "                    \"{MJ_OLD}\",\n" +
            "                    \"\"\n" +
            "                ]\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-2 merchants-mobile应用域名替换\",\n" +
            "            \"desc\": \"merchants-mobile应用做market.m.taobao.com域名替换处理\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://market.m.taobao.com)/app/mjfe\\\\S+(.html)\\\\S*\"],\n" +
            "                \"regexGroupReplace\": [\n" +
            "                    \"https://o2o.m.portalnet.example\", \"\"\n" +
            "                ]\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-1 通用rax域名替换\",\n" +
            "            \"desc\": \"/app gruop下都为o2o.m.portalnet.example站点def应用 先把域名替换成弹外域名 在做个别处理\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"https://o2o.m.cityshop.example/app\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-1 通用msapp-weex/msapp-h5域名替换\",\n" +
            "            \"desc\": \"/clmj 下都为www.cityshop.example下老aone应用 先把域名替换成弹外域名 在做个别处理\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"https://www.cityshop.example/clmj\", \"https://o2o.m.taobao.com/clmj\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/clmj\"\n" +
            "            }\n" +
            "        }\n" +
            "    ],\n" +
            "    \"urlConvertConfigs\": [\n" +
            "        {\n" +
            "            \"name\": \"R-2 直播间\",\n" +
            "            \"desc\": \"虽然进不了直播间，但是还得进页面\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"miaojie://live\"],\n" +
            "                \"new\": \"miaojie://live/audience\"\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\"\"]\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"券实例详情\",\n" +
            "            \"desc\": \"端上券实例详情链接映射到云上\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"miaojie://coupon/instance\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app/kapi/bara-marketing/coupon-detail\"\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\"\"]\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-2 卡券包\",\n" +
            "            \"desc\": \"端内卡券包路由映射到云上\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"miaojie://cardPackage/newMain\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app/o2o/rax-ump-coupon/wallet\"\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"wh_weex\",\n" +
            "                    \"weex_mode\",\n" +
            "                    \"wx_navbar_showBack\",\n" +
            "                    \"pageName\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"titlecolor\",\n" +
            "                    \"newValue\": \"ffffff\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"navbarcolor\",\n" +
            "                    \"newValue\": \"f6002c\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-5 消息列表\",\n" +
            "            \"desc\": \"消息列表转换\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(miaojie://)(message)\\\\?type=\\\\S\"],\n" +
            "                \"regexGroupReplace\": [\"{MJ_HOST}\", \"/app/o2o/mj-weex-basic/systemMsgList\"]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"wh_weex\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-1 365开卡页\",\n" +
            "            \"desc\": \"365开卡页bara-member映射老weex\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=365-main\"],\n" +
            "                \"regexGroupReplace\": [\"{MJ_OLD}\", \"app/kapi/bara-member/home\"]\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"pageName\",\n" +
            "                    \"wx_navbar_hidden\",\n" +
            "                    \"wh_weex\",\n" +
            "                    \"pageName\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"fullscreen\",\n" +
            "                    \"newValue\": \"4\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-1 个人主页\",\n" +
            "            \"desc\": \"个人主页bara-shopping-guide映射老weex\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=guider-anyoneShare\"],\n" +
            "                \"regexGroupReplace\": [\"{MJ_OLD}\", \"app/kapi/bara-shopping-guide/profile\"]\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"pageName\",\n" +
            "                    \"wx_navbar_transparent\",\n" +
            "                    \"pageName\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-1 商详单品&套餐\",\n" +
            "            \"desc\": \"商详&套餐bara-goods映射老weex\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=(goods-detail|goods-package)\"],\n" +
            "                \"regexGroupReplace\": [\"{MJ_OLD}\", \"app/kapi/bara-goods/goodsDetail\"]\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"wx_navbar_transparent\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"oldKey\": \"pageName\",\n" +
            "                    \"oldValue\": \"goods-detail\",\n" +
            "                    \"newKey\": \"package\",\n" +
            "                    \"newValue\": \"0\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"oldKey\": \"pageName\",\n" +
            "                    \"oldValue\": \"goods-package\",\n" +
            "                    \"newKey\": \"package\",\n" +
            "                    \"newValue\": \"1\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-3 会搭域名替换\",\n" +
            "            \"desc\": \"pages.cityshop.example/wow/mj/ 为会搭，直接替换域名 pages.m.portalnet.example，斑马不要替换域名\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/wow/mj/\"],\n" +
            "                \"new\": \"https://pages.m.portalnet.example/wow/mj/\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-3 商场POI\",\n" +
            "            \"desc\": \"商场POI链接转换\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/app/o2o/mj-guider-mallPoi/home\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app/kapi/bara-poi/mall\"\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"wh_weex\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-3 专柜POI\",\n" +
            "            \"desc\": \"专柜POI链接转换\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/clmj/hybrid/miaojieWeex?(?=.*pageName=store-poi).*$\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app/o2o/mj-weex-poi/shop\"\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"pageName\",\n" +
            "                    \"wx_navbar_transparent\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"wh_weex\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-3 品牌POI\",\n" +
            "            \"desc\": \"品牌POI链接转换\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/clmj/hybrid/miaojieWeex?(?=.*pageName=brand-main).*$\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app/kapi/bara-poi/brand\"\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"pageName\",\n" +
            "                    \"wx_navbar_transparent\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"wh_weex\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-3 天天双十一\",\n" +
            "            \"desc\": \"天天双十一链接转换\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/clmj/hybrid/miaojieWeex?(?=.*pageName=home-dailyDiscount).*$\"],\n" +
            "                \"new\": \"https://o2o.m.portalnet.example/app/kapi/bara-channel/dailysale\"\n" +
            "            },\n" +
            "            \"paraConfigsForMove\": {\n" +
            "                \"blackKeys\": [\n" +
            "                    \"pageName\",\n" +
            "                    \"wx_navbar_transparent\"\n" +
            "                ]\n" +
            "            },\n" +
            "            \"paraConfigsForConvert\": [\n" +
            "                {\n" +
            "                    \"newKey\": \"wh_weex\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"weex_mode\",\n" +
            "                    \"newValue\": \"dom\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"newKey\": \"wx_navbar_hidden\",\n" +
            "                    \"newValue\": \"true\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"R-4 订单页域名替换\",\n" +
            "            \"desc\": \"下单页rax-weex-trade域名替换处理\",\n" +
            "            \"regex\": {\n" +
            "                \"old\": [\"(https?://\\\\S+.com)/weex/o2o/rax-weex-trade\\\\S+\"],\n" +
            "                \"regexGroupReplace\": [\"https://o2o.m.portalnet.example\"]\n" +
            "            }\n" +
            "        }\n" +
            "    ],\n" +
            "    \"whiteUrlPrefixs\": [\n" +
            "        \"https://www.cityshop.example/clmj/hybrid/miaojieWeex\",\n" +
            "        \"miaojie://live?\",\n" +
            "        \"miaojie://cardPackage/newMain\",\n" +
            "        \"https://market.m.taobao.com/weex/o2o/rax-weex-service/servicelist\",\n" +
            "        \"https://market.m.taobao.com/app/o2o/rx-mj-miaoke/ranklist\",\n" +
            "        \"https://pages.cityshop.example/wow\",\n" +
            "        \"https://o2o.m.cityshop.example/app/o2o/mj-guider-mallPoi/home\",\n" +
            "        \"https://o2o.m.cityshop.example/weex/o2o/rax-weex-trade/orderlist\",\n" +
            "        \"miaojie://message\",\n" +
            "        \"https://o2o.m.taobao.com/clmj\",\n" +
            "        \"https://www.cityshop.example/clmj\"\n" +
            "    ],\n" +
            "    \"testUrls\": [\n" +
            "        {\n" +
            "            \"desc\": \"R-2 小明测试-0\",\n" +
            "            \"input\": \"miaojie://live?liveId=111\",\n" +
            "            \"desiredOutput\": \"miaojie://live/audience?liveId=111\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-2 小明测试-1\",\n" +
            "            \"input\": \"miaojie://live?liveId=111\",\n" +
            "            \"desiredOutput\": \"miaojie://live/audience?liveId=111\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-2 小明测试-2\",\n" +
            "            \"input\": \"miaojie://cardPackage/newMain\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/o2o/rax-ump-coupon/wallet?navbarcolor=f6002c&titlecolor=ffffff\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-2 小明测试-3\",\n" +
            "            \"input\": \"https://market.m.taobao.com/weex/o2o/rax-weex-service/servicelist?tag=11\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/weex/o2o/rax-weex-service/servicelist?tag=11\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-2 小明测试-4\",\n" +
            "            \"input\": \"https://market.m.taobao.com/app/o2o/rx-mj-miaoke/ranklist.html\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/o2o/rx-mj-miaoke/ranklist\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-5  消息列表测试测试-0\",\n" +
            "            \"input\": \"miaojie://message?type=6\",\n" +
            "            \"desiredOutput\": \"https://example.com/app/o2o/mj-weex-basic/systemMsgList?type=6&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-5  消息列表测试测试-1\",\n" +
            "            \"input\": \"miaojie://message?type=5\",\n" +
            "            \"desiredOutput\": \"https://example.com/app/o2o/mj-weex-basic/systemMsgList?type=5&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-5  消息列表测试测试-1\",\n" +
            "            \"input\": \"miaojie://message\",\n" +
            "            \"desiredOutput\": \"miaojie://message\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-1 小红测试-0\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?key=value&pageName=365-main&wh_weex=true&wx_navbar_hidden=true\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-member/home?fullscreen=4&key=value\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-1 小红测试-1\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?key=value&pageName=guider-anyoneShare&wh_weex=true&wx_navbar_transparent=true\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-shopping-guide/profile?key=value&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-1 小红测试-2\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?key=value&pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-goods/goodsDetail?key=value&package=0&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-1 小红测试-3\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?key=value&pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-goods/goodsDetail?key=value&package=0&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-1 小红测试-4\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?key=value&pageName=goods-package&wh_weex=true&wx_navbar_transparent=true\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-goods/goodsDetail?key=value&package=1&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-3 小刚测试-0\",\n" +
            "            \"input\": \"https://pages.cityshop.example/wow/mj/act/s2/MOS_1725688310621\",\n" +
            "            \"desiredOutput\": \"https://pages.m.portalnet.example/wow/mj/act/s2/MOS_1725688310621\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-3 小刚测试-1\",\n" +
            "            \"input\": \"https://pages.cityshop.example/wow/z/mjact/s2/04i9ymgfhx\",\n" +
            "            \"desiredOutput\": \"https://pages.cityshop.example/wow/z/mjact/s2/04i9ymgfhx\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-3 小刚测试-2\",\n" +
            "            \"input\": \"https://o2o.m.cityshop.example/app/o2o/mj-guider-mallPoi/home?mallId=66177122\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-poi/mall?mallId=66177122&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-3 小刚测试-3\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?pageName=store-poi&wx_navbar_transparent=true&wx_navbar_hidden=true&wh_weex=true&shopId=82386096\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/o2o/mj-weex-poi/shop?shopId=82386096&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-3 小刚测试-4\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?pageName=brand-main&wx_navbar_hidden=true&wx_navbar_transparent=true&wh_weex=true&brandId=20592&poiId=2767\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-poi/brand?brandId=20592&poiId=2767&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-3 小刚测试-5\",\n" +
            "            \"input\": \"https://www.cityshop.example/clmj/hybrid/miaojieWeex?pageName=home-dailyDiscount&wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/app/kapi/bara-channel/dailysale?weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"R-4 小强测试-1\",\n" +
            "            \"input\": \"https://o2o.m.cityshop.example/weex/o2o/rax-weex-trade/orderlist?fullscreen=4\",\n" +
            "            \"desiredOutput\": \"https://o2o.m.portalnet.example/weex/o2o/rax-weex-trade/orderlist?fullscreen=4\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";



    /**
     * Sets up the views after the base class has run, then wires the button. All mapper work
     * happens inside the click handler, so nothing is converted or loaded until the user taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the findViewById calls, because the views can only be found once the
        // activity's content has been set up in the super chain.
        super.onCreate(savedInstanceState);
        // The input box holding the URL to convert. It is captured by the lambda below, so its
        // current text is read at click time and not at setup time.
        EditText urlInput = findViewById(R.id.et_env_params);
        tvResult = findViewById(R.id.tv_env_params);
        // The single trigger for a conversion; no other path in this screen calls convertUri with
        // user input.
        Button btn = findViewById(R.id.btn_env_params);
        // Runs on the main thread, so loading the config and converting the URI both block the UI
        // until they return.
        btn.setOnClickListener(v -> {
            // getText().toString() always gives a string, possibly empty, so the check below only
            // needs to handle the empty case.
            String url = urlInput.getText().toString();
            // An empty input does nothing: no config is loaded and the earlier result stays on
            // screen. A string of only spaces is not empty here and goes through to the mapper.
            if (!TextUtils.isEmpty(url)) {
                // Loads the embedded rules on every press rather than once in onCreate. This way a
                // press after onStop has restored the default config converts with the mock rules
                // again. The cost is that the JSON is handed over on each click.
                CompatDynamicRouteMapper.getInstance().loadMockConfig(testCaseString);
                // Blanks the previous result before the new conversion, so output from an earlier
                // press is not left in place if this one stops partway.
                tvResult.setText("");
                Uri uri = Uri.parse(url);
                // Converts using whatever rules the shared instance holds, which at this point are
                // the mock rules loaded just above. toString gives the full converted URI, query
                // included, as it is displayed and compared elsewhere.
                String result = CompatDynamicRouteMapper.getInstance().convertUri(uri).toString();
                tvResult.setText("转换后结果: " + result);
            }
        });
    }

    /**
     * Runs every "testUrls" case in the given JSON through the mapper and reports the first
     * failure. It only reads the cases from jsonString and never loads it as a config, so the
     * rules in effect are whatever the shared instance last received. That is either the mock
     * rules from a button press or the defaults after onStop.
     */
    private void decodeJson(String jsonString) {
        try {
            // Uses Gson's tree model. getAsJsonObject throws if the top level of the text is not a
            // JSON object, and the catch below absorbs that.
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();
            // Gson returns null when "testUrls" is missing. The for-each loop then throws a
            // NullPointerException, which ends the run in the catch block with no result shown.
            JsonArray jsonArray = jsonObject.getAsJsonArray("testUrls");
            // Collects the text of each passing case so the view can list every pass so far. A
            // failure does not add to it.
            String result = "";
            // Cases run in array order, so the first failing case in the array is the one
            // reported, and later cases are not run at all.
            for (JsonElement element : jsonArray) {
                JsonObject testUriItem = element.getAsJsonObject();
                // get returns null for a missing "input" key, and calling getAsString on it
                // throws. A case without an input stops the whole run in the catch block.
                String input = testUriItem.get("input").getAsString();
                Uri uri = Uri.parse(input);
                // Uses the same conversion call as the click handler, so a pass here means the
                // button would show the same text for that input under the same loaded rules.
                String gotOutput = CompatDynamicRouteMapper.getInstance().convertUri(uri).toString();
                // Read once here but read again below when building the message; both reads return
                // the same string.
                String desiredOutput = testUriItem.get("desiredOutput").getAsString();
                // Exact string comparison of the whole URI. A difference in query parameter order
                // or in percent-encoding counts as a failure, even when the parameters are the
                // same. For example, "?titlecolor=ffffff&navbarcolor=f6002c" would not match the
                // expected "?navbarcolor=f6002c&titlecolor=ffffff".
                if (desiredOutput.equals(gotOutput)) {
                    // One toast per passing case, so a run of twenty passes queues twenty short
                    // toasts, which show one after another.
                    Toast.makeText(this, "测试通过", Toast.LENGTH_SHORT).show();
                    // Appends this case's expected and actual text, so after three passes the
                    // string holds three blocks.
                    result += ("测试通过用例: \n" +
                            "期望:" + testUriItem.get("desiredOutput").getAsString() + "\n" +
                            "实际:" + gotOutput + "\n");
                    // Rewrites the view after each pass, so the list grows on screen as the cases
                    // run.
                    tvResult.setText(result);
                } else {
                    // Failure branch: its own toast, then a message that replaces the view
                    // contents, then the loop stops.
                    Toast.makeText(this, "测试失败", Toast.LENGTH_SHORT).show();
                    // Built fresh and not appended to result, so when a failure happens the passes
                    // listed so far are replaced by this one block. For example, with passes on
                    // cases 1 and 2 and a failure on case 3, only case 3's expected and actual
                    // text remain.
                    String result1 = "测试失败用例: \n" +
                            "期望:" + testUriItem.get("desiredOutput").getAsString() + "\n" +
                            "实际:" + gotOutput + "\n";
                    tvResult.setText(result1);
                    // Stops at the first mismatch, so cases after it are neither converted nor
                    // reported.
                    break;
                }
            }
        } catch (Exception e) {
            // The only trace of an error is the printed stack trace; no toast or view update marks
            // an aborted run.
            e.printStackTrace();
        }
    }


    /**
     * Called each time the activity stops being visible, which includes leaving the screen and
     * moving the app to the background.
     */
    @Override
    protected void onStop() {
        // 恢复原本配置
        super.onStop();
        // Puts the default rules back into the shared mapper instance, because the click handler
        // left the mock rules there. Without this, routes converted elsewhere after leaving the
        // screen would still use the embedded test rules. A later button press loads the mock
        // rules again.
        CompatDynamicRouteMapper.getInstance().reloadDefaultConfig();
    }

}
