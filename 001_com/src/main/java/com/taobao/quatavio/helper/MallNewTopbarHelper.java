/*
 * Sets up the mall page top bar and fills it from mall detail data. initTopbar fixes the
 * background, the title size and two right-hand buttons, and wires every tap to an EventBus post.
 * The logo and the title both post a select-city event, right button 1 posts a search event and
 * right button 2 a scan event. bindTopbar can be called afterwards with each loaded result to set
 * the logo and title.
 */
package com.taobao.quatavio.helper;

import android.text.TextUtils;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.eventbus.MallPoiOnScanEvent;
import com.taobao.quatavio.eventbus.MallPoiOnSearchEvent;
import com.taobao.quatavio.eventbus.MallPoiSelectCityEvent;
import com.taobao.quatavio.view.WhiteToolBar;

import de.greenrobot.event.EventBus;

public class MallNewTopbarHelper {

    public static void bindTopbar(WhiteToolBar toolBar, MallDetailResult2 data) {
        // A null result leaves the bar unchanged, and so does a missing outer poiInfo.
        if (data == null) {
            return;
        }
        if (data.poiInfo != null) {

            // The outer logo wins when it is non-empty. Otherwise the nested logoUrl is used, with
            // no change if the nested info is missing.
            if (!TextUtils.isEmpty(data.poiInfo.logo)) {
                toolBar.imageResUrl(data.poiInfo.logo);
            } else if (data.poiInfo.poiInfo != null) {
                toolBar.logoUrl(data.poiInfo.poiInfo.logoUrl);
            }
            if (data.poiInfo.poiInfo != null) {
                // The alias name takes priority over the plain name when it is non-empty.
                if (!TextUtils.isEmpty(data.poiInfo.poiInfo.aliasName)) {
                    toolBar.title(data.poiInfo.poiInfo.aliasName);
                } else {
                    toolBar.title(data.poiInfo.poiInfo.name);
                }
            }

        }
    }

    public static void initTopbar(WhiteToolBar topbar) {
        topbar.background(R.color.white);
        topbar.titleSize(14.0f);
        topbar.right1(R.string.topbar_search);
        topbar.right2(R.string.topbar_scan);
        topbar.right1Text(R.string.topbar_search_text);
        topbar.right2Text(R.string.topbar_scan_text);
        topbar.listener(new WhiteToolBar.ToolListener() {
            @Override
            public void clickLogo() {
                MallPoiSelectCityEvent event = new MallPoiSelectCityEvent();

                EventBus.getDefault().post(event);
            }

            @Override
            public void clickTitle() { //需要点击标题也能选择商场
                MallPoiSelectCityEvent event = new MallPoiSelectCityEvent();
                EventBus.getDefault().post(event);
            }

            @Override
            public void clickRight(int position) {
                // Positions other than 1 and 2 post nothing.
                switch (position) {
                    case 1:
                        MallPoiOnSearchEvent searchEvent = new MallPoiOnSearchEvent();
                        EventBus.getDefault().post(searchEvent);
                        break;
                    case 2:
                        MallPoiOnScanEvent scanEvent = new MallPoiOnScanEvent();
                        EventBus.getDefault().post(scanEvent);
                        break;
                }

            }
        });

    }


}
