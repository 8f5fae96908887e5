/*
 * Response type extending BaseOutDo; its getData override narrows the return type to
 * HomePopupGetResponseData, taken from the private field that setData fills.
 */
package com.quanoto.android.startup.promotionpopup.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

public class HomePopupGetResponse extends BaseOutDo {

    private HomePopupGetResponseData data;


    @Override
    public HomePopupGetResponseData getData() {
        return data;
    }

    public void setData(HomePopupGetResponseData data) {
        this.data = data;
    }
}
