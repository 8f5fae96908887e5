/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.*), which no registry here serves: a small working tab strip for a ViewPager. See README. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark of the selected title of a CommonNavigator. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title sits, once they are laid out. */
    void onPositionDataProvide(List<PositionData> dataList);
}
