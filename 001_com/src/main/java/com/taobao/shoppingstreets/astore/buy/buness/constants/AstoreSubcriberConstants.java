/*
 * Holds the string keys that name the order page's subscriber events, plus one broadcast action
 * name and two business-type strings. It has only public static final String values and no
 * behavior.
 */
package com.taobao.shoppingstreets.astore.buy.buness.constants;

public class AstoreSubcriberConstants {

    //系统广播
    public static final String GLOBAL_MSG_ACTION = "global_msg_action";

    //全局的订单提交
    public static final String GLOBAL_ORDER_SUBMIT_KEY = "itemClick";

    //全局路由跳转
    public static final String GLOBAL_ROUTER_TO_KEY = "routeTo";

    //通用单选器选择结果
    public static final String COMMON_SELECT_RADIO_KEY = "commonSelectRadio";

    //通用单选器选择
    public static final String BRAND_SELECT_RADIO_KEY = "brandSelectRadio";
    //通用多选器选择
    public static final String BRAND_SELECT_ALL_KEY = "brandSelectAll";
    //选择收货地址
    public static final String SELECT_ADDRESS_KEY = "selectAddress";
    //开关事件
    public static final String SWITCH_CHANGE_KEY = "switchChange";
    //选择商品
    public static final String SELECT_CHECKBOX_KEY = "selectCheckbox";
    //数字输入框事件
    public static final String NUM_INPUT_CHANGE_KEY = "numInputChange";

    //输入框事件
    public static final String TEXT_INPUT_CHANGE_KEY = "textInputChange";

    //单选事件
    public static final String SELECT_RADIO_KEY = "selectRadio";

    //展示tip事件
    public static final String SHOW_TIP_KEY = "showTip";

    //数组事件
    public static final String LIST_INPUT_CHANGE_KEY = "listInputChange";

    //打开弹窗事件
    public static final String OPEN_POPUP = "openPopup";
    //关闭弹窗事件
    public static final String CLOSE_POPUP = "closePopup";
    //弹出weex黑洞弹窗
    public static final String WEEX_POPUP = "weexPopup";

    /**
     * Key for the delivery-style popup event.
     */
    public static final String DELIVERY_STYLE_POPUP_KEY = "deliveryStylePopup";

    /**
     * Key for the delivery-time popup event.
     */
    public static final String DELIVERY_TIME_POPUP_KEY = "deliveryTimePopup";

    //weex注入事件
    public static final String WEEX_BROADCAST_KEY = "weexBroadcast";

    /**
     * Business-type string for the purchase flow, kept apart from the cart one below.
     */
    public static final String MJ_DX_BIZ_TYPE = "purchase";

    /**
     * Business-type string for the cart flow.
     */
    public static final String MJ_DX_CART_BIZ_TYPE = "carts";
}
