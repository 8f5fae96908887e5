/*
 * Describes how one scene customizes the sending of an identifier. It gives the key that names the
 * id, a flag that disables sending, and two optional templates, one for the bottom send area and
 * one for the notice. DEFAULT_CONFIG is a JSON object keyed by scene name, and its entries use the
 * same field names as this class and TemplateCustomBean, so an entry can be parsed into these
 * types with fastjson. Template values keep ${name} placeholders as literal text, and nothing in
 * this class fills them in.
 */
package com.taobao.message.x.decoration.resource.scene;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

/**
 * DEFAULT_CONFIG defines six scenes. The detail scene uses itemId as its key and has only an
 * interact template. The order_fz scene uses orderId, sets disable to true and has no templates.
 * The other four order scenes use orderId and set both interact, with one shared template id, and
 * notice, with another shared id plus summary and noticeText. An entry that omits disable leaves
 * the boolean at its Java default of false. In noticeText the Java source writes \\n, which puts
 * \n into the JSON text, so the parsed string holds real line breaks. For example,
 * "订单号:${orderId}\\n\\n共..." parses into two lines separated by one blank line.
 */
@Keep
public class SceneCustomBean {
    /**
     * 发送id的key
     */
    public String actionKey;

    /**
     * 是否禁用发送
     */
    public boolean disable;

    /**
     * 在底部发送功能区展示模版
     */
    public TemplateCustomBean interact;

    /**
     * 在系统消息动态条展示自定义内容
     */
    public TemplateCustomBean notice;
    //默认场景配置，按场景名索引
    public static final String DEFAULT_CONFIG = "{" +
            "\"detail\":{\"actionKey\":\"itemId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"${title}\",\"btnText\":\"发送商品\",\"iconUrl\":\"${imageURL}\",\"price\":\"${price}\"}}}," +
            "\"order\":{\"actionKey\":\"orderId\"," +
            "\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"你可能想咨询该订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}}," +
            "\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"你正在咨询的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"}," +
            "\"summary\":\"你正在咨询的订单\"," +
            "\"noticeText\":\"订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}}," +
            "\"order_fz\":{\"actionKey\":\"orderId\",\"disable\":true}," +
            "\"order_edit_address\":{\"actionKey\":\"orderId\"," +
            "\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改地址的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}}," +
            "\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改地址的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"}," +
            "\"summary\":\"以下订单消费者希望修改收货地址\"," +
            "\"noticeText\":\"以下订单消费者希望修改收货地址\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}}," +
            "\"order_edit_info\":{\"actionKey\":\"orderId\"," +
            "\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改商品信息的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}}," +
            "\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改商品信息的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"}," +
            "\"summary\":\"以下订单消费者希望修改商品信息\"," +
            "\"noticeText\":\"以下订单消费者希望修改商品信息\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}}," +
            "\"order_urge\":{\"actionKey\":\"orderId\"," +
            "\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"你想催促该订单发货\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}}," +
            "\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"请尽快帮我发货\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"}," +
            "\"summary\":\"以下订单消费者希望尽快发货\"," +
            "\"noticeText\":\"以下订单消费者希望尽快发货\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}}" +
            "}";
    /**
     * Used for both the interact and notice slots. In the default config, interact objects set
     * only templateId and templateData, while notice objects also set summary and noticeText. The
     * fields a slot leaves out stay null after parsing, and templateData is kept as a raw
     * JSONObject whose keys differ by template.
     */
    @Keep
    public static class TemplateCustomBean {
        /**
         * 在底部发送功能区展示模版
         */
        public String templateId;
        /**
         * 在底部发送功能区展示模版数据
         */
        public JSONObject templateData;
        /**
         * 在系统消息动态条展示自定义内容
         */
        public String summary;

        /**
         * 在系统消息中展示内容文本
         */
        public String noticeText;
    }
}
