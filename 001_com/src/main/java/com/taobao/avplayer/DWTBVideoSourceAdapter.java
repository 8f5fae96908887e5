package com.taobao.avplayer;

/** Finds the URL of a TBVideo-source video for the player of the DWContext it belongs to. */
public class DWTBVideoSourceAdapter {
    private final DWContext mDWContext;

    public DWTBVideoSourceAdapter(DWContext dwContext) {
        mDWContext = dwContext;
    }
}
