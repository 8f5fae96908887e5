/*
 * Pairs a rights candidate record with its discount description in one Serializable holder with no
 * logic.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.business.DiscountDescInfo;
import com.taobao.quatavio.business.RightsCandidateDOInfo;

import java.io.Serializable;

public class RightsInfo implements Serializable{
    public RightsCandidateDOInfo rightsCandidateDO;
    public DiscountDescInfo      discountDesc;
}
