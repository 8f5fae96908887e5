/*
 * Holds the fixed strings the IM module shares: configuration and storage keys, custom message
 * business IDs, chat business type codes and app route prefixes. The only behavior is
 * getPrivateChatInfoCatchKey, which builds a per-user storage key from one of these constants.
 */
package com.quanoto.android.miaojie_im_bundle.constant;

/**
 * IM相关常量
 */
public class ImConstant {

    /**
     * Key string used to look up the link display strategy for text messages.
     */
    public static final String ORANGE_IM_TEXT_MESSAGE_LINK_SHOW_STRATEGY = "im_text_message_link_show_strategy";

    /**
     * V_DEV, V_TEST and V_PROD are the three environment labels, kept as plain lowercase strings.
     */
    public static final String V_DEV = "dev";

    public static final String V_TEST = "test";

    public static final String V_PROD = "prod";

    /**
     * kv存储的bizId
     */
    public static final String KV_STORAGE_BIZ_ID = "im_storage_biz_id";

    /**
     * mj自定义产品卡片消息
     */
    public static final String CUSTOM_PRODUCT_CARD_MESSAGE_BUSINESS_ID = "im_custom_message_product_card";

    /**
     * mj自定义右边消息气泡
     */
    public static final String CUSTOM_RIGHT_CARD_MESSAGE_BUSINESS_ID = "im_custom_card";

    /**
     * mj自定义系统消息
     */
    public static final String CUSTOM_SYSTEM_MESSAGE_BUSINESS_ID = "im_custom_message_system";

    /**
     * mj自定义文字变化的产品卡片消息
     */
    public static final String CUSTOM_TEXT_CHANGE_PRODUCT_CARD_MESSAGE_BUSINESS_ID = "im_custom_message_text_change_product_card";

    /**
     * Value that marks a message as a system alert, distinct from the custom business IDs above.
     */
    public static final String SYSTEM_MESSAGE_TYPE = "buyerMsgAlert";

    /**
     * 打开消息中心的方式
     */
    public static final String MESSAGE_CENTER_TYPE = "messageBox";

    /**
     * mj私聊会话业务码
     */
    public static final String MJ_PRIVATE_CHAT_BIZ_TYPE = "10211";


    /**
     * 网络缓存私聊数据
     */
    public static final String NETWORK_CATCH_PRIVATE_CHAT_INFO = "NETWORK_CATCH_PRIVATE_CHAT_INFO";

    /**
     * 根据对方用户id获取存储需要的key
     *
     * @param chatUserId
     * @return
     */
    public static String getPrivateChatInfoCatchKey(String chatUserId) {
        // Plain concatenation: chatUserId "123" gives "NETWORK_CATCH_PRIVATE_CHAT_INFO_123", and a
        // null id gives the suffix "_null", so each peer gets its own key.
        return NETWORK_CATCH_PRIVATE_CHAT_INFO + "_" + chatUserId;
    }

    /**
     * mj柜组群聊会话业务码
     */
    public static final String MJ_COUTER_GROUP_CHAT_BIZ_TYPE = "211";

    /**
     * 塘主私聊
     *
     */
    public static final String C2C_ROUTE_URL = "miaojie://im/chat?tbUserId=";

    /**
     * 会话设置页面
     */
    public static final String C2C_SET_ROUTE_URL = "miaojie://chatSetting?conversationUserId=";
}
