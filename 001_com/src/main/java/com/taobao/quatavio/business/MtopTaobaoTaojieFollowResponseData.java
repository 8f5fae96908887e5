package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether the follow request went through.
 */
public class MtopTaobaoTaojieFollowResponseData implements IMTOPDataObject {
    public boolean success;
}
