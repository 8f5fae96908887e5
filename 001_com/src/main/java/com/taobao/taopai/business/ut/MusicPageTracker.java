package com.taobao.taopai.business.ut;

import java.util.Map;

/**
 * Page hits of a music page: its page name and spm, and the page version its caller names
 * ("new"), sent as the page property "version".
 */
public class MusicPageTracker extends ActivityTracker {

    private final String mVersion;

    public MusicPageTracker(String page, String version, String spmPage) {
        super(page, spmPage);
        mVersion = version;
    }

    @Override
    protected void getPageProperties(Map<String, String> pageProperties) {
        pageProperties.put("version", mVersion);
    }
}
