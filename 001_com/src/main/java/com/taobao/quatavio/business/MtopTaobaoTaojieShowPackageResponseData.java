/*
 * Payload of the showPackage call, holding only a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowPackageResponseData implements IMTOPDataObject
{
	public boolean success;

}
