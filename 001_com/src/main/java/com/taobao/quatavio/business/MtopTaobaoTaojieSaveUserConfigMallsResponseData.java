/*
 * Payload of the save-malls call: a success flag and a data string.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSaveUserConfigMallsResponseData implements IMTOPDataObject
{

	public boolean success;
				public java.lang.String data;


}
