/*
 * Carries the options for an image picking and editing flow: selection counts, which edit features
 * are on, crop ratio, output size, camera facing, window style and business tags. A Config is only
 * made through Builder.build(), which copies the builder's defaults or overrides. After that some
 * fields stay mutable through setters and others are fixed. FlowUtils later reads the enable flags
 * of the config that Pissarro holds to decide which editing steps apply. clone() gives a shallow
 * copy, so list and object fields stay shared.
 */
package com.taobao.taopai.business.image.external;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Config implements Cloneable {


    public static Config createDefault(){
        return new Builder().build();
    }

    public static final int CLIP_MODE = 0;

    public static final int ARTWORK_MODE = 1;

    public static final int ARTWORK_OR_CLOP_MODE = 2;

    @IntDef({CLIP_MODE, ARTWORK_MODE, ARTWORK_OR_CLOP_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public static final int DEFAULT_FACING_BACK = 0;

    public static final int DEFAULT_FACING_FRONT = 1;

    @IntDef({DEFAULT_FACING_BACK, DEFAULT_FACING_FRONT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefaultFacing {
    }

    public static final int WINDOW_DIALOG_MODE = 0;

    public static final int WINDOW_PAGE_MODE = 1;

    @IntDef({WINDOW_DIALOG_MODE, WINDOW_PAGE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowMode {
    }

    /**
     * minSelectCount, enableTag, enableGoods, enableCut and enableEdit have getters but no setters
     * here. Builder.build() is the only place that sets them, and they stay fixed after that.
     */
    private boolean multiple;
    private int maxSelectCount;
    private int minSelectCount;
    /**
     * The constructor always overwrites this true with the builder's value, which defaults to
     * false. For example, createDefault() yields isEnableClip() == false.
     */
    private boolean enableClip = true;
    private boolean enableFilter;
    private boolean enableSticker;
    private boolean enableTag;
    private boolean enableEdit;
    private boolean enableGoods;
    private boolean enableCut;
    private AspectRatio aspectRatio;
    private int maxStickerCount;
    private int definitionMode;
    private BitmapSize bitmapSize;
    private boolean enableGraffiti;
    private boolean enableMosaic;
    private int facing;
    private boolean isSupportGif;
    private String bizCode;
    private boolean enablePosture;

    private int windowMode;

    /**
     * This is the same List instance the builder was given; changes made through it show up here
     * and in any clone.
     */
    private List<String> stickerIds;

    private String bizType;

    private String bizSence;

    /**
     * The constructor is private, so Builder.build() is the only way to create a Config. It copies
     * every builder field; reference fields such as aspectRatio, bitmapSize and stickerIds are
     * shared, not duplicated.
     */
    private Config(Builder builder) {
        this.multiple = builder.multiple;
        this.maxSelectCount = builder.maxSelectCount;
        this.minSelectCount = builder.minSelectCount;
        this.enableClip = builder.enableClip;
        this.aspectRatio = builder.aspectRatio;
        this.enableFilter = builder.enableFilter;
        this.enableSticker = builder.enableSticker;
        this.enableTag = builder.enableTag;
        this.enableEdit = builder.enableEdit;
        this.enableGoods = builder.enableGoods;
        this.enableCut = builder.enableCut;
        this.maxStickerCount = builder.maxStickerCount;
        this.definitionMode = builder.definitionMode;
        this.bitmapSize = builder.bitmapSize;
        this.enableGraffiti = builder.enableGraffiti;
        this.enableMosaic = builder.enableMosaic;
        this.facing = builder.facing;
        this.isSupportGif = builder.isSupportGif;
        this.bizCode = builder.bizCode;
        this.enablePosture = builder.enablePosture;
        this.windowMode = builder.windowMode;
        this.stickerIds = builder.stickerIds;
        this.bizType = builder.bizType;
        this.bizSence = builder.bizSence;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    /**
     * The value is stored as given, with no comparison against minSelectCount or any bound.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public void setEnableClip(boolean enableClip) {
        this.enableClip = enableClip;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public void setEnableSticker(boolean enableSticker) {
        this.enableSticker = enableSticker;
    }

    public boolean isEnableTag() {
        return enableTag;
    }

    public boolean isEnableGoods() {
        return enableGoods;
    }

    public boolean isEnableCut() {
        return enableCut;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    public void setMaxStickerCount(int maxStickerCount) {
        this.maxStickerCount = maxStickerCount;
    }

    public boolean isSupportGif() {
        return isSupportGif;
    }

    public void setSupportGif(boolean supportGif) {
        isSupportGif = supportGif;
    }

    public int getDefinitionMode() {
        return definitionMode;
    }

    public void setDefinitionMode(int definitionMode) {
        this.definitionMode = definitionMode;
    }


    public BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    public void setBitmapSize(BitmapSize bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    public boolean isEnableGraffiti() {
        return enableGraffiti;
    }

    public void setEnableGraffiti(boolean enableGraffiti) {
        this.enableGraffiti = enableGraffiti;
    }

    public boolean isEnableMosaic() {
        return enableMosaic;
    }

    public void setEnableMosaic(boolean enableMosaic) {
        this.enableMosaic = enableMosaic;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(@DefaultFacing int facing) {
        this.facing = facing;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setEnablePosture(boolean enablePosture) {
        this.enablePosture = enablePosture;
    }

    public boolean isEnablePosture() {
        return enablePosture;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(int windowMode) {
        this.windowMode = windowMode;
    }

    public List<String> getStickerIds() {
        return stickerIds;
    }

    public void setStickerIds(List<String> stickerIds) {
        this.stickerIds = stickerIds;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizSence() {
        return bizSence;
    }

    public void setBizSence(String bizSence) {
        this.bizSence = bizSence;
    }

    /**
     * super.clone() copies fields one by one, so the clone shares aspectRatio, bitmapSize and the
     * stickerIds list with this Config. Callers get null only when super.clone() throws.
     */
    @Override
    public Config clone() {
        try {
            return (Config) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A fresh Builder starts from the defaults below, and each setter returns this so calls can be
     * chained. build() can be called more than once; each call returns a new Config that shares
     * the same reference values.
     */
    public static class Builder {
        private boolean multiple = true;
        /**
         * By default selection allows up to 9 items with no minimum (multiple is true). Neither
         * count is checked against the other, so min can exceed max if set that way.
         */
        private int maxSelectCount = 9;
        private int minSelectCount = 0;
        private boolean enableClip = false;
        private boolean enableFilter = false;
        private boolean enableSticker = false;
        private boolean enableTag = false;
        private boolean enableGoods = false;
        private boolean enableCut = false;
        private boolean enableEdit = false;
        /**
         * maxStickerCount defaults to 6 and definitionMode to 2; build() passes both through
         * unchanged.
         */
        private int maxStickerCount = 6;
        private int definitionMode = 2;
        private boolean enableGraffiti = false;
        private boolean enableMosaic = false;
        private int facing = DEFAULT_FACING_BACK;
        /**
         * Fields without an initializer start as null (aspectRatio, bitmapSize, bizCode,
         * stickerIds, bizType, bizSence) or false (isSupportGif, enablePosture) unless a setter is
         * called.
         */
        private AspectRatio aspectRatio;
        private boolean isSupportGif;
        private BitmapSize bitmapSize;
        private String bizCode;
        private boolean enablePosture;
        /**
         * windowMode starts as dialog mode, so a Config built without setWindowMode reports
         * WINDOW_DIALOG_MODE.
         */
        private int windowMode = WINDOW_DIALOG_MODE;
        private List<String> stickerIds;
        private String bizType;
        private String bizSence;

        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setMinSelectCount(int minSelectCount) {
            this.minSelectCount = minSelectCount;
            return this;
        }

        public Builder setEnableClip(boolean enableClip) {
            this.enableClip = enableClip;
            return this;
        }

        public Builder setEnableFilter(boolean enableFilter) {
            this.enableFilter = enableFilter;
            return this;
        }

        public Builder setEnableSticker(boolean enableSticker) {
            this.enableSticker = enableSticker;
            return this;
        }

        public Builder setEnableTag(boolean enableTag) {
            this.enableTag = enableTag;
            return this;
        }

        public Builder setEnableGoods(boolean enableGoods) {
            this.enableGoods = enableGoods;
            return this;
        }

        public Builder setEnableCut(boolean enableCut) {
            this.enableCut = enableCut;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setMaxStickerCount(int maxStickerCount) {
            this.maxStickerCount = maxStickerCount;
            return this;
        }

        public Builder setDefinitionMode(int definitionMode) {
            this.definitionMode = definitionMode;
            return this;
        }

        public Builder setEnableGraffiti(boolean enableGraffiti) {
            this.enableGraffiti = enableGraffiti;
            return this;
        }

        public Builder setEnableMosaic(boolean enableMosaic) {
            this.enableMosaic = enableMosaic;
            return this;
        }

        public Builder setFacing(@DefaultFacing int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }


        public Builder setSupportGif(boolean supportGif) {
            isSupportGif = supportGif;
            return this;
        }

        public Builder setBitmapSize(BitmapSize bitmapSize) {
            this.bitmapSize = bitmapSize;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public Builder setEnablePosture(boolean enablePosture) {
            this.enablePosture = enablePosture;
            return this;
        }

        public Builder setWindowMode(int windowMode) {
            this.windowMode = windowMode;
            return this;
        }

        public Builder setStickerIds(List<String> stickerIds) {
            this.stickerIds = stickerIds;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setBizSence(String bizSence) {
            this.bizSence = bizSence;
            return this;
        }

        /**
         * The new Config takes a snapshot of primitive fields, so later builder calls do not
         * change it. The reference fields are still the same objects.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
