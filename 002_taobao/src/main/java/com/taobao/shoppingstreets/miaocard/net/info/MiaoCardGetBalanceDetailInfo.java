package com.taobao.shoppingstreets.miaocard.net.info;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of a member card's balance records (getBalanceDetail). */
public class MiaoCardGetBalanceDetailInfo implements Serializable {
    public ArrayList<MiaoCardOrderListInfo> records;
}
