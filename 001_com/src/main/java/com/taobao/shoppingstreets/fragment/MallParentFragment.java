/*
 * Base fragment for mall pages: it works out which mall id to show and offers shared actions
 * (switching city, messages, search, scan) that launch other screens. onCreate reads the FROM_TAB
 * argument. onCreateView then picks mallId: when opened from a tab, it uses the host
 * MainActivity's last selected mall, falling back to the last visited mall; otherwise it uses the
 * "mall_id_key" argument. hasChanged records whether that choice moved the id. Search and scan
 * each log a click carrying the current mallId. Nothing here assigns mallInfo, so onSearch stops
 * unless it has been set.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.CityAndMallSelectActivity;
import com.taobao.quatavio.activity.ConversationActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class MallParentFragment extends BaseContainerFragment {
    /**
     * Request code for the scan screen, so the host activity can match the result it gets back.
     */
    public static final int REQUEST_CODE_SCAN = 10001;
    public static final String FROM_TAB = "FROM_TAB";
    /**
     * Stays true when there are no arguments or the FROM_TAB key is absent.
     */
    protected boolean isFromTab = true;
    protected long mallId;
    protected LayoutInflater mLayoutInflater;
    protected ScrollActivity mActivity;
    protected MallDetailResult2.MallInfoDetail mallInfo;
    /**
     * True when onCreateView settled on a different mall id than the fragment held before.
     */
    protected boolean hasChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ScrollActivity, or this cast throws ClassCastException.
        mActivity = (ScrollActivity) getActivity();
        Bundle bn = getArguments();
        if(bn != null){
            isFromTab = bn.getBoolean(FROM_TAB, true);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mLayoutInflater = inflater;
        // Kept so hasChanged can compare. For example, holding 5 while the tab selection gives 7
        // sets hasChanged to true.
        long originMakeId = mallId;
        if (isFromTab) {
            long selectMallId = 0l;
            if (getCurrentSelectedMall() != null) {
                selectMallId = getCurrentSelectedMall().id;
            }
            // A zero id means nothing is selected, so the earlier mallId is kept.
            if (selectMallId != 0) {
                mallId = selectMallId;
            }

            // Falls back to the last visited mall only when neither the selection nor an earlier
            // value supplied an id.
            if (mallId == 0l) {
                mallId = PersonalModel.getInstance().getLastVisitMallId();
            }
        } else {
            Bundle bn = getArguments();
            if (bn != null) {
                // A missing key yields 0.
                mallId = bn.getLong("mall_id_key", 0l);
            }

        }
        hasChanged = originMakeId!=mallId;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }
    protected boolean isManualChange(){
        return ((MainActivity) mActivity).isManualChange();
    }

    /**
     * Returns the host's last selected mall, or null when the host is not a MainActivity or has no
     * selection.
     */
    protected MallListInfo.MallItemInfo getCurrentSelectedMall(){
        if (getActivity() instanceof MainActivity) {
            MallListInfo.MallItemInfo mallItemInfo = ((MainActivity) getActivity()).getLastSelectMall();
            if (mallItemInfo != null) {
                return mallItemInfo;
            }
        }
        return null;
    }
    protected void selectCity() {
        TBSUtil.ctrlClicked(this, "MallSwitch", getCommonProperties());
        Bundle bundle = new Bundle();
        bundle.putInt("page",0);
        CityAndMallSelectActivity.statCityActivity(getActivity(),null,true);
    }




    protected void onMessage() {
        Intent intent = new Intent(getContext(), ConversationActivity.class);
        getContext().startActivity(intent);
    }

    protected void onSearch() {
        // Without mall details there are no POI ids to pass, so a toast is shown instead of
        // searching.
        if(mallInfo == null){
            ViewUtil.showToast(getString(R.string.mall_get_red_envelopes_mesage_failed));
            return;
        }
        TBSUtil.ctrlClicked(this, "Search", getCommonProperties());
        String gdPoiId=null,  outdoorTableId=null;
        if (mallInfo.attributes != null){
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
        // Started through the activity, so the result arrives in the activity's onActivityResult
        // tagged with REQUEST_CODE_SCAN.
        mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    protected Properties getCommonProperties() {
        Properties properties = new Properties();
        // The id is stored as a string, so 0 becomes "0".
        properties.put("mallId", mallId + "");
        return properties;
    }

}
