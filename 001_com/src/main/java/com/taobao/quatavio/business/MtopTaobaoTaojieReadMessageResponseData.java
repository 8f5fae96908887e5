/*
 * Payload of the read-message call, holding only a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieReadMessageResponseData implements IMTOPDataObject
{
	public boolean success;
}
