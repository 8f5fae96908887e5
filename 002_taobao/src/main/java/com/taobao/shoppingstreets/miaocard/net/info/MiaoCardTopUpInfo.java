package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** Answer to a top-up: the trade to pay and its payment order string. */
public class MiaoCardTopUpInfo implements Serializable {
    public String tradeNo;
    public String sign;
    public int cardState;
    public String tradeStatus;
}
