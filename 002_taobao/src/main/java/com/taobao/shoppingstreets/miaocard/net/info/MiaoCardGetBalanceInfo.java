package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** Balance of a member card (getBalance): amounts as the server formats them, in yuan. */
public class MiaoCardGetBalanceInfo implements Serializable {
    public String balance;
    public String lastProfit;
    public String totalProfit;
}
