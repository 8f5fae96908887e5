/*
 * Reply payload with a single success flag, false by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikeTagResponseData implements IMTOPDataObject {
    public boolean success;
}
