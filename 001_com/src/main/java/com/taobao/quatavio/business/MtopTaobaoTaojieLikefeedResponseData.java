/*
 * Reply payload with a success flag and a message string, null by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikefeedResponseData implements IMTOPDataObject {
    public String message;
    public boolean success;
}
