/*
 * Fills a mall rights-type entry view with its name, remark and icon, and wires its clickable area
 * to navigate and log a tracking event. The target is chosen by priority: an explicit url first,
 * then a claimed coupon instance, then an offer snapshot. The event records the mall, the member's
 * opened and bound state, the title, and whichever target key was used.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class LeaguerMallTypeRightsHelper {

    /**
     * Returns the same view it was given, so it can be used inline when building a list.
     */
    public static View bindData(View view, final Activity thisActivity, final POIRightsService.MallRightsTypes itemData, final long mallId, final MemberInfo cardInfo) {
        TextView levelView = (TextView) view.findViewById(R.id.leaguer_level);
        TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
        MJUrlImageView levelImage = (MJUrlImageView) view.findViewById(R.id.leaguer_level_image);
        levelView.setText(itemData.name);
        subTitleView.setText(itemData.remark);
        levelImage.setImageUrl(itemData.icon);

        // The click listener reads cardInfo only when tapped, so cardInfo must be non-null by
        // then.
        View.OnClickListener li = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties p = new Properties();
                p.put("mallId", mallId + "");
                p.put("opened", cardInfo.member + "");
                p.put("binded", cardInfo.binding + "");
                p.put("title", itemData.name + "");
                // Only the first non-null of url, instanceId and snapshotId is used; if all three
                // are null nothing opens, but the event is still logged.
                if (itemData.url != null) {
                    p.put("url", itemData.url + "");
                    NavUtil.startWithUrl(thisActivity, itemData.url);
                } else if (itemData.instanceId != null) {
                    p.put("instanceId", itemData.instanceId + "");
                    NavUtil.startWithUrl(thisActivity,
                            "miaojie://coupon/instance?instanceId=" + itemData.instanceId + "&mallId=" + mallId);
                } else if (itemData.snapshotId != null) {
                    p.put("snapshotId", itemData.snapshotId + "");
                    NavUtil.startWithUrl(thisActivity,
                            "miaojie://coupon/detail?snapshotId=" + itemData.snapshotId + "&mallId=" + mallId);
                }
                TBSUtil.ctrlClicked(thisActivity, "MbrRightEnter", p);
            }
        };
        // Only the click_view child responds to taps, not the whole view.
        view.findViewById(R.id.click_view).setOnClickListener(li);
        return view;
    }
}
