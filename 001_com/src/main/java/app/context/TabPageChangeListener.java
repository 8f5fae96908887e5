/*
 * ViewPager listener for tab selection. It maps the selected tab's key to a module name, builds a
 * channel-click log script with UrlUtils, passes it to the current fragment's addLog, and then
 * records the index as the current tab. Scroll callbacks are ignored.
 */
package app.context;

import androidx.viewpager.widget.ViewPager;

import com.dradator.shopcore.ui.CordovaFragment;
import com.dradator.shopcore.ui.TabActivity;
import com.dradator.shopcore.utils.UrlUtils;

/**
 * Tab Page选择切换
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  private final TabActivity activity;

  public TabPageChangeListener(TabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int index) {
    String moduleName = "";
    // index must be valid for tabModels, and the key must not be null, because switching on a null
    // string throws.
    String tabKey = activity.tabModels.get(index).getKey();
    // Unknown keys leave moduleName empty; a key of "Search", for example, logs module_name:''.
    switch (tabKey) {
      case "Home":
        moduleName = "home";
        break;
      case "Category":
        moduleName = "category";
        break;
      case "Product_All":
        moduleName = "productall";
        break;
      case "Cart":
        moduleName = "cart";
        break;
      case "Me":
        moduleName = "user";
        break;
    }

    final String ylogCommand = UrlUtils.buildYlogScript("'channel_click', module_name:'" + moduleName + "'");
    CordovaFragment fragment = activity.getCurrentFragment();
    if (fragment != null) {
      fragment.addLog(ylogCommand);
    }
    activity.currentTab = index;
  }

}
