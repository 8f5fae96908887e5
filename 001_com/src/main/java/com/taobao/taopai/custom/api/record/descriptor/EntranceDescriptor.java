/*
 * Describes one tool entrance: its name, the module it links to and the set of integer entrance
 * types it is shown under, along with a check for membership in that set.
 */
package com.taobao.taopai.custom.api.record.descriptor;

import java.util.HashSet;

/**
 * @desc  工具入口的 Descriptor
 **/
public final class EntranceDescriptor {

    public @interface EntranceType {}

    /**
     * 按钮入口
     */
    public static final int ENTRANCE_VIDEO_RECORD_BTN_SIDE = 0;
    public static final int ENTRANCE_IMAGE_CAPTURE_BTN_SIDE = 1;

    /**
     * 工具入口
     */
    public static final int ENTRANCE_VIDEO_RECORD_TOOLSET_TOP = 2;
    public static final int ENTRANCE_IMAGE_CAPTURE_TOOLSET_TOP = 3;

    public final HashSet<Integer> typeGroup = new HashSet<>();

    public String entranceName;

    /**
     * 所关联的 module（内置/自定义）
     */
    public String linkedModuleName;


    /**
     * Scans typeGroup and skips null entries, returning false for an empty set; for example, with
     * the set {0, 2} a query for 2 is true and a query for 1 is false.
     */
    public final boolean isContainsType(@EntranceType int type) {
        for (Integer item : typeGroup) {
            if (item != null && item == type) {
                return true;
            }
        }
        return false;
    }
}
