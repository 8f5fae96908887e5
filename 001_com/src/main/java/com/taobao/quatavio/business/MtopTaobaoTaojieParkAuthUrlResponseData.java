/*
 * Reply payload with a success flag and a single String named data.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkAuthUrlResponseData implements IMTOPDataObject {
    public String data;
    public boolean success;
}
