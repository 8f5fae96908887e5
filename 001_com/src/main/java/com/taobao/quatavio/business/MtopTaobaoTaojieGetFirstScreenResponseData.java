/*
 * Payload of the launch call: four separate flags named hasNext, async, success and failed, plus a
 * list of FirstScreenInfo items.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFirstScreenResponseData implements IMTOPDataObject {

	public boolean hasNext;
	public boolean async;
    public boolean success;
	public boolean failed;
    public List<FirstScreenInfo> data;
}
