/*
 * Mutable value describing how a POI label looks and behaves: a label style byte, click and cover
 * flags, a font size, and three int colors for text, border and background. Instances are created
 * only through the all-field constructor and are compared by value over all seven fields.
 */
package com.autonavi.indoor2d.sdk.binary;

public class PoiStyle {
    /**
     * label 的字体的样式（普通字和坚控字）
     */
    private byte mLabel;
    
    /**
     * 能否被点击
     */
    private boolean mClick;
    
    /**
     * 能否被覆盖
     */
    private boolean mCovered;
    
    /**
     * label 的字体大小
     */
    private byte mLabelFontSize;
    
    /**
     * 字体的颜色
     */
    private int mLabelColor;
    
    /**
     * 字体边框的颜色
     */
    private int mLabelBorderColor;
    
    /**
     * 字体域的颜色
     */
    private int mLabelBackgroundColor;

    /**
     * Parameter order follows field declaration order, and no value is range-checked.
     */
    public PoiStyle(byte label, boolean click, boolean covered, byte labelFontSize, int labelColor, int labelBorderColor,
            int labelBackgroundColor) {
        super();
        mLabel = label;
        mClick = click;
        mCovered = covered;
        mLabelFontSize = labelFontSize;
        mLabelColor = labelColor;
        mLabelBorderColor = labelBorderColor;
        mLabelBackgroundColor = labelBackgroundColor;
    }

    public byte getLabel() {
        return mLabel;
    }

    public void setLabel(byte label) {
        mLabel = label;
    }

    public boolean isClick() {
        return mClick;
    }

    public void setClick(boolean click) {
        mClick = click;
    }

    public boolean isCovered() {
        return mCovered;
    }

    public void setCovered(boolean covered) {
        mCovered = covered;
    }

    public byte getLabelFontSize() {
        return mLabelFontSize;
    }

    public void setLabelFontSize(byte labelFontSize) {
        mLabelFontSize = labelFontSize;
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

    public int getLabelBackgroundColor() {
        return mLabelBackgroundColor;
    }

    public void setLabelBackgroundColor(int labelBackgroundColor) {
        mLabelBackgroundColor = labelBackgroundColor;
    }

    @Override
    public String toString() {
        // Booleans print as true or false, and colors as signed decimal ints.
        return "PoiStyle [mLabel=" + mLabel + ", mClick=" + mClick + ", mCovered=" + mCovered + ", mLabelFontSize="
                + mLabelFontSize + ", mLabelColor=" + mLabelColor + ", mLabelBorderColor=" + mLabelBorderColor
                + ", mLabelBackgroundColor=" + mLabelBackgroundColor + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Booleans contribute 1231 for true and 1237 for false, the same constants
        // Boolean.hashCode uses. Flipping either flag therefore always changes the hash. A style
        // with only mClick true and one with only mCovered true also differ, because the two flags
        // sit at different multiplier positions.
        result = prime * result + (mClick ? 1231 : 1237);
        result = prime * result + (mCovered ? 1231 : 1237);
        // The remaining fields are added in alphabetical order, and the byte fields are
        // sign-extended.
        result = prime * result + mLabel;
        result = prime * result + mLabelBackgroundColor;
        result = prime * result + mLabelBorderColor;
        result = prime * result + mLabelColor;
        result = prime * result + mLabelFontSize;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Checks the same seven fields as hashCode, which keeps the two methods consistent; a new
        // field must be added to both.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never compares equal to a plain
        // PoiStyle.
        if (getClass() != obj.getClass())
            return false;
        PoiStyle other = (PoiStyle) obj;
        if (mClick != other.mClick)
            return false;
        if (mCovered != other.mCovered)
            return false;
        if (mLabel != other.mLabel)
            return false;
        if (mLabelBackgroundColor != other.mLabelBackgroundColor)
            return false;
        if (mLabelBorderColor != other.mLabelBorderColor)
            return false;
        if (mLabelColor != other.mLabelColor)
            return false;
        if (mLabelFontSize != other.mLabelFontSize)
            return false;
        return true;
    }
    
    
}
