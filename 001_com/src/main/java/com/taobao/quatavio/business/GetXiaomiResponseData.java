/*
 * Payload holding a single public string, null unless filled in.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetXiaomiResponseData implements IMTOPDataObject {

    public String data;

}
