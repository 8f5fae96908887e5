/*
 * Holds shared constants for the chat feature: integer result codes paired as success and error,
 * business and target type strings, page, menu and input layout JSON, and link prefixes that
 * callers finish by appending parameters. Nothing here runs or holds changing state. Every field
 * is a compile-time constant, so other classes get the value inlined when they are compiled and
 * must be rebuilt to see a change.
 */
package com.taobao.shoppingstreets.service;

public class IMConstant {
    public static final String MAIN_VIEW_LISTENER_TAG = "main_view_listener_tag";

    public static final String CONVERSATIOM_VIEW_LISTENER_TAG = "conversation_view_listener_tag";

    //分享信息
    public static final String CHAT_SHARE_MESSAGE_EXTRA_KEY= "com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject";

    // MJIM队列交互错误码
    public static final int QUERY_USERINFO_BY_BATCH_SUCCESS = 1;
    /**
     * Result codes come in pairs where the success value ends in 1 and the error value ends in 2
     * (1/2, then 1011/1012, 201/202 and so on); no two int codes in this class are equal, so a new
     * pair must avoid every value already used.
     */
    public static final int QUERY_USERINFO_BY_BATCH_ERROR = 2;

    // 单聊相关错误码
    public static final int PRIVATE_CHAT_INTERCEPT_SUCCESS = 1011;
    public static final int PRIVATE_CHAT_INTERCEPT_ERROR = 1012;

    // 群聊相关错误码
    // 构造群聊
    public static final int CREATE_NORMAL_GROUP_CHAT_SUCCESS = 201;
    public static final int CREATE_NORMAL_GROUP_CHAT_ERROR = 202;
    // 加入群聊
    public static final int JOIN_NORMAL_GROUP_CHAT_SUCCESS = 301;
    public static final int JOIN_NORMAL_GROUP_CHAT_ERROR = 302;
    /**
     * 303 is a separate code from the generic 302 failure, so a handler that tests only for 302
     * will not catch it.
     */
    public static final int JOIN_NORMAL_GROUP_CHAT_ALREADY_EXISTS_ERROR = 303;
    // 删除群聊
    public static final int DELETE_NORMAL_GROUP_CHAT_SUCCESS = 401;
    public static final int DELETE_NORMAL_GROUP_CHAT_ERROR = 402;

    /**
     * The group pairs step by hundreds, from 201/202 up to 901/902, one hundred per operation.
     */
    public static final int QUERY_GROUP_COUNTER_INFO_SUCCESS = 501;
    public static final int QUERY_GROUP_COUNTER_INFO_ERROR = 502;
    // 分享群二维码
    public static final int SHARE_GROUP_QRCODE_SUCCESS = 601;
    /**
     * The error name adds CHAT where its success partner does not, so find this pair by its
     * 601/602 values rather than by a name pattern.
     */
    public static final int SHARE_GROUP_QRCODE_CHAT_ERROR = 602;

    public static final int QUERY_GROUP_CHAT_INFO_SUCCESS = 701;
    public static final int QUERY_GROUP_CHAT_INFO_ERROR = 702;

    public static final int QUERY_GOODS_DETAILS_SUCCESS = 801;
    public static final int QUERY_GOODS_DETAILS_ERROR = 802;

    //  转让/指定群代管
    public static final int TRANSFER_GROUP_OWNER_SUCCESS = 901;
    public static final int TRANSFER_GROUP_OWNER_ERROR = 902;

    /**
     * Business types are numeric strings, not ints, so they must be compared with equals; the
     * three group kinds use "211" to "213" and private chat uses "10211".
     */
    public static final String MJ_SHOPPING_GUIDE_GROUP_CHAT_BIZ_TYPE = "213";
    public static final String MJ_SHOP_GROUP_CHAT_BIZ_TYPE = "212";
    public static final String MJ_COUTER_GROUP_CHAT_BIZ_TYPE = "211";// 喵街官方提供的bizType为211
    public static final String MJ_PRIVATE_CHAT_BIZ_TYPE = "10211";// 喵街官方提供的私聊bizType为10211

    /**
     * MJ_GROUP_CHAT_TARGET_TYPE and MJ_MINE_TYPE both hold "-1", so the value alone cannot tell
     * which of the two was meant.
     */
    public static final String MJ_GROUP_CHAT_TARGET_TYPE = "-1";
    public static final String MJ_PRIVATE_CHAT_TARGET_TYPE = "3";
    public static final String MJ_MINE_TYPE = "-1";


    //　生成二维码ICON
    public static final String MJ_GROUP_QR_CODE_URL = "https://www.miaostreet.com/im/group/qrcode";
    // 邀请用户加入群聊
    public static final String MJ_GROUP_QR_CODE_CONTENT = "miaojie://im/group/joingroupchat";

    /**
     * Ends with '?', so callers append query parameters straight after it with no extra separator;
     * appending "a=1" gives the prefix followed directly by a=1.
     */
    public static final String MJ_GROUP_MEMBER_OP_URL = "https://www.miaostreet.com/im/group/changeOwner?";

    /**
     * Ends with "targetId=", so the group id is appended directly, and any further parameter then
     * needs a leading '&'.
     */
    public static final String MJ_GROUP_NOTICE_URL = "https://tb.cn/n/im/group/notice.html?targetId=";
    // 修改群聊用户昵称或备注名称
    public static final String MJ_GROUP_UPDATE_MEMBER_NICK_URL = "https://tb.cn/n/im/editview?defaultText=";

    /**
     * Also ends with '?', ready for parameters to be appended as with the member URL above.
     */
    public static final String MJ_GROUP_MANAGE_URL = "https://www.miaostreet.com/im/group/manage?";

    //群管理-设置
    public static final String MJ_GROUP_MANAGER_SETTING_URL="https://www.miaostreet.com/im/group/managerSetting?";

    //群聊-管理员/群主
    public static final String GROUP_ROLE_ADMIN="1";//管理员
    /**
     * Role codes run "0" to "4" with no gaps and no repeats, so an equals check against these
     * matches exactly one role.
     */
    public static final String GROUP_ROLE_OWNER="2";//群主
    public static final String GROUP_ROLE_SUPERADMIN="4";//平台小二
    public static final String GROUP_ROLE_GUEST="0";//顾客
    public static final String GROUP_ROLE_ACTIVE="3";//活动账号

    //群聊.用户进群方式
    //  0：新群主；1.转让群成功；2：分享进群
    public static final String SEARCH_INLET_NEW_OWNER="0";//新群主
    /**
     * These reuse "0" to "2", the same strings as some group roles, so an entry-way value and a
     * role value cannot be told apart by value alone.
     */
    public static final String SEARCH_INLET_TRANSFER="1";//转让群
    public static final String SEARCH_INLET_SHARE="2";//分享进群

    //群详情
    public static final String PARAMS_GROUP_ID="group_mj_targetId";

    /**
     * Shop group chat layout with three layers at zIndex 0, 1 and 2: the common bar, the chat list
     * and a layer given by weexUrl. The more-button link holds ${targetId}, ${targetType},
     * ${bizType}, ${identifier} and ${conversation_code} placeholders that this string never
     * fills. It adds the CommonSet extension, which the default group layout lacks.
     */
    public static final String G_CHAT_PAGE_CONFIG_SHOP = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.miaostreet.com/im/group/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CCGroupSet\",\"extension.message.chat.CommonSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-meow-street-store/pages/index?wh_weex=true\"}}]}";

    /**
     * Default group layout; the same as the shop layout except that CommonSet is missing and the
     * weexUrl names a different page.
     */
    public static final String G_CHAT_PAGE_CONFIG_DEFAULT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.miaostreet.com/im/group/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CCGroupSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]},{\"bizId\":\"mpm_chat_page_biz\",\"name\":\"layer.key.chat.weex\",\"zIndex\":\"2\",\"bizData\":{\"weexUrl\":\"https://market.m.taobao.com/app/tb-chatting/chatting-meow-street-shoppe/pages/index?wh_weex=true\"}}]}";

    /**
     * Private chat layout with only two layers and no weexUrl layer; its more link uses the
     * private details path, and its chat layer lists CommonSet but not CCGroupSet.
     */
    public static final String P_CHAT_PAGE_CONFIG_DEFAULT = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a2141.7666916.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{\"titleNeedCenter\":1,\"right\":{\"show\":true,\"attr\":{\"viewType\":\"text\",\"viewValue\":\"\"},\"action\":{\"actionType\":\"custom\",\"actionValue\":\"onFocusClick\"},\"style\":{\"width\":86,\"height\":80,\"fontSize\":28,\"fontColor\":\"#2A2A2A\",\"bgCornerRadius\":null,\"bgGradientColor\":{\"colorArr\":[\"\",\"\"]},\"cornerRadius\":null,\"bgColor\":\"#00000000\",\"numberOfLines\":1}},\"more\":{\"attr\":{\"viewType\":\"iconfont\",\"viewValue\":\"friend_settings_light\"},\"action\":{\"actionType\":\"link\",\"actionValue\":\"https://www.miaostreet.com/im/private/operation/details?targetId=${targetId}&targetType=${targetType}&bizType=${bizType}&identifier=${identifier}&conversationCode=${conversation_code}\"},\"style\":{\"width\":48,\"height\":48,\"fontSize\":48}}}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.resource.allocation\",\"extension.message.chat.CommonSet\",\"extension.message.chat.conversationTitle\",\"extension.message.chat.syncDowngradeRecoveryFeature\",\"extension.message.chat.TBHeadClick\"]}]}";


    /**
     * Seven menu item ids; the group list below holds the same seven plus textquote, eight in all,
     * in a different order.
     */
    public static final String CHAT_MENU_PLUGIN_LIST_DEFAULT = "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]";
    public static final String CHAT_MENU_PLUGIN_LIST_GROUP = "[\"component.message.menuitem.delete\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.textquote\",\"component.message.menuitem.textcopy\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.time\",\"component.message.menuitem.report\"]";

    /**
     * Six input-bar entries: iconType 2 entries name an icon-font glyph, iconType 1 entries give
     * image URLs. Positions 0, 1 and 2 are voice, emotion and plus, and goods, takephoto and album
     * all share position 3.
     */
    public static final String G_CHAT_PAGE_INPUT_CONFIG_DEFAULT = "[{\"iconType\":2,\"iconURL\":\"sound_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"voice\",\"position\":0},{\"iconType\":2,\"iconURL\":\"emoji_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"emotion\",\"position\":1},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_normal.png\",\"selectIconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_selected.png\",\"actionName\":\"plus\",\"position\":2},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_goods_light.png\",\"selectIconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_goods_light.png\",\"title\":\"宝贝\",\"actionName\":\"event.input.goods.click\",\"position\":3,\"actionURL\":\"\"},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_pic_fill.png\",\"title\":\"拍照\",\"actionName\":\"takephoto\",\"position\":3},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_camera_fill.png\",\"title\":\"相册\",\"actionName\":\"album\",\"position\":3}]";

    /**
     * Same text as the group input config, so a change meant for both chat kinds must be made in
     * both strings.
     */
    public static final String P_CHAT_PAGE_INPUT_CONFIG_DEFAULT = "[{\"iconType\":2,\"iconURL\":\"sound_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"voice\",\"position\":0},{\"iconType\":2,\"iconURL\":\"emoji_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"emotion\",\"position\":1},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_normal.png\",\"selectIconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_selected.png\",\"actionName\":\"plus\",\"position\":2},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_goods_light.png\",\"selectIconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_goods_light.png\",\"title\":\"宝贝\",\"actionName\":\"event.input.goods.click\",\"position\":3,\"actionURL\":\"\"},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_pic_fill.png\",\"title\":\"拍照\",\"actionName\":\"takephoto\",\"position\":3},{\"iconType\":1,\"iconURL\":\"https://mj-intime.oss-cn-hangzhou.aliyuncs.com/imchat/input/im_chat_input_plus_camera_fill.png\",\"title\":\"相册\",\"actionName\":\"album\",\"position\":3}]";

    /**
     * Starts with a dot, so it is a suffix to be joined after another string, not a full authority
     * by itself.
     */
    public static final String FILE_PROVIDER_AUTHORITY_NAME = ".PicFileProvider";


    public static final int MSG_MAX_COUNT = 99;

    /**
     * These codes break the last-digit pattern: successes are 10211 and 10212 and errors are 10221
     * and 10222, so here the tens digit marks failure. 10211 matches the digits of the private biz
     * type, but that one is a String and never equals this int.
     */
    public static final int QUERY_FOCUS_STATE_SUCCESS = 10211;
    public static final int QUERY_FOCUS_STATE_ERROR = 10221;
    public static final int FOLLOW_SUCCESS = 10212;
    public static final int FOLLOW_ERROR = 10222;

    /**
     * From here the pairs step by ten, 1021/1022 up to 1081/1082, and success again ends in 1.
     */
    public static final int QUERY_IM_USER_STATE_SUCCESS = 1021;
    public static final int QUERY_IM_USER_STATE_ERROR = 1022;

    public static final int CHANGE_IM_USER_STATE_SUCCESS = 1031;
    public static final int CHANGE_IM_USER_STATE_ERROR = 1032;

    public static final int REMOVE_GROUP_ADMINI_SUCCESS = 1041;
    public static final int REMOVE_GROUP_ADMINI_ERROR = 1042;

    public static final int ADD_GROUP_ADMINI_SUCCESS = 1051;
    public static final int ADD_GROUP_ADMINI_ERROR = 1052;

    public static final int QUERY_GROUP_ADMINI_SUCCESS = 1061;
    public static final int QUERY_GROUP_ADMINI_ERROR = 1062;

    public static final int END_CONVERSATION_SUCCESS = 1071;
    public static final int END_CONVERSATION_ERROR = 1072;

    public static final int QUERY_RIGHTS_DATA_SUCCESS = 1081;
    public static final int QUERY_RIGHTS_DATA_ERROR = 1082;
}
