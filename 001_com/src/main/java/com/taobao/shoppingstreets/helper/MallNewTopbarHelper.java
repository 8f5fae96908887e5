/*
 * Sets up a WhiteToolBar's fixed look and turns its clicks into EventBus events, then fills its
 * logo and title from mall detail data. initTopbar applies colours, text size, the two right-hand
 * buttons and a click listener. bindTopbar reads the loaded MallDetailResult2 and can run again
 * whenever new mall data arrives.
 */
package com.taobao.shoppingstreets.helper;

import android.text.TextUtils;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.eventbus.MallPoiOnScanEvent;
import com.taobao.quatavio.eventbus.MallPoiOnSearchEvent;
import com.taobao.quatavio.eventbus.MallPoiSelectCityEvent;
import com.taobao.quatavio.view.WhiteToolBar;

import de.greenrobot.event.EventBus;

public class MallNewTopbarHelper {
    public static void initTopbar(WhiteToolBar whiteToolBar) {
        whiteToolBar.background(R.color.white);
        whiteToolBar.titleSize(14f);
        whiteToolBar.right1(R.string.topbar_search);
        whiteToolBar.right2(R.string.topbar_scan);
        whiteToolBar.right1Text(R.string.topbar_search_text);
        whiteToolBar.right2Text(R.string.topbar_scan_text);
        // Logo and title clicks both post the same city-selection event. Right-side clicks are
        // told apart by id, where 1 matches the right1 search button and 2 matches the right2 scan
        // button.
        whiteToolBar.listener(new WhiteToolBar.ToolListener() {
            @Override
            public void clickLogo() {
                EventBus.getDefault().post(new MallPoiSelectCityEvent());
            }

            @Override
            public void clickTitle() {
                EventBus.getDefault().post(new MallPoiSelectCityEvent());
            }

            @Override
            public void clickRight(int id) {
                // Any id other than 1 or 2 matches no case, so nothing is posted.
                switch (id) {
                    case 1:
                        EventBus.getDefault().post(new MallPoiOnSearchEvent());
                        break;
                    case 2:
                        EventBus.getDefault().post(new MallPoiOnScanEvent());
                        break;
                }
            }
        });
    }

    public static void bindTopbar(WhiteToolBar whiteToolBar, MallDetailResult2 mallDetailResult2) {
        // With no result or no poiInfo the toolbar is left untouched, so any earlier logo and
        // title stay on screen.
        if (mallDetailResult2 == null || mallDetailResult2.poiInfo == null) {
            return;
        }
        // The logo comes from poiInfo.logo through imageResUrl when that is non-empty. Otherwise
        // it comes from the nested poiInfo.logoUrl through logoUrl. If neither exists, no logo is
        // set.
        if (!TextUtils.isEmpty(mallDetailResult2.poiInfo.logo)) {
            whiteToolBar.imageResUrl(mallDetailResult2.poiInfo.logo);
        } else if (mallDetailResult2.poiInfo.poiInfo != null) {
            whiteToolBar.logoUrl(mallDetailResult2.poiInfo.poiInfo.logoUrl);
        }
        if (mallDetailResult2.poiInfo.poiInfo != null) {
            // The alias name wins when non-empty. Otherwise name is used as-is, even if it is
            // empty or null.
            if (!TextUtils.isEmpty(mallDetailResult2.poiInfo.poiInfo.aliasName)) {
                whiteToolBar.title(mallDetailResult2.poiInfo.poiInfo.aliasName);
            } else {
                whiteToolBar.title(mallDetailResult2.poiInfo.poiInfo.name);
            }
        }
    }
}
