/*
 * Shows the details of one rights snapshot. handleIntent reads the snapshot id, query starts a
 * GetRightsBusiness request for mMallId and that id, and handleMessage takes the reply from the
 * handler, ends the loading state and either renders the RightsDetailInfo or shows a toast.
 * onResume tags the analytics page with the snapshot id.
 */
package com.taobao.quatavio.activity;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.shoppingstreets.business.GetRightsBusiness;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;

public class RightsDetailActivity extends RightsBaseActivity {

    private RightsDetailInfo result ;
    private GetRightsBusiness business;
    private long snapshotId;

    @Override
    public void handleIntent() {
        super.handleIntent();
        // A missing extra leaves the id at 0, which is still sent to the request.
        snapshotId = getIntent().getLongExtra("snapshotId",0L);
    }

    @Override
    public void query() {
        showProgressDialog("");

        // Any earlier request is destroyed first, so repeated queries keep only one business
        // instance.
        if(business != null){
            business.destroy();
            business = null;
        }
        business = new GetRightsBusiness(handler,this);
        business.getRights(mMallId, snapshotId);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Properties values are strings here, so an id of 123 is stored as "123".
        properties.put("snapshotId", snapshotId +"");
        TBSUtil.updatePageProperties(thisActivity, properties);
    }

    @Override
    public void onDestroy() {
        if(business != null){
            business.destroy();
            business = null;
        }
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading state and progress dialog end for every message, whatever its code.
        onLoadCompelete();
    	dismissProgressDialog();
        switch (msg.what){
            // data loaded
            case 90073:
                LogUtil.logD("RIGHTS_DETAIL_GET_DATA_SUCCESS");
                result = (RightsDetailInfo) msg.obj;
                updateViews(result);
                break;
            // empty result or failure
            case 90074:
            case 90075:
                String erroMsg = (String) msg.obj;
                // A null or empty message falls back to a fixed "no data" text.
                ViewUtil.showToast(TextUtils.isEmpty(erroMsg)?"暂无数据":erroMsg);
                break;
        }
    }

    @Override
    public boolean isAlreadyBuy() {
        // Always false for this screen.
        return false;
    }

}
