/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.*), which no registry here serves: a small working tab strip for a ViewPager. See README. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title of a CommonNavigator. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
