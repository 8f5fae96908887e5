package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.LifeCircleUserInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A user's life-circle profile; data is null when the user has none.
 */
public class MtopTaobaoTaojieGetLifeCycleInfoResponseData implements IMTOPDataObject {
    public boolean success;
    public LifeCircleUserInfo data;
}
