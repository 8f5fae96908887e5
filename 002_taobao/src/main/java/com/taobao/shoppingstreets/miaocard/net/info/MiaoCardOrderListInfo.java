package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;

/** One line of a member card's balance record: a top-up (type 1, 3) or a payment (type 2). */
public class MiaoCardOrderListInfo implements Serializable {
    public String tradeNo;
    public String month;
    public String title;
    public String money;
    public int type;
    public String time;
}
