/*
 * Holds built-in fallback configuration as compile-time string constants, with no methods and no
 * mutable state. One constant is an app identifier, two are group key names, and two are default
 * group payloads. The first payload is .properties text made of '#' comment lines and key=value
 * entries. The second is a JSON document of URL rewrite rules, whitelisted URL prefixes and pairs
 * of input URL and expected output. The code does not link each key to its payload; they are
 * paired only by matching constant names. Each field is static final and built from literals, so
 * the compiler folds every concatenation into one string and copies it into any class that reads
 * it.
 */
package com.quanoto.android.megability_orange_kit.core;

/**
 * @Description: Orange默认配置数据
 */
public class OrangeLocalDefault {

    /**
     * Because this is a static final String set from a literal, it is a compile-time constant. Its
     * value is copied into every class that reads it, so a changed value reaches those classes
     * only after they are recompiled.
     */
    public static final String APP_ID = "YOUR_ORANGE_APP_ID";

    /*
     *  android_miaojie 分组对应的默认配置（.properties 格式）
     */
    public static final String GROUP_VALUE_ANDROID_MIAOJIE = "" +
            "# 以下是一个配置例子,content是一个标准的.properties格式文件,UTF-8编码\n" +
            "\n" +
            "# 卡路里黑名单用户\n" +
            "CALORIE_BLACK_LIST=[{\"manuFacturer\":\"HUAWEI\",\"model\":\"HUAWEI G750-T01\"},{\"manuFacturer\":\"vivo\",\"model\":\"vivo X5S L\"},{\"manuFacturer\":\"samsung\",\"model\":\"GT-I9508\"},{\"manuFacturer\":\"OPPO\",\"model\":\"r8007\"}]\n" +
            "\n" +
            "#新商业系统门店id list\n" +
            "newShopIdList=100004,100005\n" +
            "\n" +
            "#是否显示元宝\n" +
            "myIngot=1\n" +
            "\n" +
            "#线上的PX URL前缀\n" +
            "PX_URLPREFIX=http://h5.m.taobao.com\n" +
            "\n" +
            "#帖详情的URL前缀\n" +
            "FEED_URL_PREFIX=http://www.miaostreet.com/\n" +
            "\n" +
            "#默认关闭加速的机型，JSON格式\n" +
            "CLOSE_ACCELERATE_TYPE=[]\n" +
            "\n" +
            "#是否关闭WebView硬件加速(0或1)\n" +
            "IS_CLOSE_WEBVIEW_ACCELERA=0\n" +
            "\n" +
            "#关闭建设中的商场显示\n" +
            "CLOSE_COMINGSOON_MALL=1\n" +
            "\n" +
            "#启动时没有打开BLE时是否仍旧工作\n" +
            "KinetonemaService-WorkWithNoBle=0\n" +
            "\n" +
            "#灰度等级(0.0-1.0)\n" +
            "KinetonemaService-GrayLevel=0.1\n" +
            "\n" +
            "#扫描耗时(单次扫描时的耗时)\n" +
            "KinetonemaService-ScanCost=1000\n" +
            "\n" +
            "#快速扫描的周期\n" +
            "KinetonemaService-FastScanCycle=5000\n" +
            "\n" +
            "#慢速扫描的周期\n" +
            "KinetonemaService-SlowScanCycle=60000\n" +
            "\n" +
            "#未扫到beacon信息而导致进入慢速扫描的时间\n" +
            "KinetonemaService-InterVal2SlowScan=30000\n" +
            "\n" +
            "#两次信息上报的时间间隔\n" +
            "KinetonemaService-IntervalTsPerReport=10000\n" +
            "\n" +
            "#动线检测所感兴趣的region配置\n" +
            "KinetonemaService-Regions=[{\"desc\":\"定位+动线踪\",\"uuid\":\"26457513-1106-4590-5905-016157536393\"},{\"desc\":\"定位+摇一摇\",\"uuid\":\"22360679-7749-9789-6964-091736687312\"},{\"desc\":\"定位\",\"uuid\":\"17320508-0756-8877-2935-274463415059\"}]\n" +
            "\n" +
            "#后台任务，每隔多少时间的一次后台任务，当这个值为0时表示关闭后台任务\n" +
            "IntervalTsByBGTask=600000\n" +
            "\n" +
            "#使用Sinan定位SDK的Mall，all表示全部使用\n" +
            "SinanLocationMall=B023B173VP,B023B14JDT,B0FFG2RO60,B023B09Y9H,B0FFGYZOXY,B023B0934P\n" +
            "\n" +
            "#关闭老版sso\n" +
            "ssologin_switch=false\n" +
            "\n" +
            "#商品详情是否开启React-Native(0 关闭,1开启)\n" +
            "Open-ItemDetail-React-native=0\n" +
            "\n" +
            "#商品详情是否开启React-Native(0 关闭,1开启，新版使用的开关)\n" +
            "Open-ItemDetail-React-native-new=1\n" +
            "\n" +
            "#本地白名单\n" +
            "LOCAL_DOMAIN_PATTERN=sign-h5.yunzhanghu.com|thirdparty.yunzhanghu.com|sso.pre-mos.miaostreet.com|test.hccb.cc|e.189.cn|wap.cmpassport.com|msv6.wosms.cn|market.m.taobao.com|pages.miaostreet.com|o2o.m.miaostreet.com|o2o.m.taobao.com|www.miaostreet.com|o2o.m.linkheer.com|mos.miaostreet.com|ding.cjfx.cn|xbb-internal.oss-cn-beijing.aliyuncs.com|fdj5111900911.h5.esign.cn|datacard.mintaibank.com|wallet.95516.com|v.didi.cn|miaojie.sobot.com|n.95508.com|wechat.1kmxc.com|api-cater.linkheer.com|www.wmnetwork.cc|tlop.zjtlcb.com|intime.dskb.co|s.linkheer.com|m.black-unique.com|tb.ele.me|tppdev.zjtlcb.com|zhixiao.zjtlcb.com|ai-alimebot.lydaas.com|lydaas.com|creditcard.ecitic.com|zhixiao.zjtlcb.com|b.pingan.com.cn|s.creditcard.cmbc.com.cn|s.suhan.cn|p1.zalvania.net|www.msintime.com|www.wesane.com|page.cainiao.com|xinlingshou.cn|lingshoujia.cn|intime.com.cn|51h5.com|jd.com|c.b1yt.com|dadicinema.com|guangdianyun.tv|antcloud.com.cn|clewm.net|sites.upupbox.com|about:blank|www.yizhibo.com|qr27.cn|icbccard.una-campaign.com|www.wenjuan.in|miaojie|m.10010.com|ews.m.jaeapp.com|www.sf-express.com|ic.snssdk.com|hr.linkheer.com|caocaokeji.cn|taobao.com|h5.ele.me|p.damai.cn|www.freshhema.com|m.365yg.com|live.xinhuaapp.com|ecentre.spdbccc.com.cn|cache.gaode.com|marketing.saicmobility.com|t.dmall.com|xyk.cebbank.com|10086.cn|creditcardapp.bankcomm.com|rrd.me|survey.kaola.com|share.meinian365.com|m.hellobike.com|www.wjx.cn|t1.ink|www.wjx.top|consumer.huawei.com|dev.mi.com|www.uc.cn|open.flyme.cn|www.umeng.com|weixin.qq.com|scyyly.fliggy.com|yintai01.021hudong.com|t.youku.com|tokqb.speiyou.com|zj10001.com.cn|qr32.cn|open-sit.saicmobility.com|h5dache.saicmobility.com|h5dache-sit.saicmobility.com|open-sit.saicmobility.com|open.saicmobility.com|mos-daily.linkheer.com|web.cupdata.com|hzcode.96225.com|wechat-test.iconntech.com|www.aliwork.com\n" +
            "\n" +
            "#可对外开放的JS API\n" +
            "OUTER_JS_API=send|toUT|confirmUploadPhoto|takePhoto|checkPermissions|getNetworkType|requestPermission|routeTo|nativeBack|copyToClipboard|toast|WVUIDialog|getLocation|hideLoadingBox|enableHookNativeBack|GetUserInfo|test|takePhoto|uploadPhotos\n" +
            "\n" +
            "#无标题的域名匹配\n" +
            "NO_TITLE_DOMAIN_PATTERN=51h5.com|ews.m.jaeapp.com\n" +
            "\n" +
            "#商品列表是否用weex\n" +
            "ITEM_LIST_URL=true\n" +
            "\n" +
            "#Weex线上域名拦截，非法域名用H5打开\n" +
            "WEEX_DOMAIN=o2o.m.taobao.com|www.miaostreet.com|o2o.miaostreet.com\n" +
            "\n" +
            "#商品详情页切换Weex的最低版本\n" +
            "GOOD_DETAIL_WEEX_MIN_VERSION=3.0.0\n" +
            "\n" +
            "#红包雨用最新的weex页\n" +
            "CARD_PACKAGE_URL=true\n" +
            "\n" +
            "#新版首页最低支持版本\n" +
            "MALL_POI_WEEX_MIN_VERSION=3.2.4\n" +
            "\n" +
            "#开启Weex内存级缓存\n" +
            "OPEN_WEEX_MEMORY_CACHE=true\n" +
            "\n" +
            "H5LocalInterceptNew=0\n" +
            "\n" +
            "#未领取的券切换Weex的最低版本\n" +
            "COUPON_SNAPSHOT_WEEX_MINV=3.3.3\n" +
            "\n" +
            "#已领取的券切换Weex的最低版本\n" +
            "COUPON_DETAIL_WEEX_MINV=3.3.3\n" +
            "\n" +
            "#是否走开通即会员的逻辑\n" +
            "FORCE_REGISTE_MEMBER=1\n" +
            "\n" +
            "#新版搜索页\n" +
            "SearchUseWeex=3.4.1\n" +
            "\n" +
            "#会员扫码页面进入weex的最低版本\n" +
            "SCAN_MEMBER_CODE=3.5.3\n" +
            "\n" +
            "#停车缴费页是否用Weex\n" +
            "CAR_PARK_CHARGE_WEEX_MIN_VERSION=3.5.0\n" +
            "\n" +
            "#车辆管理跳转weex配置\n" +
            "ParkManagerWeex=3.5.2\n" +
            "\n" +
            "#商店营业资质URL\n" +
            "ShopCertificateWeex=3.6.5\n" +
            "\n" +
            "#支持arcore的机型\n" +
            "SupportARCore=Mix 2S_Mix 3_Mi 8_Mi 8 SE_Xiaomi 8_Xiaomi 8 SE_Honor 10_Honor Magic 2_Maimang 7_Mate 20_Mate 20 Pro_nova 3_nova 3i_P20_P20 Pro_HUAWEI P20_Mate RS_Pixel 2\n" +
            "\n" +
            "#AR扫的功能是否开启\n" +
            "isOpengArScan=true\n" +
            "\n" +
            "# 新版工作台\n" +
            "UseNewWorkBench=1\n" +
            "\n" +
            "# 解决喵街4.0首页底部留白\n" +
            "fullscreen_brands=MIX 2,DE106,MI 9,EVA-AL00,MI 8\n" +
            "\n" +
            "#首页显示大促会场快捷入口\n" +
            "#HomeShowMeetingEntrence=https://gw.alicdn.com/tfs/TB1K5TJeBiE3KVjSZFMXXbQhVXa-750-90.gif|https://www.miaostreet.com/clmj/hybrid/miaojieWeex?wh_weex=true&id=23259&mallId=777&pageName=meeting-main&fromQuickEntry=true\n" +
            "\n" +
            "#类目页面头部氛围图\n" +
            "#CategoryFestivalImage=https://gw.alicdn.com/tfs/TB1GO0KeCSD3KVjSZFKXXb10VXa-750-388.png|https://gw.alicdn.com/tfs/TB1Fi0KeCSD3KVjSZFKXXb10VXa-750-209.png\n" +
            "\n" +
            "#我的页面banner是否显示\n" +
            "MineShowMeetingEntrence=0\n" +
            "\n" +
            "#开启通知权限弹窗的图片链接\n" +
            "NOTIFICATION_PERMISSION_WINDOW_IMAGE_URL=https://gw.alicdn.com/tfs/TB1opTGF4z1gK0jSZSgXXavwpXa-930-1059.png\n" +
            "\n" +
            "#分享有礼介绍/攻略\n" +
            "SHARE_GOODS_COMMISSION_RULE=https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=meeting-main&wh_weex=true&id=38444&mallId=777\n" +
            "SHARE_GOODS_COMMISSION_RAIDERS=https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=meeting-main&wh_weex=true&id=58052&mallId=66177122\n" +
            "\n" +
            "#是否开启人人导购（外部分享的商详回流到喵街时先打开导购个人页）\n" +
            "SHSOpenAnyoneSharePageName=4.1.2\n" +
            "#SHSOpenAnyoneShare页参数配置\n" +
            "SHSOpenAnyoneShareParams=&wx_navbar_transparent=true\n" +
            "\n" +
            "#斑马链接 以及一些 URL 拦截到weex 展示\n" +
            "#ZEBRA_URL=beta-wormhole.alibaba-inc.com/wow/z/mjact/,pre-wormhole.wapa.tmall.com/wow/z/mjact/,pages.miaostreet.com/wow/z/mjact/\n" +
            "ZEBRA_URL=pages.miaostreet.com,market.m.taobao.com/app/vip/receiver-address-weex/pages,market.wapa.taobao.com/app/vip/receiver-address-weex/pages,market.m.taobao.com/app/o2o/mj-media-producer/selectgoods?wh_weex=true,market.wapa.taobao.com/app/o2o/mj-media-producer/selectgoods?wh_weex=true,market.waptest.taobao.com/app/o2o/mj-media-producer/selectgoods?wh_weex=true,market.m.taobao.com/app/o2o/mj-media-producer/messageswitch,o2o.m.miaostreet.com/weex/o2o/mj-guider-common/sharehandler,market.m.taobao.com/app/o2o/mj-guider-common/home?wh_weex=true,o2o.m.miaostreet.com/weex/o2o/mj-media-producer/publishactivity,o2o.m.miaostreet.com/weex/o2o/mj-media-producer/selectgoodscollection,o2o.m.miaostreet.com/weex/o2o/mj-media-producer/selectpublishgoodsmodal,o2o.m.miaostreet.com/weex/o2o/mj-media-producer/selecttime,o2o.m.miaostreet.com/weex/o2o/mj-media-producer/selectmodal,o2o.m.miaostreet.com/weex/o2o/mj-media-producer/selectgoods,o2o.m.miaostreet.com/weex/o2o/mj-guider-activity/activity,market.m.taobao.com/app/vip/receiver-address/pages/independent-list\n" +
            "#斑马链接 新版本的 5.0.2 之上\n" +
            "#ONLY_ZEBRA_URL=pages.miaostreet.com/wow/z/mjact/common/\n" +
            "\n" +
            "#本地不拦截的资源\n" +
            "NOT_INTERCEPT_URL=index-es6.js,url.css\n" +
            "\n" +
            "#链接改造（url路径中拼接pageName）开关\n" +
            "AddPageName2UrlPath=true\n" +
            "\n" +
            "#是否启动新的人人导购版本\n" +
            "SHSOpenAnyoneShare=4.1.15\n" +
            "\n" +
            "#是否支持 站外商品详情页面链接拦截处理 1 是支持\n" +
            "isSupportInterceptGoodDetailUrl=1\n" +
            "\n" +
            "# 小电 项目 扫码跳转逻辑\n" +
            "xiaodianPrefix=https://b.dian.so\n" +
            "xiaodianWholeUrl=alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/powerBank/loan/confirm\n" +
            "xdAppendUrlParams={\"xdAppid\":\"YOUR_XD_APP_ID\"}\n" +
            "\n" +
            "# 控制是否关闭原生会员页，降级为weex页面\n" +
            "CLOSE_NATIVE_MEMBER_CODE=true\n" +
            "# 会员码银泰充值入口\n" +
            "OPEN_MEMBER_CODE_PROMOTION=1\n" +
            "#商场页abtest bid参数配置\n" +
            "MALL_TAB_AB_TEST_BID=39194\n" +
            "#主动结束会话\n" +
            "IM_END_CONVERSATION_WHITE_COUNTERID=all\n" +
            "#忙闲时白名单\n" +
            "IM_RESPONSIVENESS_WHITE_COUNTERID=74574203|74569451|60000430657|60046805650|60014825651|1000000042357|60053670654|60020970650|60007215655|60059415651|60018910651|60056310650|60053670654|60021515664|1000000042046|60044065651|60039480661|60052700650|60021365735|60021485657|60056290650|60021480655|60020970661|60021365740|60021390722|60051665650|1000000042146|60021430666|60018910662|60040635652|60021345651|1000000042895|60020970656|60020970659|60050555651|1000000042477|60018910686|60020970650|60040605655|60021505680|60018655660|74330208|74328295|60000190651|60022375650|74336011|60043775666|60010745650|60034600650|74333060|74334042|60050070650|74327434|74325434|60008605653|60033540652|60002050650|60009610650|74325433|74331133|60007020651|60041230651|74349045|1000000042185|74333093|74332098|60000014351|60023255658|74335034|60023470654|74324424|74322474|74333061|74335055|74332097|60038230651|60000009577|60000009300|60036620650|60025255650|74329293|60038000651|60006110650|60000039856|60004600667|60055535650|60000009324|60016220657|60000085650|60000009629|74335068|74328311|60055475651|60001165783|60038230653|60001165754|1000000043377|60001165824|60001165821|60001165682|60058430650|60034305650|60047585650|60001140660|60001140696|60001140690|60001140669|60001165818|60001165823|60001165789|60038835653|60001165769|60024380654|60001165692|60001165791|60001165724|60001165796|60001165652|60052690650|60055460651|60001165744|60001165745|60052080650|60001165650|60001165658|60057685651|60057215652|77092071|74584015|74572437|74581028|60041230652|74583084|74576153|60013865651|60017110650|60058975651|74582039|74569475|60043585653|60052440650|74578138|85648403|60023870661|74584068|60025475650|60044570651|74574199|1000000042071|60044400652|60015670650|60032540653|60060330650|60050185650|121560197|74583019|74575196|60042775651|60014770651|80368484|74579065|74586008|60023400651|74579103|74578091|74575230|60004360651|74579062|74569449|60042270668|121564069|60058765650|60000945659|74569445|74573213|74580039|60041100651|74584051|74584031|60007510650|60054770650|74575259|74580035|74578113|74576204|120941046|74585036|74573220|74582072|60044040661|74572442|60055105655|74572496|74570498|60059775650|1000000043078|1000000044575|74574228|60053890650|60023815652|1000000042439|74584026|74583020|74569454|60000925659|60013215650|74579080|1000000042285|60040965650|60011555650|74584017|60036895650|74577116|1000000042866|74577124|74575205|60050920650|74570496|74586006|60048440651|60025550650|60031295651|60010145650|60000925657|60003400650|60034970650|74580030|74577126|1000000042912|74573246|60000945658|74583054|60000950655|60041535650|60000945651|74585043|60041480651|74569478|74569448|74580029|1000000042727|60060030653|60005630653|60007465652|60057185651|60017690651|74575234|1000000044980|74577140|74580083|60050670650|81186168|60006785654|60020905652|74585048|74578118|60000930653|74569446|60006895650|60042735650|60004570651|74577141|60056520650|60023550654|74576198|74576150|74573223|74582043|60043020650|74579093|60044110651|74576156|60041175656|60006935650|60006950650|74576203|88016029|60054160651|1000000044917|1000000042728|74572441|60049945650|60049900650|74580038|74583062|74569489|60001220652|60023870652|60001245652|74575193|60055550651|74574198|1000000000335|60035610655|1000000044607|1000000044775|60054815653|60025735650|60032345651|60005605655|60053235650|78454031|74583086|60058025650|74586011|60057205651|74569458|1000000044419|74569487|74586012|60004575650|60029150651|60040765660|74578094|60000930658|60045370650|60054380650|60007040651|74584024|74583085|1000000042608|74573265|60059630651|82401266|60024380653|60023740658|60005975661|60023860656|82394464|60006690650|60023730654|60023860658|60044205654|60040270654|60001925652|82398326|60019685650|1000000000350|60023360655|60007660652|1000000043134|60051860654|60060240650|82396373|82397314|60027750650|60019555650|60000865926|60047525662|60000865823|60022425652|60047755652|100705065|82693185|82696178|82688375|82697149|60000005859|60023385659|82686497|60000005856|60055485663|60027895651|60035730651|60000130655|60000023451|82687448|60041045660|1000000043583|60058450651|60045810650|60007580650|60039830656|82697148|1000000042591|60022660652|60014531022|60000005870|82695177|60057930650|82692181|60058330650|60038530650|1000000043610|1000000044366|1000000000393|60056220650|60046360653|60057925650|60024140721|60027515650|60033460654|60037705650|60033420691|60033405650|60034985659|60033420693|60024140695|60024140722|60033405651|60033420692|1000000044685|60054670650|60033420664|60024140680|60033420685|60025745651|60026785657|60033420677|60033420660|60024140693|1000000044516|60033555654|60033420686|60024940652|60033420654|60033505659|60036135650|60027495652|60033545650|60033420689|60024455658|60024140717|60024140682|60033545651|60046355651|1000000044574|60024140689|60035790650|60059475650|60050130650|60024140664|60036545652|60033420698|60024140688|60055730652|60024140679|60024140665|60027605650|60056940651|60042205653|60047450650|60027745653|60036640650|60045265650|60037685650|60059290650|60060200650|60007060654|60008205650|60007060656|60006125653|60029775650|60042290650|1000000042673|60054870650|1000000043528|60000865669|60051980650|60052320650|60054720658|1000000043419|60000865772|60000865743|1000000042105|60000865725|60000880680|1000000044031|1000000043028|60043860650|60036840650|60056095660|1000000043181|60000865754|60000865777|60000865672|1000000041957|60018060650|60056030650|60000865686|60004915650|1000000043801|60000880665|60018155655|60039345650|60039945655|60000865767|60047525654|60000865675|60018280651|1000000044847|60060035650|60059940652|60000865786|60054715650|60000865662|60000865716|60058250650|60000865712|1000000043540|60039845653|60000865694|60034210650|1000000043033|60014795651|1000000043412|60042330664|60056935650|60000880683|60000865785|60044805651|60032525650|60000865717|60042290654|60059330654|60030240650|60017750657|60034625653|60005950660|1000000042072|1000000042292|60042330665|60017385650|60031505650|60040415651|60005950674|1000000042011|60023185650|60005960703|60050445652|60005950656|60005960673|60005960664|60005960662|60005950663|60032700651|60005960665|60011390651|60005960670|1000000041936|60006295667|60006295666|60006295675|60006295654|60057940652|60006295673|60006295656|60006295676|60006295679|60058975652|60006295672|60047545651|60006295653|60006295662|60006175684|60059925652|60040650657|60024375651|60057970651|60060345650|60044375650|60059450652|60006175657|60006175663|60040425652|60029690650|60058530655|60006175651|60006175687|60006175697|60027440650|60006175696|60056180652|60006175691|60006175659|60006175653|60006175656|60053840650|60051150650|1000000042377|60006180650|60006175676|60006175679|60006175678|60006175669|60006175688|60023285656|1000000042574|60029845651|60006055654|60006055663|60006055676|60059735650|60009980651|60006270658|60006270653|1000000043294|60006270666|60006270667|60006270656|60006270664|60024170653|60039390657|60006170682|60056965650|60024375650|60006170658|60006170661|60051030650|60047405650|60006170651|60052485650|60006170662|60006170677|60006170654|60006170689|60006170693|60033950652|60006170678|60042300665|60024165655|60050830651|60006170697|60025365652|60006170679|60006170680|60054770651|60006170692|60006170675|60023915657|60039770654|1000000043250|1000000043251|60001635719|60001635779|60001635777|60001635776|60001635670|60001635694|60001635690|60001635691|60001635692|60001635693|60001635687|60039225651|60002370683|60041890658|60046845652|60007525650|60002370681|60045215654|60002370682|60003990650|1000000043464|60002370669|60002495681|60056720659|60002370658|60055705650|60002370656|60002495664|60010370650|60050545650|60052635650|1000000042905|1000000044903|78247216|60018395915|60018425655|60018425972|60018395916|60018425660|60018425654|1000000043614|60018425744|60037420650|60018425925|60021395669|60018425924|60021480665|60041555651|60021350668|60018425971|60000620948|60000620867|60000620879|60028130655|60000620866|60000620874|60000620871|60000620870|60058465650|60006095650|1000000044274|60013640650|60056265650|60001150690|60001150685|60029240651|60001170679|60049295650|60001150688|78245359|1000000000403|60053030650|60054285651|60021525661|60021165653|60018500677|60018500678|60039145651|60059630650|118302185|60014543030|60014543023|91599286|91610303|82403025|60004560650|82390460|82389495|82397227|82396281|82397228|60014465652|60014575656|84019256|82400184|60013485650|60046700650|60033480652|60041075650|1000000043150|60055505650|1000000042924|60002185677|60039310662|60041470650|60000017955|60047630654|60000015656|1000000043567|1000000042720|82357084|60052340650\n" +
            "USE_OLD_HOME_PAGE=0\n" +
            "#闪屏显示时间\n" +
            "MIAOJIE_FIRST_SCREEN_STAY_SECONDS=3\n" +
            "#小程序分享入口\n" +
            "SHARE_WECHAT_MINI=1\n" +
            "#小程序海报入口\n" +
            "SHARE_WECHAT_MINI_POSTER=1\n" +
            "#小程序分享上报\n" +
            "SHARE_NATIVE_UPLOAD=1\n" +
            "#进入新版个人发布页\n" +
            "ENTER_NEW_PROFILE_SETTING_PAGE=true\n" +
            "#导购员评价url替换\n" +
            "DYNAMIC_POPWINDOW_URL=https://o2o.m.miaostreet.com/app/o2o/rax-mj-cs/evaluationmodal?fullscreen=4&supportkb=1&maskClickHide=true&hasClose=true&popupH=700&fromNativePicker=true&nativeData=\n" +
            "#街电域名\n" +
            "JIEDIAN_URL=s.linkheer.com|cdb.meituan.com|ymobile-cn.ankerjiedian.com|d.jiediankeji.com|b.dian.so|qrcode.zjsiteng.com|weixin://|dingTalk://|sinaweibo://|mqqapi://|mqzonewx://\n" +
            "#下线测试版“首单礼权益”应用内通知\n" +
            "IsNeedToShowMemberNotification=false\n" +
            "#新购物车，大于等于6.2.14版本\n" +
            "USE_NEW_CART_FRAGMENT=0\n" +
            "#站内触达开关\n" +
            "OPEN_BEHAVIOR=1\n" +
            "#购物车灰度百分比\n" +
            "CUT_CART_SUBMIT_COMPONENT=100\n" +
            "CUT_CART_SUBMIT_DATA=100\n" +
            "USE_NEW_CART_FRAGMENT_PERCENT=100\n" +
            "#搜索端侧路由\n" +
            "useNewSearch=true\n" +
            "searchPath=/app/o2o/mj-weex-search/ladding?wh_weex=true&weex_mode=mus&wx_navbar_transparent=true&wx_navbar_hidden=true\n" +
            "searchResultPath=/app/o2o/mj-weex-search/result?wh_weex=true&weex_mode=mus&wx_navbar_transparent=true&wx_navbar_hidden=true\n" +
            "#im导购武器库入口\n" +
            "IMWeaponURL=https://market.m.taobao.com/app/o2o/mj-guider-common/guiderkits?wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true&popupH=800&hasClose=true&maskClickHide=true\n" +
            "#线上问题修复\n" +
            "AndroidBug5497_IgnoreManufacturer=Samsung\n" +
            "#c系统支持单资源的type\n" +
            "UGC_SINGLE_TYPE=10,11\n" +
            "CASHIER_DEVICE_SCORES=0\n" +
            "CASHIER_USE_AUTO_CHANGE_SCAN_TYPE=0\n" +
            "#扫码灰度\n" +
            "CASHIER_USE_NEW_SCAN_PERCENT=100\n" +
            "CASHIER_USE_NEW_SCAN_BLACK_STORE=330228,3302289\n" +
            "CASHIER_USE_NEW_SCAN_BLACK_USER=3337748643,3180153844,222556237,2380629632,3331083885,733994295,2112857591,2622328038,2215794730984,2210986165130,3616872348,2818632866,2767746840,1625887832,2643171883,3297458135,2201488638219,3936264505,2355674344,2556786206\n" +
            "#支付失败\n" +
            "ASTORE_PAY_FAILE_URL=https://o2o.m.miaostreet.com/weex/o2o/rax-weex-trade/orderlist?fullscreen=4&navbarcolor=ffffff&titlecolor=000000&type=all\n" +
            "IS_OPEN_WEEX2_GOODS_DETAILS=0\n" +
            "isHomeWeex2Page=0\n" +
            "urlsOfIgnoreSpm=app/msd/m-privacy-center/index.html,mj-game-dress,wechat-test.iconntech.com,hzcode.96225.com\n" +
            "\n" +
            "#外跳时使用的自定义协议\n" +
            "NEED_INTERCEPT_ALIPAY_SCHEME=alipays://platformapi/startapp\n" +
            "\n" +
            "#是否开启动态路由映射\n" +
            "ENABLE_DYNAMIC_MAPPER=true\n" +
            "\n" +
            "#B端域名, 用来批量注入cookie\n" +
            "MOS_HOST_FOR_COOKIE=.linkheer.com|.miaostreet.com\n" +
            "\n" +
            "#weex wlm缓存开关（core控制核心页面冷启动下载，all控制非核心页面懒下载）\n" +
            "ENABLE_WEEX_WLM_CACHE_CORE=true\n" +
            "ENABLE_WEEX_WLM_CACHE_ALL=true\n" +
            "WLM_MAX_CONCURRENT_DOWNLOADS=3\n" +
            "\n" +
            "#logkit日志开关\n" +
            "ENABLE_LOGKIT=true";

    /**
     * Group name that sits beside the .properties default above. A lookup by this name must match
     * it exactly, including case and underscores. The paired payload ends each entry with \n
     * except the last one, ENABLE_LOGKIT=true, so a new entry appended to it must first add a \n
     * to that final line. Lines that begin with #, including the commented-out entries, are
     * comments in the properties format and are not loaded as keys. Values that list items
     * separated by | or , are each stored as one string, because the properties format does not
     * split them.
     */
    public static final String GROUP_KEY_ANDROID_MIAOJIE = "android_miaojie";
    /**
     * Group name placed beside the JSON default below. That payload is escaped twice. A Java
     * source sequence of four backslashes followed by S becomes two backslashes and S in the JSON
     * text, and JSON decoding turns that into the regex token backslash-S, which matches one
     * non-whitespace character. Editing a pattern therefore means doubling backslashes at both
     * levels. Each escaped quote in the Java literal becomes a plain double quote in the JSON. The
     * whole text must stay valid JSON, so any added rule object needs its separating comma. In the
     * rules shown, each regex object carries either a "new" replacement or a "regexGroupReplace"
     * list.
     */
    public static final String GROUP_KEY_ANDROID_MIAOJIE_DROUTER = "android_miaojie_drouter";

    /*
     *  groupid 对应的默认配置
     */
    public static final String GROUP_VALUE_ANDROID_MIAOJIE_DROUTER = "{" +
            "\"info\":{" +
            "\"version\":\"32-Outer\"," +
            "\"desc\":\"2025-12-04 张三&李四\"" +
            "}," +
            "\"urlCommonConvertConfigs\":[" +
            "{" +
            "\"name\":\"R-2 market.m.taobao.com域名o2o分组替换\"," +
            "\"desc\":\"market.m.taobao.com域名o2o分组统一替换处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://market.m.taobao.com)/(app|weex)/o2o\\\\S+(.html)\\\\S*\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"https://o2o.m.linkheer.com\"," +
            "\"{MJ_OLD}\"," +
            "\"\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-2 market.m.taobao.com域名o2o分组替换\"," +
            "\"desc\":\"market.m.taobao.com域名o2o分组统一替换处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://market.m.taobao.com)/(app|weex)/o2o\\\\S+\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"https://o2o.m.linkheer.com\"," +
            "\"{MJ_OLD}\"," +
            "\"\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-2 merchants-mobile应用域名替换\"," +
            "\"desc\":\"merchants-mobile应用做market.m.taobao.com域名替换处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://market.m.taobao.com)/app/mjfe\\\\S+(.html)\\\\S*\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"https://o2o.m.linkheer.com\"," +
            "\"\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-1 通用rax域名替换\"," +
            "\"desc\":\"/app gruop下都为o2o.m.linkheer.com站点def应用 先把域名替换成弹外域名 在做个别处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"https://o2o.m.miaostreet.com/app\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app\"" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-1 通用msapp-weex/msapp-h5域名替换\"," +
            "\"desc\":\"/clmj 下都为www.miaostreet.com下老aone应用 先把域名替换成弹外域名 在做个别处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"https://www.miaostreet.com/clmj\"," +
            "\"https://o2o.m.taobao.com/clmj\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/clmj\"" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-1 B端页面域名替换\"," +
            "\"desc\":\"张三-B端管理页面App端域名替换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"https://mos.miaostreet.com\"" +
            "]," +
            "\"new\":\"https://mos.linkheer.com\"" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-4 通用B端域名替换\"," +
            "\"desc\":\"B端页面地址替换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"https://mos.miaostreet.com\"" +
            "]," +
            "\"new\":\"https://mos.linkheer.com\"" +
            "}" +
            "}" +
            "]," +
            "\"urlConvertConfigs\":[" +
            "{" +
            "\"name\":\"R-2 直播间\"," +
            "\"desc\":\"虽然进不了直播间，但是还得进页面\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"miaojie://live\"" +
            "]," +
            "\"new\":\"miaojie://live/audience\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"券实例详情\"," +
            "\"desc\":\"端上券实例详情链接映射到云上\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"miaojie://coupon/instance\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/kapi/bara-marketing/coupon-detail\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-2 券详情&券实例详情\"," +
            "\"desc\":\"券详情&券实例详情映射云上1111\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=(coupon-instance|coupon-couponDetail)\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"{MJ_HOST}\"," +
            "\"app/kapi/bara-marketing/coupon-detail\"" +
            "]" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"wx_navbar_transparent\"," +
            "\"wh_weex\"," +
            "\"pageName\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-2 卡券包\"," +
            "\"desc\":\"端内卡券包路由映射到云上\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"miaojie://cardPackage/newMain\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/o2o/rax-ump-coupon/wallet\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"wh_weex\"," +
            "\"weex_mode\"," +
            "\"wx_navbar_showBack\"," +
            "\"pageName\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"titlecolor\"," +
            "\"newValue\":\"ffffff\"" +
            "}," +
            "{" +
            "\"newKey\":\"navbarcolor\"," +
            "\"newValue\":\"f6002c\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-2 卡券包-2\"," +
            "\"desc\":\"端内卡券包路由映射到云上\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"miaojie://cardPackage/mycard\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/o2o/rax-ump-coupon/wallet\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"wh_weex\"," +
            "\"weex_mode\"," +
            "\"wx_navbar_showBack\"," +
            "\"pageName\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"titlecolor\"," +
            "\"newValue\":\"ffffff\"" +
            "}," +
            "{" +
            "\"newKey\":\"navbarcolor\"," +
            "\"newValue\":\"f6002c\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-5 消息列表\"," +
            "\"desc\":\"消息列表转换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(miaojie://)(message)\\\\?type=\\\\S\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"{MJ_HOST}\"," +
            "\"/app/o2o/mj-weex-basic/systemMsgList\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"wh_weex\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}," +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-1 365开卡页\"," +
            "\"desc\":\"365开卡页bara-member映射老weex\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=365-main\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"{MJ_OLD}\"," +
            "\"app/kapi/bara-member/home\"" +
            "]" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"pageName\"," +
            "\"wx_navbar_hidden\"," +
            "\"wh_weex\"," +
            "\"pageName\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"fullscreen\"," +
            "\"newValue\":\"4\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-1 个人主页\"," +
            "\"desc\":\"个人主页bara-shopping-guide映射老weex\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=guider-anyoneShare\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"{MJ_OLD}\"," +
            "\"app/kapi/bara-shopping-guide/profile\"" +
            "]" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"pageName\"," +
            "\"wx_navbar_transparent\"," +
            "\"pageName\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-1 商详单品&套餐\"," +
            "\"desc\":\"商详&套餐bara-goods映射老weex\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex(?:/goods-detail)?).*pageName=(goods-detail|goods-package)\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"{MJ_OLD}\"," +
            "\"app/kapi/bara-goods/goodsDetail\"" +
            "]" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"wx_navbar_transparent\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"oldKey\":\"pageName\"," +
            "\"oldValue\":\"goods-detail\"," +
            "\"newKey\":\"package\"," +
            "\"newValue\":\"0\"" +
            "}," +
            "{" +
            "\"oldKey\":\"pageName\"," +
            "\"oldValue\":\"goods-package\"," +
            "\"newKey\":\"package\"," +
            "\"newValue\":\"1\"" +
            "}," +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-1 首页-推荐页\"," +
            "\"desc\":\"首页-推荐页转换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieRax).*pageName=mediahome\"" +
            "]," +
            "\"new\":\"miaojie://homepage\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"whiteKeys\":[" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"tabIndex\"," +
            "\"newValue\":\"1\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-3 会搭域名替换\"," +
            "\"desc\":\"pages.miaostreet.com 为会场，直接替换域名 pages.m.linkheer.com\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/wow/\"" +
            "]," +
            "\"new\":\"https://pages.m.linkheer.com/wow/\"" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-3 商场POI\"," +
            "\"desc\":\"商场POI链接转换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/app/o2o/mj-guider-mallPoi/home\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/kapi/bara-poi/mall\"" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"wh_weex\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}," +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-3 专柜POI\"," +
            "\"desc\":\"专柜POI链接转换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/clmj/hybrid/miaojieWeex?(?=.*pageName=store-poi).*$\"," +
            "\"(https?://\\\\S+.com)/app/o2o/mj-weex-poi/shop\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/o2o/mj-weex-poi/shop\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"pageName\"," +
            "\"wx_navbar_transparent\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"wh_weex\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}," +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-3 品牌POI\"," +
            "\"desc\":\"品牌POI链接转换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/clmj/hybrid/miaojieWeex?(?=.*pageName=brand-main).*$\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/kapi/bara-poi/brand\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"pageName\"," +
            "\"wx_navbar_transparent\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"wh_weex\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}," +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-3 天天双十一\"," +
            "\"desc\":\"天天双十一链接转换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/clmj/hybrid/miaojieWeex?(?=.*pageName=home-dailyDiscount).*$\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/app/kapi/bara-channel/dailysale\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"pageName\"," +
            "\"wx_navbar_transparent\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"wh_weex\"," +
            "\"newValue\":\"true\"" +
            "}," +
            "{" +
            "\"newKey\":\"weex_mode\"," +
            "\"newValue\":\"dom\"" +
            "}," +
            "{" +
            "\"newKey\":\"wx_navbar_hidden\"," +
            "\"newValue\":\"true\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-4 订单页域名替换\"," +
            "\"desc\":\"下单页rax-weex-trade域名替换处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/weex/o2o/rax-weex-trade\\\\S+\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"https://o2o.m.linkheer.com\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-4 退款详情域名替换\"," +
            "\"desc\":\"下单页rax-weex-trade域名替换处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/hybrid/miaojieWeex).*pageName=order-refundDetail\"" +
            "]," +
            "\"regexGroupReplace\":[" +
            "\"https://o2o.m.linkheer.com\"," +
            "\"weex/o2o/rax-weex-trade/refunddetail\"" +
            "]" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"pageName\"," +
            "\"wx_navbar_hidden\"," +
            "\"wh_weex\"" +
            "]" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"navbarcolor\"," +
            "\"newValue\":\"202020\"" +
            "}," +
            "{" +
            "\"newKey\":\"titlecolor\"," +
            "\"newValue\":\"ffffff\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-4 购物车域名替换\"," +
            "\"desc\":\"线下加购消息通知，进入购物车的域名替换处理\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"(https?://\\\\S+.com)/(clmj/trade/cart.html)\"" +
            "]," +
            "\"new\":\"miaojie://cart\"" +
            "}," +
            "\"paraConfigsForMove\":{" +
            "\"blackKeys\":[" +
            "\"__renderHtml\"" +
            "]" +
            "}" +
            "}," +
            "{" +
            "\"name\":\"R-4 老喵街协议头的订单列表链接替换\"," +
            "\"desc\":\"老喵街协议头的订单列表链接替换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"miaojie://orderlist\\\\S+\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/orderlist\"" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"fullscreen\"," +
            "\"newValue\":\"4\"" +
            "}" +
            "]" +
            "}," +
            "{" +
            "\"name\":\"R-4 老喵街协议头的订单详情链接替换\"," +
            "\"desc\":\"老喵街协议头的订单详情链接替换\"," +
            "\"regex\":{" +
            "\"old\":[" +
            "\"miaojie://(?:order|orderdetail)\\\\S+\"" +
            "]," +
            "\"new\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/orderdetail\"" +
            "}," +
            "\"paraConfigsForConvert\":[" +
            "{" +
            "\"newKey\":\"navbarcolor\"," +
            "\"newValue\":\"000000\"" +
            "}," +
            "{" +
            "\"newKey\":\"titlecolor\"," +
            "\"newValue\":\"ffffff\"" +
            "}" +
            "]" +
            "}" +
            "]," +
            "\"whiteUrlPrefixs\":[" +
            "\"miaojie://live?\"," +
            "\"miaojie://cardPackage/newMain\"," +
            "\"miaojie://cardPackage/mycard\"," +
            "\"miaojie://coupon/instance\"," +
            "\"https://market.m.taobao.com/weex/o2o/rax-weex-service/servicelist\"," +
            "\"https://market.m.taobao.com/app/o2o/rx-mj-miaoke\"," +
            "\"https://pages.miaostreet.com/wow\"," +
            "\"https://o2o.m.miaostreet.com\"," +
            "\"miaojie://message\"," +
            "\"https://o2o.m.taobao.com/clmj\"," +
            "\"https://www.miaostreet.com/clmj\"," +
            "\"https://o2o.m.linkheer.com/clmj/hybrid/miaojieWeex?pageName=coupon-couponDetail\"," +
            "\"https://o2o.m.linkheer.com/app/o2o/mj-weex-poi/shop\"," +
            "\"https://o2o.m.linkheer.com/clmj/trade/cart.html\"," +
            "\"https://mos.miaostreet.com\"," +
            "\"miaojie://order\"" +
            "]," +
            "\"testUrls\":[" +
            "{" +
            "\"desc\":\"R-2 李四测试-0\"," +
            "\"input\":\"miaojie://live?liveId=111\"," +
            "\"desiredOutput\":\"miaojie://live/audience?liveId=111\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-1\"," +
            "\"input\":\"miaojie://live?liveId=111\"," +
            "\"desiredOutput\":\"miaojie://live/audience?liveId=111\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-2\"," +
            "\"input\":\"miaojie://cardPackage/newMain\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/o2o/rax-ump-coupon/wallet?navbarcolor=f6002c&titlecolor=ffffff\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-3\"," +
            "\"input\":\"https://market.m.taobao.com/weex/o2o/rax-weex-service/servicelist?tag=11\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-service/servicelist?tag=11\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-4\"," +
            "\"input\":\"https://market.m.taobao.com/app/o2o/rx-mj-miaoke/ranklist.html\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/o2o/rx-mj-miaoke/ranklist\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-5\"," +
            "\"input\":\"https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=coupon-couponDetail&couponChannel=OTHERS&couponToken=0bae5664-36f1-4a0e-8a68-dbf9c05401ca&wx_navbar_transparent=true&wh_weex=true\"," +
            "\"desiredOutput\":\"https://example.com/app/kapi/bara-marketing/coupon-detail?couponChannel=OTHERS&couponToken=0bae5664-36f1-4a0e-8a68-dbf9c05401ca\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-6\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=coupon-couponDetail&couponChannel=OTHERS&couponToken=0bae5664-36f1-4a0e-8a68-dbf9c05401ca&wx_navbar_transparent=true&wh_weex=true\"," +
            "\"desiredOutput\":\"https://example.com/app/kapi/bara-marketing/coupon-detail?couponChannel=OTHERS&couponToken=0bae5664-36f1-4a0e-8a68-dbf9c05401ca\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-7\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=coupon-instance&instanceId=2487565260&wh_weex=true&wx_navbar_transparent=true\"," +
            "\"desiredOutput\":\"https://example.com/app/kapi/bara-marketing/coupon-detail?instanceId=2487565260\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-8\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=coupon-couponDetail&couponChannel=OTHERS&couponToken=8826b727-d4cf-402f-8cfa-6fab5f15648c&wx_navbar_transparent=true&wh_weex=true\"," +
            "\"desiredOutput\":\"https://example.com/app/kapi/bara-marketing/coupon-detail?couponChannel=OTHERS&couponToken=8826b727-d4cf-402f-8cfa-6fab5f15648c\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-555555\"," +
            "\"input\":\"https://o2o.m.linkheer.com/clmj/hybrid/miaojieWeex?pageName=coupon-couponDetail&couponChannel=MEETING_PAGE&couponToken=0eeecdd5-5f5d-4252-b174-f1665c5f39b7&wx_navbar_transparent=true&wh_weex=true\"," +
            "\"desiredOutput\":\"https://example.com/app/kapi/bara-marketing/coupon-detail?couponChannel=MEETING_PAGE&couponToken=0eeecdd5-5f5d-4252-b174-f1665c5f39b7\"" +
            "}," +
            "{" +
            "\"desc\":\"R-2 李四测试-9\"," +
            "\"input\":\"miaojie://cardPackage/mycard\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/o2o/rax-ump-coupon/wallet?navbarcolor=f6002c&titlecolor=ffffff\"" +
            "}," +
            "{" +
            "\"desc\":\"R-5  消息列表测试测试-0\"," +
            "\"input\":\"miaojie://message?type=6\"," +
            "\"desiredOutput\":\"https://example.com/app/o2o/mj-weex-basic/systemMsgList?type=6&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-5  消息列表测试测试-1\"," +
            "\"input\":\"miaojie://message?type=5\"," +
            "\"desiredOutput\":\"https://example.com/app/o2o/mj-weex-basic/systemMsgList?type=5&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-5  消息列表测试测试-1\"," +
            "\"input\":\"miaojie://message\"," +
            "\"desiredOutput\":\"miaojie://message\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-0\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?key=value&pageName=365-main&wh_weex=true&wx_navbar_hidden=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-member/home?fullscreen=4&key=value\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-1\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?key=value&pageName=guider-anyoneShare&wh_weex=true&wx_navbar_transparent=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-shopping-guide/profile?key=value&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-2\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?key=value&pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-goods/goodsDetail?key=value&package=0&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-3\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?key=value&pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-goods/goodsDetail?key=value&package=0&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-4\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?key=value&pageName=goods-package&wh_weex=true&wx_navbar_transparent=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-goods/goodsDetail?key=value&package=1&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-5\"," +
            "\"input\":\"https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex/goods-detail?pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true&itemId=222528289&shareKey=5E6A18E50C5C9A4FB013D93BC55F41BA&spm=a320s.b40480617.0.0\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-goods/goodsDetail?itemId=222528289&package=0&shareKey=5E6A18E50C5C9A4FB013D93BC55F41BA&spm=a320s.b40480617.0.0&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-1 王五测试-6首页推荐页转换\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieRax?pageName=mediahome\"," +
            "\"desiredOutput\":\"miaojie://homepage?tabIndex=1\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-0\"," +
            "\"input\":\"https://pages.miaostreet.com/wow/mj/act/s2/MOS_1725688310621\"," +
            "\"desiredOutput\":\"https://pages.m.linkheer.com/wow/mj/act/s2/MOS_1725688310621\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-1\"," +
            "\"input\":\"https://pages.miaostreet.com/wow/z/mjact/s2/04i9ymgfhx\"," +
            "\"desiredOutput\":\"https://pages.m.linkheer.com/wow/z/mjact/s2/04i9ymgfhx\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-2\"," +
            "\"input\":\"https://o2o.m.miaostreet.com/app/o2o/mj-guider-mallPoi/home?mallId=66177122\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-poi/mall?mallId=66177122&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-3\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=store-poi&wx_navbar_transparent=true&wx_navbar_hidden=true&wh_weex=true&shopId=82386096\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/o2o/mj-weex-poi/shop?shopId=82386096&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-4\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=brand-main&wx_navbar_hidden=true&wx_navbar_transparent=true&wh_weex=true&brandId=20592&poiId=2767\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-poi/brand?brandId=20592&poiId=2767&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-5\"," +
            "\"input\":\"https://www.miaostreet.com/clmj/hybrid/miaojieWeex?pageName=home-dailyDiscount&wh_weex=true&wx_navbar_hidden=true&wx_navbar_transparent=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/kapi/bara-channel/dailysale?weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-3 赵六测试-6\"," +
            "\"input\":\"https://o2o.m.miaostreet.com/app/o2o/mj-weex-poi/shop?shopId=82386096&weex_mode=dom&wh_weex=true\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/app/o2o/mj-weex-poi/shop?shopId=82386096&weex_mode=dom&wh_weex=true&wx_navbar_hidden=true\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-1\"," +
            "\"input\":\"https://mos.miaostreet.com/guider/laundryDetail?hideFrame=true&from=mos&scOrderId=31568029&code=4F623413F67FF2D9A70AB577DEF7A600&s=A95BPC\"," +
            "\"desiredOutput\":\"https://mos.linkheer.com/guider/laundryDetail?code=4F623413F67FF2D9A70AB577DEF7A600&from=mos&hideFrame=true&s=A95BPC&scOrderId=31568029\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-2\"," +
            "\"input\":\"https://o2o.m.miaostreet.com/weex/o2o/rax-weex-trade/orderlist?fullscreen=4\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/orderlist?fullscreen=4\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-3\"," +
            "\"input\":\"https://o2o.m.taobao.com/clmj/hybrid/miaojieWeex?pageName=order-refundDetail&wh_weex=true&navbarcolor=202020&titlecolor=ffffff&refundNo=87898016\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/refunddetail?navbarcolor=202020&refundNo=87898016&titlecolor=ffffff\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-4\"," +
            "\"input\":\"https://o2o.m.linkheer.com/clmj/trade/cart.html?__renderHtml=156691010\"," +
            "\"desiredOutput\":\"miaojie://cart\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-5 订单详情-安卓\"," +
            "\"input\":\"miaojie://order?initiatorType=11&tradeNo=20251030001632874662&navbarcolor=f6002c&hideshadowline=1&titlecolor=ffffff\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/orderdetail?hideshadowline=1&initiatorType=11&navbarcolor=000000&titlecolor=ffffff&tradeNo=20251030001632874662\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-6 订单详情-IOS\"," +
            "\"input\":\"miaojie://orderdetail?initiatorType=11&tradeNo=20251030001632874662&navbarcolor=f6002c&hideshadowline=1&titlecolor=ffffff\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/orderdetail?hideshadowline=1&initiatorType=11&navbarcolor=000000&titlecolor=ffffff&tradeNo=20251030001632874662\"" +
            "}," +
            "{" +
            "\"desc\":\"R-4 张三测试-7 订单列表\"," +
            "\"input\":\"miaojie://orderlist?fullscreen=4\"," +
            "\"desiredOutput\":\"https://o2o.m.linkheer.com/weex/o2o/rax-weex-trade/orderlist?fullscreen=4\"" +
            "}" +
            "]" +
            "}";
}
