/*
 * Instance-can-use payload that carries only an InstanceCanUseInfo model, with no success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.InstanceCanUseInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeInstanceCanUseResponseData implements IMTOPDataObject{

	public InstanceCanUseInfo model;

}
