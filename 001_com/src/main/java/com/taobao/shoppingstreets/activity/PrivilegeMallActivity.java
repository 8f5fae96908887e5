/*
 * Shows the detail of one privilege whose id comes from the launching intent. The activity asks
 * QueryPrivilegeDetailBusiness for the detail and gets the answer as a message on mHandler. It
 * then fills the header texts, a horizontal list of cycles and a pager of coupon codes with a row
 * of indicator dots. The cycle list and the code pager each share an ArrayList with their adapter,
 * and the activity refills those lists in place before notifying the adapter. Pull-to-refresh
 * sends the request again, and the navigate and call buttons build intents from the first POI of
 * the loaded detail.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.PrivilegeCodeAdapter;
import com.taobao.quatavio.adapter.PrivilegeCycleAdapter;
import com.taobao.shoppingstreets.business.QueryPrivilegeDetailBusiness;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.shoppingstreets.business.datatype.PrivilegeCycleInfo;
import com.taobao.quatavio.business.datatype.PrivilegeItemInfo;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.shoppingstreets.ui.view.HorizontalListView;
import com.taobao.quatavio.ui.view.WrapContentHeightViewPager;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class PrivilegeMallActivity extends ScrollActivity implements View.OnClickListener
        ,PullToRefreshBase.OnRefreshListener{
    public static String TAG = "PrivilegeMallActivity";

    /**
     * Read with Bundle.getLong in parseIntentParams, so a caller must put a long under this key or
     * the id stays 0.
     */
    public final static String KEY_TRANS_PRIVILEGE_ID = "trans_privilege_id_key" ;

    /**
     * Stays 0 when the intent has no extras; it is sent to the query and reported to the page
     * properties and tracking events.
     */
    public long mPrivilegeId = 0 ;
    public PrivilegeItemInfo mPrivilegeDetailResult;

    /**
     * Replaced on every request and destroyed in onDestroy, so at most one instance is kept by the
     * activity.
     */
    public QueryPrivilegeDetailBusiness mQueryPrivilegeDetailBusiness;

    public PullToRefreshScrollView         mRefreshView;

    public MJUrlImageView mMallLogo ;
    public TextView mPrivName ;
    public TextView mPrivDisc ;
    public TextView mPrivNote ;
    public TextView mMallName ;
    public TextView mMallAddr ;
    public View mCodeView ;

    public LinearLayout mCodeFlag ;
    public WrapContentHeightViewPager mCodePage ;
    public ArrayList<CouponInfo> mCodeData ;
    public PrivilegeCodeAdapter mCodeAdap ;

    public HorizontalListView mCycleView;
    public ArrayList<PrivilegeCycleInfo> mCycleData ;
    public ArrayList<Boolean> mCycleSele ;
    public PrivilegeCycleAdapter mCycleAdap ;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity.
     * Results from the business object therefore run there and can touch views.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int  resultCode = msg.what ;
            // Every message closes the progress dialog and ends the pull-to-refresh animation
            // before the switch. This closes both the first load and a refresh whatever the result
            // code, including codes with no case below.
            dismissProgressDialog();
            mRefreshView.onRefreshComplete();

            switch (resultCode) {
                case 80060:
                    LogUtil.logD(TAG, "Getting detail privilege info success");
                    // The cast expects the business object to put a PrivilegeItemInfo in obj for
                    // this code.
                    mPrivilegeDetailResult = (PrivilegeItemInfo)msg.obj ;
                    updatePrivilegeMallInfo() ;
                    break ;

                case 80061:
                    LogUtil.logD(TAG, "Getting detail privilege info failed");
                    break ;

                case 80062:
                    LogUtil.logD(TAG, "Getting detail privilege info no data");
                    // For this result the screen closes instead of staying empty.
                    finish();
                    break ;

                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break ;
            }
        }
    } ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"Enter onCreate");
        setContentView(R.layout.activity_privilege_mall);

        Intent intent = getIntent();
        // Must run before requestPrivilegeMallInfo, because the query sends mPrivilegeId.
        parseIntentParams(intent.getExtras());

        // The init calls must come before the request, because the handler and the update methods
        // use the views, lists and adapters they create.
        initView();
        initScrollView() ;
        initListView() ;
        initViewPager() ;

        requestPrivilegeMallInfo() ;
        // The dialog is shown after the request starts and is dismissed by mHandler when any
        // result message arrives.
        showProgressDialog(getString(R.string.is_loding));
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // The id is sent as a string, "0" when no id was passed.
        properties.put("privilegeId", ""+mPrivilegeId);
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logD(TAG, "Enter stop");
        // Releases the pending business object and clears the field so no stale instance stays
        // referenced after the activity is gone.
        if (mQueryPrivilegeDetailBusiness != null) {
            mQueryPrivilegeDetailBusiness.destroy();
            mQueryPrivilegeDetailBusiness = null;
        }
    }

    private void initScrollView() {
        mRefreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_view);
        mRefreshView.setOnRefreshListener(this);
    }

    private void initView(){
        BaseTopBarBusiness mBaseTopBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.top_bar, BaseTopBarBusiness.class,
                BaseTopBarStyle.class);
        // Only the first top bar item is made visible; the left button gets the back handling
        // below.
        mBaseTopBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        mBaseTopBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a "GoBack" click with empty properties before closing.
                sendUserTrack("GoBack",new Properties());
                finish();
            }
        });
        mBaseTopBarBusiness.setTitle(getString(R.string.privilege_detail_title));
        
        // Init the button bar
        findViewById(R.id.priv_mall_go).setOnClickListener(this);
        findViewById(R.id.priv_mall_call).setOnClickListener(this);

        mMallLogo = (MJUrlImageView)findViewById(R.id.priv_mall_logo) ;
        mPrivName = (TextView)findViewById(R.id.priv_mall_name) ;
        mPrivDisc = (TextView)findViewById(R.id.priv_mall_disc) ;
        mPrivNote = (TextView)findViewById(R.id.priv_mall_note) ;
        mMallName = (TextView)findViewById(R.id.priv_mall_mall_name) ;
        mMallAddr = (TextView)findViewById(R.id.priv_mall_mall_addr) ;
        mCodeView = (View)findViewById(R.id.priv_mall_code_view) ;
    }
    
    private void initListView(){
        mCycleView = (HorizontalListView)findViewById(R.id.priv_mall_cycle) ;
        mCycleData = new ArrayList<PrivilegeCycleInfo>() ;
        mCycleSele = new ArrayList<Boolean>() ;
        // The adapter holds the same mCycleData and mCycleSele lists. They are only cleared and
        // refilled, never replaced, so the adapter keeps seeing the current data.
        mCycleAdap = new PrivilegeCycleAdapter(PrivilegeMallActivity.this, mCycleData, mCycleSele);
        mCycleView.setAdapter(mCycleAdap);

        mCycleAdap.setOnItemClickListener(new PrivilegeCycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                LogUtil.logD(TAG, "On item clicked, position: "+position);
                PrivilegeCycleInfo info = mCycleData.get(position) ;
                // Replaces the pager contents with the clicked cycle's coupons; this listener does
                // not change mCycleSele.
                updatePrivilegeCouponInfo(info.quans);
            }
        });
    }

    private void initViewPager(){
        mCodePage = (WrapContentHeightViewPager) findViewById(R.id.priv_mall_code_page);
        mCodeData = new ArrayList<CouponInfo>() ;
        // mCodeData is shared with the adapter in the same way as the cycle lists.
        mCodeAdap = new PrivilegeCodeAdapter(PrivilegeMallActivity.this, mCodeData);
        mCodePage.setAdapter(mCodeAdap);
        mCodePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int index) {
                LogUtil.logD(TAG, "onPageSelected, i="+index);
                // Keeps the dots in step with the pager and logs which coupon code was shown. The
                // index comes from the pager, so it lies inside mCodeData.
                setFlagSelection(index);
                sendEventUserTrack(MiaojieStatistic.Event.privilege_show_coupon_code, mPrivilegeId, mCodeData.get(index).getCode());
            }
        });
        mCodeFlag = (LinearLayout)findViewById(R.id.priv_mall_code_flag) ;
    }

    /**
     * Marks only the child at index as selected. An index outside the dot count leaves every dot
     * unselected.
     */
    private void setFlagSelection(int index){
        int count = mCodeFlag.getChildCount() ;
        for(int i = 0; i < count; i++){
            View child = mCodeFlag.getChildAt(i) ;
            if(i == index){
                child.setSelected(true);
            }else{
                child.setSelected(false);
            }
        }
    }

    private void parseIntentParams(Bundle bundle){
        if(bundle != null){
            // getLong returns 0 when the key is absent.
            mPrivilegeId = bundle.getLong(KEY_TRANS_PRIVILEGE_ID) ;
        }
        LogUtil.logD(TAG,"The privilege id: "+mPrivilegeId);
    }

    private void requestPrivilegeMallInfo(){
        // Any earlier business object is destroyed first, so a refresh during a pending load does
        // not leave two queries owned by the activity.
        if (mQueryPrivilegeDetailBusiness != null) {
            mQueryPrivilegeDetailBusiness.destroy();
            mQueryPrivilegeDetailBusiness = null;
        }

        mQueryPrivilegeDetailBusiness = new QueryPrivilegeDetailBusiness(mHandler, PrivilegeMallActivity.this);
        mQueryPrivilegeDetailBusiness.query(mPrivilegeId);
    }

    private void setCyclePosition(final int index){
        // Nothing to scroll when the list is empty or the index is past its end.
        if(mCycleData.size() <= 0 || index >= mCycleData.size()){
            return ;
        }

        final int[] position = new int[2] ;
        // The 200 ms delay gives the list time to lay out its children. If it still has none, the
        // run does nothing.
        mCycleView.postDelayed(new Runnable() {
            private View cycleItem ;
            private int itemWidth = 0 ;
            private int indexPos = 0 ;
            private int scrollPos = 0 ;

            // The screen width is read once, when the Runnable is created.
            private int screenWidth = (int)UIUtils.getScreenWidth(getBaseContext());

            @Override
            public void run() {
                if(mCycleView.getChildCount() > 0){
                    View cycleParent = mCycleView.getChildAt(0) ;
                    cycleItem = cycleParent.findViewById(R.id.cycle_cycle);
                    cycleItem.getLocationOnScreen(position);
                    itemWidth = cycleItem.getWidth() ;
                    // The first item's screen x plus its width is used as the step per item. For
                    // example, x=20, width=100, index=2 gives (20+100)*3-50=310. On a 480 px
                    // screen 310 is past the 240 midpoint, so the list scrolls by 70.
                    indexPos = (position[0] + itemWidth)*(index+1) - itemWidth/2;
                    if(indexPos > screenWidth/2){
                        scrollPos = indexPos - screenWidth/2 ;
                        LogUtil.logD(TAG,"The scroll distance:"+scrollPos);
                        mCycleView.scrollTo(scrollPos);
                    }
                }
            }
        },200);
    }

    private void updatePrivilegeMallInfo(){
        // Without a detail, or without at least one POI, nothing on screen changes.
        if(mPrivilegeDetailResult == null){
            return ;
        }

        if(mPrivilegeDetailResult.poiList == null || mPrivilegeDetailResult.poiList.size() <= 0){
            return ;
        }

        ShopListPoiInfo poiInfo = mPrivilegeDetailResult.poiList.get(0) ;
        // Distance and mall fields come only from the first POI.
        String distance = getDistanceString(poiInfo) ;
        
        mMallLogo.setImageUrl(mPrivilegeDetailResult.pic); // update the image
        mPrivName.setText(mPrivilegeDetailResult.title);
        // Html.fromHtml renders markup in the description and note instead of showing the tags.
        mPrivDisc.setText(Html.fromHtml(mPrivilegeDetailResult.priDesc));
        mPrivNote.setText(Html.fromHtml(mPrivilegeDetailResult.note)) ;
        // The distance is wrapped in full-width parentheses, e.g. "name（2.3Km）".
        mMallName.setText(poiInfo.name+"（"+distance+"）");
        mMallAddr.setText(poiInfo.address);

        // Update the cycle data
        ArrayList<CouponInfo> couponArray = null ;
        int couponIndex = 0 ;

        // With no cycle list, the old cycle data stays and couponArray stays null, so the coupon
        // area is hidden and index 0 is used for scrolling.
        if(mPrivilegeDetailResult.awardRreqCycles != null){
            mCycleData.clear();
            mCycleSele.clear();

            ArrayList<PrivilegeCycleInfo> cycleData = mPrivilegeDetailResult.awardRreqCycles;
            for(int i = 0; i < cycleData.size(); i++){
                PrivilegeCycleInfo info = cycleData.get(i);
                if(info == null){
                    // Stops at the first null entry, so entries after it are dropped.
                    break ;
                }

                mCycleData.add(info) ;
                if(info.current){// default select
                    // If several cycles are current, each gets true here, but the last one sets
                    // couponArray and couponIndex.
                    mCycleSele.add(true) ;
                    couponArray = info.quans ;
                    couponIndex = i ;
                }else{
                    mCycleSele.add(false) ;
                }
            }

            // No coupons from a current cycle: fall back to the first cycle
            if(couponArray == null && !mCycleData.isEmpty()){
                // The first list entry is non-null here, so cycleData.get(0) and mCycleData.get(0)
                // are the same cycle.
                couponIndex = 0 ;
                mCycleSele.set(0, true);
                couponArray = cycleData.get(0).quans;
            }

            mCycleAdap.notifyDataSetChanged();
        }

        // Scrolls the list so the selected cycle is moved toward the screen centre.
        setCyclePosition(couponIndex);
        updatePrivilegeCouponInfo(couponArray);
    }

    private void updatePrivilegeCouponInfo(ArrayList<CouponInfo> couponArray){
        if(couponArray != null && couponArray.size() > 0){
            mCodeView.setVisibility(View.VISIBLE);

            // The pager returns to the first page before its data is replaced, matching
            // setFlagSelection(0) below.
            mCodePage.setCurrentItem(0);
            mCodeData.clear();
            for(int i = 0; i < couponArray.size(); i++){
                mCodeData.add(couponArray.get(i));
            }
            mCodeAdap.notifyDataSetChanged();

            mCodeFlag.removeAllViews();
            // One 6 dp dot per coupon with a 4 dp gap before each dot except the first. Three
            // coupons give a row 6+4+6+4+6 = 26 dp wide.
            for(int i = 0; i < couponArray.size(); i++){
                View child = new View(this) ;
                child.setBackgroundResource(R.drawable.selector_code_state);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(this,6),UIUtils.dip2px(this,6)) ;
                if(i == 0){
                    params.leftMargin = 0 ;
                }else{
                    params.leftMargin = UIUtils.dip2px(this,4) ;
                }
                mCodeFlag.addView(child, params);
            }
            setFlagSelection(0);
        }else{
            // For a null or empty list the whole code area is hidden, while mCodeData keeps its
            // old entries.
            mCodeView.setVisibility(View.GONE);
        }
    }

    private String getDistanceString(ShopListPoiInfo poiInfo){
        double d = LocationUtils.getDistanceFromCurrentLocation(
                poiInfo.posY.doubleValue(), poiInfo.posX.doubleValue());
        // String.format uses the default locale, so the decimal separator can differ. A distance
        // of 2.345 becomes "2.3Km" with a point.
        String distance = String.format("%.1f", d)+"Km" ;
        return distance ;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent() ;
        PrivilegeItemInfo info = mPrivilegeDetailResult ;
        // Before the detail has loaded, or when it has no POI, clicks do nothing.
        if(info == null || info.poiList == null || info.poiList.size() <= 0){
            return ;
        }

        switch (v.getId()){
            case R.id.priv_mall_go: // Navigate to the mall
                // The extras carry the first POI's identifiers to the indoor-map screen.
                intent.putExtra("INDOOR_GAODE_MALL_ID", info.poiList.get(0).mGdPoiId);
                intent.putExtra("GAODE_STORE_ID_KEY", info.poiList.get(0).gdFid);
                intent.putExtra("INDOOR_ALI_MALL_ID", info.poiList.get(0).belong);

                // An explicit package plus this custom action addresses the indoor-map activity in
                // that package.
                intent.setPackage("com.taobao.quatavio");
                intent.setAction("android.intent.action.INDOORMAP");

                Properties properties = new Properties();
                properties.put("mallId", ""+info.poiList.get(0).belong);
                properties.put("shopId", ""+info.poiList.get(0).id);
                properties.put("privilegeId", ""+mPrivilegeId);
                properties.put("gaodePoiId", ""+info.poiList.get(0).mGdPoiId);
                // The same ids are logged as a "ShopNav" click.
                sendUserTrack("ShopNav", properties);
                break ;
            case R.id.priv_mall_call: // Call the mall
                String phone = info.poiList.get(0).phone ;
                if (phone != null && phone.contains(",")) {
                    // Only the first of several comma-separated numbers is dialled, e.g. "123,456"
                    // dials "123".
                    phone = phone.split(",")[0];
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + phone));

                properties = new Properties();
                properties.put("mallId", ""+info.poiList.get(0).belong);
                properties.put("shopId", ""+info.poiList.get(0).id);
                properties.put("privilegeId", ""+mPrivilegeId);
                sendUserTrack("ShopCall", properties);
                break ;
            default:
                break ;
        }
        // Both button cases share this start, after their tracking event has been sent.
        startActivity(intent);
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logD(TAG,"Enter onRefresh");
        // Re-issues the request; mHandler ends the refresh animation when the result arrives.
        requestPrivilegeMallInfo();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // Loading more has no effect beyond the log.
        LogUtil.logD(TAG,"Enter onLoadMore");
    }

    private void sendUserTrack(String callTo, Properties properties) {
        // callTo is used as the control name of the click event.
        TBSUtil.ctrlClicked(this, callTo, properties);
    }

    /**
     * Send user tracks for Event ID
     */
    private void sendEventUserTrack(MiaojieStatistic.Event event, long privilegeId, String code) {
        Properties properties = new Properties();
        // Concatenating with "" turns a null value into the text "null", so Properties.put, which
        // rejects null values, does not throw.
        properties.put("privilegeId", ""+privilegeId);
        properties.put("privilege_coupon_code", ""+code);
        TBSUtil.commitEvent(this, event, properties);
    }
}
