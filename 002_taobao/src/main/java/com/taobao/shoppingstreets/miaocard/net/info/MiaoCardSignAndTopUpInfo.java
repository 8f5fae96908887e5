package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** Answer to opening a card with a first top-up. */
public class MiaoCardSignAndTopUpInfo implements Serializable {
    public String cardNo;
    public String tradeNo;
    public String sign;
    public int cardState;
    public long mallId;
}
