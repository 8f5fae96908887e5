/*
 * Wrapper whose single model field holds the private chat info payload; it may be null.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopQueryPrivateChatInfoResponseData implements IMTOPDataObject {
    public MtopQueryPrivateChatInfoResponseDataModel model;
}
