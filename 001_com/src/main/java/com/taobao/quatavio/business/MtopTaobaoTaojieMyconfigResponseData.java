package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The user's configuration as one JSON string: a list of groups, each a list of config items.
 */
public class MtopTaobaoTaojieMyconfigResponseData implements IMTOPDataObject {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
