/*
 * Payment result holding trade number, status, signature and the channel used.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class GetTradePaySignInfo implements Serializable {

    public String tradeNo;
    public String tradeStatus;
    public String sign;
    public Channel payChannel;

    public static class Channel implements Serializable {
        public String channel;
        /**
         * Boxed, so it can be null when no balance is given, unlike the primitive balanceEnough.
         */
        public Long balance;
        public String channelName;
        public String cardNo;
        public String outCardNo;
        public boolean balanceEnough;
    }


}
