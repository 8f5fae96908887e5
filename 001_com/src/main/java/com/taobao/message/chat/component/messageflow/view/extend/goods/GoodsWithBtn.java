package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.datasdk.ext.model.Goods;

import java.util.List;

/** The content of a goods message: the goods and the buttons shown under its card. */
public class GoodsWithBtn {
    public Goods goods;
    public List<ButtonInfo> buttons;

    public GoodsWithBtn() {
    }

    public GoodsWithBtn(Goods goods, List<ButtonInfo> buttons) {
        this.goods = goods;
        this.buttons = buttons;
    }

    /** A button of the card: its text and the URL its action goes to. */
    public static class ButtonInfo {
        public String text;
        public String actionUrl;

        public ButtonInfo() {
        }

        public ButtonInfo(String text, String actionUrl) {
            this.text = text;
            this.actionUrl = actionUrl;
        }
    }
}
