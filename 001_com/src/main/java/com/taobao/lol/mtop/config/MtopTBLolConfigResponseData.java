package com.taobao.lol.mtop.config;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The getConfig answer: the config entries (key to value), stored one by one by Config. */
public class MtopTBLolConfigResponseData implements IMTOPDataObject {
    private Map<String, String> model;

    public Map<String, String> getModel() {
        return model;
    }

    public void setModel(Map<String, String> model) {
        this.model = model;
    }
}
