/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.def;

/** The action states of an official compat card, by action code, with their titles. */
public enum OfficialCompatDefStateEnum {
    WAIT_PAY("待付款"),
    WAIT_SEND("待发货"),
    WAIT_CONFIRM("待收货"),
    SUCCESS("交易成功"),
    CLOSED("交易关闭"),
    REFUNDING("退款中");

    private final String text;

    OfficialCompatDefStateEnum(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
