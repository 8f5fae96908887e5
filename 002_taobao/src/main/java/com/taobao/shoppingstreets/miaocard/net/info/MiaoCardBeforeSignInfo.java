package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** What the card-open page shows before signing: card number, price (fen) and agreement link. */
public class MiaoCardBeforeSignInfo implements Serializable {
    public String cardNo;
    public long templateAmount;
    public String protocolLink;
}
