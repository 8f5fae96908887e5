/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator.*), which no registry here serves: a small working tab strip for a ViewPager. See README. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies a CommonNavigator's titles and its indicator. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** A title, which must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, which must be a View; null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
