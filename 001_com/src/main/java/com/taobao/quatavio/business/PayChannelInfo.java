/*
 * Serializable record of one payment channel and its balance; balanceEnough starts true.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;

public class PayChannelInfo implements Serializable {
    public String cardNo;
    public String channel;
    public String channelName;
    public long balance;
    public boolean balanceEnough = true;
    public String outCardNo;
}
