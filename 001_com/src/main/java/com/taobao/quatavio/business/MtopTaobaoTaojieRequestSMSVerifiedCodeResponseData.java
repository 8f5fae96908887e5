/*
 * Payload of the SMS code request: a success flag with message and errCode strings.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData implements IMTOPDataObject
{
	public boolean success;
	public java.lang.String message;
	public java.lang.String errCode;

}
