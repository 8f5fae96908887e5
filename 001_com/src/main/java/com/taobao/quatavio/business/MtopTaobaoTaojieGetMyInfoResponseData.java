/*
 * Payload of the my-info call: a success flag and a MyInfo object.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MyInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMyInfoResponseData implements IMTOPDataObject {

	public boolean success;
    public MyInfo data;
}
