/*
 * Base fragment for mall pages. Each time its view is created it works out which mall to show, and
 * it offers shared actions to subclasses: city switching, messages, search and scanning, each
 * logged with the mall id. When opened from the home tab, the mall id comes from the host
 * MainActivity's last selection, or else from the stored last visit. Otherwise it comes from the
 * "mall_id_key" argument, and hasChanged tells subclasses whether the id differs from the one held
 * before. onSearch needs mallInfo, which this class only reads, so a subclass must load it first.
 */
package com.taobao.quatavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.CityAndMallSelectActivity;
import com.taobao.quatavio.activity.ConversationActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class MallParentFragment extends BaseContainerFragment {

    /**
     * Starts at 0, meaning no mall, and keeps its value across view recreations, which is what
     * lets onCreateView detect a switch.
     */
    protected long mallId;
    protected boolean hasChanged = false;

    protected LayoutInflater mLayoutInflater;

    /**
     * Cast once in onCreate, so the host must be a ScrollActivity or the cast throws.
     */
    protected ScrollActivity mActivity;
    public static final int REQUEST_CODE_SCAN = 10001;

    protected MallDetailResult2.MallInfoDetail mallInfo;

    protected boolean isFromTab = true; // 是否是从首页tab点进来
    public static final String FROM_TAB = "FROM_TAB";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ScrollActivity)this.getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the default true, so only an explicit false switches to the
            // argument-driven path.
            isFromTab = bundle.getBoolean(FROM_TAB, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mLayoutInflater = inflater;
        // Remember the previous id so a change can be detected after the new one is resolved.
        long tempMallId = mallId;

        if(isFromTab){
            // 优先获取全局业务数据
            long currentSelectedMallId = getCurrentSelectedMallId();
            // A 0 from the activity means no selection, so the current id is kept; e.g. id 5 from
            // an earlier view with activity 0 stays 5 and skips the stored fallback below.
            if(currentSelectedMallId != 0){
                mallId = currentSelectedMallId;
            }
            // 如果没有, 再去本地存储获取
            if(mallId == 0){
                long lastVisitMallId = PersonalModel.getInstance().getLastVisitMallId();
                mallId = lastVisitMallId;
            }
        }else {
            Bundle bundle = getArguments();
            if(bundle != null) {
                // A missing key gives 0; with no arguments at all, mallId keeps its old value.
                mallId = bundle.getLong("mall_id_key", 0);
            }
        }

        // Example: the first creation starts at 0, so resolving to 7 sets hasChanged true; a later
        // creation that resolves to 7 again sets it false.
        if(tempMallId != mallId) {
            hasChanged = true;
        } else {
            hasChanged = false;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Only valid when hosted by MainActivity, because unlike getCurrentSelectedMallId the cast
     * here is not checked.
     */
    protected boolean isManualChange() {
        MainActivity mainActivity = (MainActivity) mActivity;
        return mainActivity.isManualChange();
    }

    /**
     * Returns 0 for any other host activity, which makes onCreateView fall back to the stored last
     * visit.
     */
    protected long getCurrentSelectedMallId() {
        if(getActivity() instanceof MainActivity){
            MainActivity mainActivity = (MainActivity)getActivity();
            return mainActivity.getLastSelectMallId();
        }
        return 0;
    }

    protected void selectCity(){
        TBSUtil.ctrlClicked(this, "MallSwitch", getCommonProperties());
        Bundle bundle = new Bundle();
        bundle.putInt("page", 0);
        // Opens the city and mall picker after logging the click with the current mall id.
        CityAndMallSelectActivity.statCityActivity(getActivity(), null, true);
    }

    protected void onMessage() {
        Intent intent = new Intent(getContext(), ConversationActivity.class);
        getContext().startActivity(intent);
    }

    protected void onSearch() {

        // Without loaded mall details there are no POI ids to pass, so a toast is shown and the
        // click is not logged.
        if (mallInfo == null) {
            ViewUtil.showToast(getString(R.string.mall_get_red_envelopes_mesage_failed));
            return;
        }

        TBSUtil.ctrlClicked(this, "Search", getCommonProperties());

        String gdPoiId = null;
        String outdoorTableId = null;

        // Both ids stay null when attributes are absent, and search still opens with just the mall
        // id.
        if(mallInfo.attributes != null) {
            gdPoiId = mallInfo.attributes.gdPoiId;
            outdoorTableId = mallInfo.attributes.outdoor_table_id;
        }

        SearchHelper.navToSearchActivity(getActivity(), mallId, gdPoiId, outdoorTableId, null, null, null, null, null, "Page_Mall");
    }

    protected void onScan() {
        TBSUtil.ctrlClicked(this, "Scan", getCommonProperties());
        Intent intent = new Intent();
        intent.setClass(getActivity(), HuoYanActivity.class);
        intent.putExtra("scan_mode", 2);
        // Started from the activity, so the scan result arrives in the activity's onActivityResult
        // with REQUEST_CODE_SCAN, not in this fragment's.
        mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Builds a new Properties on each call so callers can add keys without affecting one another;
     * the id becomes a string such as "7".
     */
    protected Properties getCommonProperties() {
        Properties p_ = new Properties();
        p_.put("mallId", "" + mallId);
        return p_;
    }
}
