/*
 * Base class for per-feature customizers. Each one reports its feature id and name, and runs
 * onInitialize lazily once it is given parameters by its provider. The int constants list the
 * feature ids, and @CustomFeature restricts arguments to them at compile time only, since its
 * retention is SOURCE.
 */
package com.taobao.taopai.custom.api;

import androidx.annotation.IntDef;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用途：业务（例如，淘宝手机客户端或者天猫手机客户端）对淘拍特性的定制器的抽象类。
 */
public abstract class TaopaiCustomizer {
    /*
     * 用途：常量定义
     */
    public interface Constants {
        /**
         * String values that identify the video and picture capture modes.
         */
        interface CAPTURE_MODE {
            String VIDEO = "record_mode_video";
            String PICTURE = "record_mode_pic";
        }
    }

    /*
     * 用途：需要业务实现的模块，示例：淘拍视频采集模块、淘拍视频编辑模块。
     * 枚举值：
     *      MEDIA_CAPTURE_CUSTOMIZER - 视频采集模块
     *      MEDIA_CAPTURE_TOOL_CUSTOMIZER - 视频采集附属模块
     *      EDITOR_MODULE_VIDEO_CUSTOMIZER - 编辑模块
     *      EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER - HUB子商城模块
     *      EDITOR_MODULE_IMAGE_CUSTOMIZER - 图片编辑模块
     *      EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER - 图片编辑附属模块,例如文字编辑等
     */
    @IntDef({MEDIA_CAPTURE_CUSTOMIZER,
            MEDIA_CAPTURE_TOOL_CUSTOMIZER,
            EDITOR_MODULE_VIDEO_CUSTOMIZER,
            EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER,
            EDITOR_MODULE_IMAGE_CUSTOMIZER,
            EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomFeature {
    }

    public static final int MEDIA_CAPTURE_CUSTOMIZER = 0;
    public static final int MEDIA_CAPTURE_TOOL_CUSTOMIZER = 1;
    public static final int EDITOR_MODULE_VIDEO_CUSTOMIZER = 2;
    public static final int EDITOR_MODULE_IMAGE_CUSTOMIZER = 3;
    public static final int EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER = 4;
    public static final int EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER = 5;

    protected TaopaiParams taopaiParams;

    @CustomFeature
    public abstract int getTargetFeature();

    public abstract String getName();

    protected abstract void onInitialize();

    /**
     * Called by AbstractCustomizerProvider.getCustomizer each time a customizer is handed out.
     */
    protected void tryInitializeIfNeeded(TaopaiParams params) {
        // The check is by reference: the same object skips initialization, while an equal but
        // different object reruns it. Null params always rerun onInitialize and leave the field
        // null, so the next null call runs it again.
        if(taopaiParams != null && params == taopaiParams) {
            return;
        }
        taopaiParams = params;
        onInitialize();
    }
}
