/*
 * doPay payload: a success flag, a signStr string and a canPay flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopOrderDoPayResponseData implements IMTOPDataObject {

    public boolean success;

    public String signStr;

    public boolean canPay;
}
