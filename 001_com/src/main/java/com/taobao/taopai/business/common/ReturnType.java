/*
 * Maps the exit stage named in the params to the Activity that handles it; parse turns a stage
 * string into a constant, falling back to the caller's default.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;

import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;

/****************************************************************************************
 * 阶段出口类型
 */
public enum ReturnType {
    CLIP(Value.CLIP, ClipLocalVideoActivity.class),
    //跳转编辑页
    EDIT(Value.EDIT, TPMergeVideoActivity.class),
    EDIT_NO_MERGE(Value.EDIT_NO_MERGE, TPEditVideoActivity.class),
    //跳转发布页
    PUBLISH(Value.PUBLISH, TPMergeVideoActivity.class);

    private ReturnType(String desc, Class<? extends Activity> activityClass) {
        this.desc = desc;
        this.activityClass = activityClass;
    }

    public final String desc;
    public final Class<? extends Activity> activityClass;
    /**
     * String values accepted by parse; DRAFT has no matching constant, so "draft" parses to the
     * default.
     */
    public static final class Value {
        public static final String DRAFT = "draft";
        public static final String CLIP = "clip";
        public static final String EDIT = "edit";
        public static final String EDIT_NO_MERGE = "edit_no_merge";
        public static final String PUBLISH = "publish";
    }

    /**
     * Exact, case-sensitive match: "edit" gives EDIT, while null, "Edit" or an unknown string
     * returns defaultType, which may itself be null.
     */
    public static ReturnType parse(String desc, ReturnType defaultType) {
        if (desc == null) {
            return defaultType;
        }
        switch (desc) {
            case Value.CLIP:
                return CLIP;
            case Value.EDIT:
                return EDIT;
            case Value.PUBLISH:
                return PUBLISH;
            case Value.EDIT_NO_MERGE:
                return EDIT_NO_MERGE;
        }
        return defaultType;
    }
}
