/*
 * Mutable value for the geometry of a shop-name marker: radius, height, width and angle as ints,
 * plus an OffsetPoint anchor. equals and hashCode compare by value and reach into the anchor
 * through OffsetPoint's own equals and hashCode. Two ShopFonts with distinct but equal anchors are
 * therefore equal.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 店名码点风格
 *
 */
public class ShopFont {
    /**
     * 码点半径
     */
    private int mShopFontRadius;//4B
    /**
     * 码点高度
     */
    private int mShopFontHeight;//4B
    /**
     * 码点宽度
     */
    private int mShopFontWidth;//4B
    /**
     * 码点角度
     */
    private int mShopFontAngle;//4B
    /**
     * 码点偏移
     */
    private OffsetPoint mShopFontAnchor = null;


    /**
     * Leaves all four ints at zero and the anchor null; hashCode, equals and toString all accept
     * that null.
     */
    public ShopFont() {
        super();
    }


    /**
     * @param shopFontRadius
     *        4B，码点半径
     * @param shopFontHeight
     *        4B，码点高度
     * @param shopFontWidth
     *        4B，码点宽度
     * @param shopFontAngle
     *        4B，码点角度
     * @param shopFontAnchor
     *        8B，码点偏移
     */
    public ShopFont(int shopFontRadius, int shopFontHeight, int shopFontWidth, int shopFontAngle,
            OffsetPoint shopFontAnchor) {
        super();
        mShopFontRadius = shopFontRadius;
        mShopFontHeight = shopFontHeight;
        mShopFontWidth = shopFontWidth;
        mShopFontAngle = shopFontAngle;
        // The anchor reference is shared with the caller. Since OffsetPoint has setters, changing
        // that point later also changes this ShopFont's equals and hashCode results.
        mShopFontAnchor = shopFontAnchor;
    }


    public int getShopFontRadius() {
        return mShopFontRadius;
    }


    public void setShopFontRadius(int shopFontRadius) {
        mShopFontRadius = shopFontRadius;
    }


    public int getShopFontHeight() {
        return mShopFontHeight;
    }


    public void setShopFontHeight(int shopFontHeight) {
        mShopFontHeight = shopFontHeight;
    }


    public int getShopFontWidth() {
        return mShopFontWidth;
    }


    public void setShopFontWidth(int shopFontWidth) {
        mShopFontWidth = shopFontWidth;
    }


    public int getShopFontAngle() {
        return mShopFontAngle;
    }


    public void setShopFontAngle(int shopFontAngle) {
        mShopFontAngle = shopFontAngle;
    }


    public OffsetPoint getShopFontAnchor() {
        return mShopFontAnchor;
    }


    /**
     * The same sharing applies here; passing null clears the anchor.
     */
    public void setShopFontAnchor(OffsetPoint shopFontAnchor) {
        mShopFontAnchor = shopFontAnchor;
    }


    @Override
    public String toString() {
        // The anchor is printed through OffsetPoint.toString, or as null when absent.
        return "ShopFont [mShopFontRadius=" + mShopFontRadius + ", mShopFontHeight=" + mShopFontHeight
                + ", mShopFontWidth=" + mShopFontWidth + ", mShopFontAngle=" + mShopFontAngle + ", mShopFontAnchor="
                + mShopFontAnchor + "]";
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null anchor contributes 0. Every other term is also zero for a default instance, so
        // its hash is 31 to the fifth power, 28629151.
        result = prime * result + ((mShopFontAnchor == null) ? 0 : mShopFontAnchor.hashCode());
        result = prime * result + mShopFontAngle;
        result = prime * result + mShopFontHeight;
        result = prime * result + mShopFontRadius;
        result = prime * result + mShopFontWidth;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShopFont other = (ShopFont) obj;
        // Null-safe anchor check: both null counts as equal and one null does not; otherwise
        // OffsetPoint.equals decides.
        if (mShopFontAnchor == null) {
            if (other.mShopFontAnchor != null)
                return false;
        } else if (!mShopFontAnchor.equals(other.mShopFontAnchor))
            return false;
        // The int fields follow in alphabetical order, the same set hashCode uses.
        if (mShopFontAngle != other.mShopFontAngle)
            return false;
        if (mShopFontHeight != other.mShopFontHeight)
            return false;
        if (mShopFontRadius != other.mShopFontRadius)
            return false;
        if (mShopFontWidth != other.mShopFontWidth)
            return false;
        return true;
    }

}
