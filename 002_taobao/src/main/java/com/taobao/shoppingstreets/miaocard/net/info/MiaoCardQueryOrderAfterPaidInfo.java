package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** State of a trade after payment: the trade status and the card's state. */
public class MiaoCardQueryOrderAfterPaidInfo implements Serializable {
    public String tradeStatus;
    public boolean needSurvey;
    public int cardState;
    public String sign;
}
