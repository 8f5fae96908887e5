/*
 * Serializable popup configuration holding the next render root, params, style and options, with
 * Lombok generating accessors for the annotated fields. Only css starts non-null, so style reads
 * work on a fresh config, while params and options stay null until set.
 */
package com.alibaba.android.halo.base.event.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class PopupWindowConfig implements Serializable {

    @Getter
    @Setter
    public String nextRenderRoot;

    @Getter
    @Setter
    public ParamsBean params;

    /**
     * 弹窗的样式
     */
    @Getter
    @Setter
    public StyleBean css = new StyleBean();

    @Getter
    @Setter
    public OptionsBean options;

    public PopupWindowConfig(String nextRenderRoot){
        this.nextRenderRoot = nextRenderRoot;
    }
    public PopupWindowConfig() {}

    /**
     * Sizes are stored as strings and parsed on every getter call. After a setter stores null,
     * getHeight or getRadius throws NullPointerException, and a non-numeric value throws
     * NumberFormatException. The defaults parse to 0.6 and 0.
     */
    public static class StyleBean{
        public String height = "0.6";

        public String radius = "0";

        @Getter
        public String bgColor;

        @Getter
        public String bottomHeightToDodge = "0";

        public String maxHeight;

        public String minHeight;

        public float getHeight() {
            return Float.parseFloat(height);
        }

        public float getRadius() {
            return Float.parseFloat(radius);
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setBottomHeightToDodge(String bottomHeightToDodge) {
            this.bottomHeightToDodge = bottomHeightToDodge;
        }
    }

    public static class ParamsBean{
        /**
         * Defaults to true, so the flag stays on unless a caller clears it.
         */
        @Setter
        @Getter
        public boolean rollbackDataOnDismiss = true;
    }

    public static class OptionsBean{
        @Getter
        @Setter
        public String needCloseButton;

        /**
         * Both options are strings, not booleans; this one defaults to the text "false".
         */
        @Getter
        @Setter
        public String needDodgeStickyBottom = "false";
    }
}
