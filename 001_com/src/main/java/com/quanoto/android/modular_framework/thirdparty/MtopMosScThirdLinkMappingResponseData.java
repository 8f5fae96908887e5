package com.quanoto.android.modular_framework.thirdparty;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The mapped link: {@link #getData()} is the URL to open ("" or null when there is none).
 */
public class MtopMosScThirdLinkMappingResponseData implements IMTOPDataObject {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
