/*
 * Carries the wallet-history result as one MyWalletHistoryInfo model, which stays null until it is
 * set.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.MyWalletHistoryInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletHistoryResponseData implements IMTOPDataObject {

    public MyWalletHistoryInfo model;
}
