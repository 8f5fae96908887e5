/*
 * Handles taps on the share-channel row of the panel. It looks up the tapped ShareModel and sends
 * an extra ShareLogKit report for two action keys. It then asks the IShareAdapter to run the
 * action, closes the panel, logs the share url and tracks the tap.
 */
package com.quanoto.android.megability_sharepanel_kit.share.line;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.IShareAdapter;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareLogKit;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Objects;

/**
 * item点击事件
 */
public class OnShareModelClickListener implements AdapterView.OnItemClickListener {
    private List<ShareModel> shareModeList;
    private IShareAdapter iShareAdapter;
    private Activity activity;
    private SharePannelOpenParams params;
    private IActionListener shareListener;

    public OnShareModelClickListener(Activity activity, SharePannelOpenParams params,
                                     List<ShareModel> shareModeList, IShareAdapter iShareAdapter, IActionListener iActionListener) {
        this.shareModeList = shareModeList;
        this.iShareAdapter = iShareAdapter;
        this.activity = activity;
        this.params = params;
        this.shareListener = iActionListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list means no action runs; only the tracking call happens.
        if (shareModeList == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        ShareModel model = shareModeList.get(position);
        // "10" is the key SingleImageShareAction returns, and "9" gets the multi-image report;
        // other keys skip both reports.
        if (Objects.equals(model.iActionEnum, "10")) {
            ShareLogKit.report("ShareSingleImage", "单图", null, null, null, null);
        }
        if (Objects.equals(model.iActionEnum, "9")) {
            ShareLogKit.report("ShareSaveAllImage", "多图", null, null, null, null);
        }
        // The action runs before the panel closes, with the params and listener given at
        // construction passed through unchanged.
        iShareAdapter.doAction(activity, model.iActionEnum, params, shareListener);
        iShareAdapter.closeSharePanel();
        QTLogLoader.load("Share", "OnShareModelClick", params.url);
        // Tracking is the last step on both paths.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
