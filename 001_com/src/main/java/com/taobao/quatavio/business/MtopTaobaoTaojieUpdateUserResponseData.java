/*
 * Payload of the user update: a success flag plus message and errorCode strings.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUpdateUserResponseData implements IMTOPDataObject
{
	public boolean success;
	public java.lang.String message;
	public java.lang.String errorCode;

}
