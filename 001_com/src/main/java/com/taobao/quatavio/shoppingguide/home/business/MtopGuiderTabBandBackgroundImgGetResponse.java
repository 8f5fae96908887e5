/*
 * Holds the parsed reply to the background image request. getData narrows BaseOutDo's data to the
 * typed body, which stays null until setData is called.
 */
package com.taobao.quatavio.shoppingguide.home.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGuiderTabBandBackgroundImgGetResponse extends BaseOutDo {

    private MtopGuiderTabBandBackgroundImgGetResponseData data;

    public void setData(MtopGuiderTabBandBackgroundImgGetResponseData data) {
        this.data = data;
    }

    @Override
    public MtopGuiderTabBandBackgroundImgGetResponseData getData() {
        return this.data;
    }

}
