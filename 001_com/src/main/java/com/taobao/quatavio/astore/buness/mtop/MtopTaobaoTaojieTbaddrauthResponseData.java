/*
 * Payload of the authorization response; the listener treats model being true as success.
 */
package com.taobao.quatavio.astore.buness.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieTbaddrauthResponseData implements IMTOPDataObject {
    public boolean model;
}
