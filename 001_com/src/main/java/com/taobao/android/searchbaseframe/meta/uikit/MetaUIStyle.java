/*
 * Holds the drawing settings for one result type: background color, top and bottom radius, top
 * padding, section sticky color, and two section flags.
 */
package com.taobao.android.searchbaseframe.meta.uikit;

public class MetaUIStyle {
    private final int backgroundColor;
    private final int topRadius;
    private final int bottomRadius;
    private final int topPadding;
    private final int sectionStickyColor;
    private final boolean skipSection;
    private final boolean useSectionStyle;


    /**
     * All fields are final and set only here, so a style's values never change after construction;
     * the argument order is not the field order, with skipSection and useSectionStyle last.
     */
    public MetaUIStyle(int backgroundColor, int topRadius, int bottomRadius, int topPadding, int sectionStickyColor,
                       boolean skipSection, boolean useSectionStyle) {
        this.backgroundColor = backgroundColor;
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        this.topPadding = topPadding;
        this.skipSection = skipSection;
        this.sectionStickyColor = sectionStickyColor;
        this.useSectionStyle = useSectionStyle;
    }

    public boolean isSkipSection() {
        return skipSection;
    }

    public int getTopRadius() {
        return topRadius;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomRadius() {
        return bottomRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getSectionStickyColor() {
        return sectionStickyColor;
    }

    public boolean isUseSectionStyle() {
        return useSectionStyle;
    }
}
