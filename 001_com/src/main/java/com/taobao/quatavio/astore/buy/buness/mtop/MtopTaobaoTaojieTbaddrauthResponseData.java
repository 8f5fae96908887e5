/*
 * Authorization result; the listener treats model true as address authorized.
 */
package com.taobao.quatavio.astore.buy.buness.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieTbaddrauthResponseData implements IMTOPDataObject {
    public boolean model;
}
