/*
 * Payload of the HasAlipayAccount call: success and datasuccess are separate flags, kept alongside
 * hasAlipay, two other booleans, two strings and an AlipayInfo object.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.AlipayInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieHasAlipayAccountResponseData implements IMTOPDataObject {

	public boolean success;
    public boolean userOldVerTrade;
    public boolean closeReversePay;
    public boolean hasAlipay;
    public boolean datasuccess;
    public String bindAlipayTipsUrl;
    public String authCodePrefix;
    public AlipayInfo alipay;
}
