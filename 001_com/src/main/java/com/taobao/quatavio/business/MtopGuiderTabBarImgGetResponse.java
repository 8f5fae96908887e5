/*
 * Typed response for the tab bar image call; getData returns the
 * MtopGuiderTabBarImgGetResponseData stored by setData, or null before any such call.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGuiderTabBarImgGetResponse extends BaseOutDo {
    private MtopGuiderTabBarImgGetResponseData data;

    public void setData(MtopGuiderTabBarImgGetResponseData data){
        this.data = data;
    }

    @Override
    public MtopGuiderTabBarImgGetResponseData getData() {
        return data;
    }
}
