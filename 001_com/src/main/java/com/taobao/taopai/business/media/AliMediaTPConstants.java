/*
 * Holds shared constants: two page names, prefixes for exposure and click tracking, and a default
 * business event id.
 */
package com.taobao.taopai.business.media;

public class AliMediaTPConstants {
    public static final String FACE_DANCE_PAGE_NAME = "Page_facedance";//人脸跳舞页面
    public static final String ALIMEDIA_ALBUM_PAGE_NAME = "Page_TaoAlbumEdit";//选择相册
    public static final String TRACK_EXPOSURE_PREFIX = "Page_facedance_Show";
    public static final String TRACK_CLICK_PREFIX = "Page_";
    public static final int BIZ_DEF_EVENT_ID = 19999;
}
