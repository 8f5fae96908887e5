/*
 * Holds one shared constant whose string value equals its own name.
 */
package com.taobao.quatavio.dinamicx;

public class DXConstant {
    //DX uni page下的视频播放控制逻辑
    public static final String DX_UNI_PAGE_VIDEO_CONTROL = "DX_UNI_PAGE_VIDEO_CONTROL";

}
