package com.autonavi.indoor2d.sdk.render;

/**
 * How one kind of map element (IndoorStylesheet.TYPE ordinal, or a shop function type) is drawn:
 * fill and border colours and border width for areas; colour, size and glow for text.
 */
public class IndoorStyle {
    public int mType;
    public int mSurfaceColor;
    public int mSurfaceBorderColor;
    public float mBorderWidth;
    public int mTextColor;
    public int mTextSize;
    public int mTextGlowColor;
}
