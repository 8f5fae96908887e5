package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.WalletInfo;

/**
 * Serializable paged history: totalPage plus WalletInfo.WalletRightInfo entries, the same shape as
 * GetCouponHistoryService's HistoryList.
 */
public class MyWalletHistoryInfo implements Serializable {
    public int totalPage;
    public List<WalletInfo.WalletRightInfo> history;
}
