package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** One card level (template) of a mall: id, price in fen and logo. */
public class GetCardTemplateLevelInfo implements Serializable {
    public long templateId;
    public long amount;
    public String cardLogoUrl;
}
