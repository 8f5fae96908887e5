/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.*), which no registry here serves: a small working tab strip for a ViewPager. See README. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a title sits in the navigator, in pixels. */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }
}
