package com.taobao.taopai.business.session;

/**
 * The step of the shooting and editing flow that a session serves.
 */
public enum SubMission {
    RECORE,
    CLIPLOCAL,
    IMPORT,
    VIDEOEDIT,
    PUBLISH,
    VIDEOMERGE,
    IMAGEEDIT,
    IMAGEMERGE
}
