/*
 * Payload of the convertOpenId response, holding the result as one string.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaMosMemberOpenConvertOpenIdResponseData implements IMTOPDataObject{

    public String data;
}
