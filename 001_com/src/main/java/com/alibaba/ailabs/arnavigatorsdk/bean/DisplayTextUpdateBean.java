package com.alibaba.ailabs.arnavigatorsdk.bean;

import java.util.HashMap;

/** The texts of the navigation view that changed, by name (sent as displayTextChanged). */
public class DisplayTextUpdateBean {
    private HashMap<String, String> updates = new HashMap<>();

    public HashMap<String, String> getUpdates() {
        return updates;
    }

    public void setUpdates(HashMap<String, String> updates) {
        this.updates = updates;
    }
}
