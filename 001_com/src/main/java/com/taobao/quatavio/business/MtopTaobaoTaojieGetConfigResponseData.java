/*
 * Payload of the config call: a success flag and a data string.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetConfigResponseData implements IMTOPDataObject {

	public boolean success;
    public String data;
}
