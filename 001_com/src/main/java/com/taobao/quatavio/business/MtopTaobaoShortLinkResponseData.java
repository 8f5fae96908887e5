/*
 * Short link payload, holding the result as a single string.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoShortLinkResponseData implements IMTOPDataObject {

	public String data;
}
