/*
 * Mutable value describing how a line element on a floor is drawn. It holds five one-byte settings
 * (line type, width, border type, border width and label font size) and four int colors (line,
 * border, label text and label border). There is only the all-field constructor, so every instance
 * starts fully specified. equals and hashCode cover all nine fields, and toString prints them in
 * declaration order.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 楼层上线元素样式
 *
 */
public class LineStyle {
    /**
     * 线的类型
     */
    private byte mLineType;
    /**
     * 线的宽度
     */
    private byte mWidth;
    /**
     * 边框的样式
     */
    private byte mLineBorderType;
    /**
     * 边框的宽度
     */
    private byte mBorderWidth;
    /**
     * label 的字体大小
     */
    private byte mLabelFontSize;
    /**
     * 线的颜色
     */
    private int mLineColor;
    /**
     * 边线的颜色
     */
    private int mLineBorderColor;
    /**
     * 字体的颜色
     */
    private int mLabelColor;
    /**
     * 字体边框的颜色
     */
    private int mLabelBorderColor;


    /**
     * @param lineType
     *        1B 线的类型
     * @param width
     *        1B 线的宽度
     * @param lineBorderType
     *        1B 边框的样式
     * @param borderWidth
     *        1B 边框的宽度
     * @param labelFontSize
     *        1B label 的字体大小
     * @param lineColor
     *        4B 线的颜色
     * @param lineBorderColor
     *        4B 边线的颜色
     * @param labelColor
     *        4B 字体的颜色
     * @param labelBorderColor
     *        4B 字体边框的颜色
     */
    public LineStyle(byte lineType, byte width, byte lineBorderType, byte borderWidth, byte labelFontSize,
            int lineColor, int lineBorderColor, int labelColor, int labelBorderColor) {
        // Values are stored without range checks. Widths and font size are Java bytes, so they
        // hold -128 to 127; a width passed as (byte) 200 reads back as -56.
        super();
        mLineType = lineType;
        mWidth = width;
        mLineBorderType = lineBorderType;
        mBorderWidth = borderWidth;
        mLabelFontSize = labelFontSize;
        mLineColor = lineColor;
        mLineBorderColor = lineBorderColor;
        mLabelColor = labelColor;
        mLabelBorderColor = labelBorderColor;
    }


    public byte getLineType() {
        return mLineType;
    }


    public void setLineType(byte lineType) {
        mLineType = lineType;
    }


    /**
     * Returned as a signed byte; a caller wanting 0 to 255 must mask it with 0xff.
     */
    public byte getWidth() {
        return mWidth;
    }


    public void setWidth(byte width) {
        mWidth = width;
    }


    public byte getLineBorderType() {
        return mLineBorderType;
    }


    public void setLineBorderType(byte lineBorderType) {
        mLineBorderType = lineBorderType;
    }


    public byte getBorderWidth() {
        return mBorderWidth;
    }


    public void setBorderWidth(byte borderWidth) {
        mBorderWidth = borderWidth;
    }


    public byte getLabelFontSize() {
        return mLabelFontSize;
    }


    public void setLabelFontSize(byte labelFontSize) {
        mLabelFontSize = labelFontSize;
    }


    /**
     * Colors are plain ints, and no packing or unpacking of channels happens here.
     */
    public int getLineColor() {
        return mLineColor;
    }


    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }


    public int getLineBorderColor() {
        return mLineBorderColor;
    }


    public void setLineBorderColor(int lineBorderColor) {
        mLineBorderColor = lineBorderColor;
    }


    public int getLabelColor() {
        return mLabelColor;
    }


    public void setLabelColor(int labelColor) {
        mLabelColor = labelColor;
    }


    public int getLabelBorderColor() {
        return mLabelBorderColor;
    }


    public void setLabelBorderColor(int labelBorderColor) {
        mLabelBorderColor = labelBorderColor;
    }


    @Override
    public String toString() {
        // Colors appear as signed decimal, so a color whose top byte is 0xFF, such as 0xFF000000,
        // prints as -16777216.
        return "LineStyle [mLineType=" + mLineType + ", mWidth=" + mWidth + ", mLineBorderType=" + mLineBorderType
                + ", mBorderWidth=" + mBorderWidth + ", mLabelFontSize=" + mLabelFontSize + ", mLineColor="
                + mLineColor + ", mLineBorderColor=" + mLineBorderColor + ", mLabelColor=" + mLabelColor
                + ", mLabelBorderColor=" + mLabelBorderColor + "]";
    }


    @Override
    public int hashCode() {
        // Fields are folded in alphabetical order rather than declaration order. Reordering these
        // lines changes every hash value but not correctness, as long as equals checks the same
        // set of fields.
        final int prime = 31;
        int result = 1;
        // Byte fields are sign-extended into the sum, so a border width of -1 contributes -1, not
        // 255.
        result = prime * result + mBorderWidth;
        result = prime * result + mLabelBorderColor;
        result = prime * result + mLabelColor;
        result = prime * result + mLabelFontSize;
        result = prime * result + mLineBorderColor;
        result = prime * result + mLineBorderType;
        result = prime * result + mLineColor;
        result = prime * result + mLineType;
        result = prime * result + mWidth;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        // The identity shortcut comes first, then the null and exact-class checks, so comparing
        // with a subclass or any other type returns false before the cast.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LineStyle other = (LineStyle) obj;
        // Every field is primitive, so plain != comparison is enough and no null handling is
        // needed.
        if (mBorderWidth != other.mBorderWidth)
            return false;
        if (mLabelBorderColor != other.mLabelBorderColor)
            return false;
        if (mLabelColor != other.mLabelColor)
            return false;
        if (mLabelFontSize != other.mLabelFontSize)
            return false;
        if (mLineBorderColor != other.mLineBorderColor)
            return false;
        if (mLineBorderType != other.mLineBorderType)
            return false;
        if (mLineColor != other.mLineColor)
            return false;
        if (mLineType != other.mLineType)
            return false;
        if (mWidth != other.mWidth)
            return false;
        return true;
    }
}
