/*
 * Payload of the SMS code check: two booleans, success and data.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieVerifySMSCodeResponseData implements IMTOPDataObject
{
	public boolean success;
	public boolean data;

}
