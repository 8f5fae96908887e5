/*
 * Serializable pay-sign result: trade number, status, signature and pay channel. The nested
 * Channel carries a nullable Long balance, whether the balance is enough, and card details.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class GetTradePaySignInfo implements Serializable {

    public static class Channel implements Serializable {
        public Long balance;
        public boolean balanceEnough;
        public String cardNo;
        public String channel;
        public String channelName;
        public String outCardNo;
    }

    public Channel payChannel;
    public String sign;
    public String tradeStatus;
    public String tradeNo;

}
