package com.taobao.message.chat.component.messageflow.view.extend.goods;

import java.io.Serializable;

/**
 * What a shared-goods message card shows: the item, its title, price and picture, the link the card
 * opens, and a footer (icon, text and right-hand text).
 */
public class ShareGoodsMsgVO implements Serializable {

    public String itemId;

    public String title;

    public String price;

    public String picUrl;

    /** The page the card opens. */
    public String extActionUrl;

    public String footerIcon;

    public String footerText;

    public String footerRightText;
}
