package com.taobao.themis.utils;

/** The result of a white-screen check of a page. */
public enum WhiteScreenStatus {
    /** The check could not tell (no view, cancelled, failed). */
    UNKNOWN,
    /** The page shows nothing but its background. */
    WHITE_SCREEN,
    /** The page shows content. */
    NORMAL
}
