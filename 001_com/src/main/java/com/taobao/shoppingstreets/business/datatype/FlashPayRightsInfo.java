/*
 * Serializable pair of a rights candidate and its discount description, held as the rights of
 * GetWait4ConfirmOrderInfo.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.DiscountDescInfo;
import com.taobao.quatavio.business.RightsCandidateDOInfo;

import java.io.Serializable;

public class FlashPayRightsInfo implements Serializable {
    public RightsCandidateDOInfo rightsCandidateDO;
    public DiscountDescInfo discountDesc;
}
