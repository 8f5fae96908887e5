package com.taobao.avplayer.core.model;

import com.taobao.avplayer.core.IDWObject;

/** A push message of a video's topic; its type picks the listener it goes to. */
public class DWPowerMessageObj implements IDWObject {
    public int type;
}
