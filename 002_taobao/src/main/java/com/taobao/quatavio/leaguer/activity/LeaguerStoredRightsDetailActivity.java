/*
 * Shows the detail of one member right and lets the user bind membership, use the right or pay
 * with it. onCreate reads the mall, snapshot and instance IDs plus a source flag from the intent,
 * builds the views and asks the presenter to load the detail, which comes back through updateViews
 * into setUpViews. The action button carries the loaded model as its tag, and onClick branches on
 * binding, usedCard and the instance ID into the membership binding screen, leaving the page, or
 * goToUse. goToUse chooses by discountType between a member-card dialog, a server can-use check
 * answered in handleMessage, or a coupon page; pay then routes by store count and payType to
 * on-site payment, quick buy or a confirm-and-consume flow. A success notice posts
 * MiaoCardRightsUsedEvent when dismissed, and onEvent recreates the activity when such an event is
 * delivered, which reloads the detail.
 */
package com.taobao.quatavio.leaguer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.quatavio.activity.FastBuyActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.business.ConsumeTicketBusiness;
import com.taobao.quatavio.business.datatype.InstanceCanUseInfo;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.eventbus.MiaoCardRightsUsedEvent;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.business.datamanager.GetMemberRightDetailService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerStoredRightsDetailPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerStoredRightsDetailPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerStoredRightsDetailView;
import com.taobao.shoppingstreets.miaocard.business.InstanceCanUseBusiness;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.leaguer.activity.LeaguerOpenOrBandActivity_;

/**
 * Implements the presenter's view interface and relies on inherited members such as handler,
 * thisActivity, onClick, handleMessage and the progress dialog helpers.
 */
public class LeaguerStoredRightsDetailActivity extends ScrollActivity implements LeaguerStoredRightsDetailView {

    private TopBar mTopBar;
    private MJUrlImageView bigPictureIv;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView deadLineTv;
    private Button useBtn;
    private LinearLayout suitStoresArea;
    private LinearLayout description;

    /**
     * Kept from the last load so handleMessage can still call pay after the asynchronous can-use
     * check returns.
     */
    private GetMemberRightDetailService.GetMemberRightDetailModel detailModel;
    private LayoutInflater inflater;
    /**
     * The three IDs use 0 to mean "not supplied", because handleIntent defaults missing extras to
     * 0.
     */
    private long mSnapshotId;
    private long mMallId;
    private long mInstanceId;
    private LeaguerStoredRightsDetailPresenter mPresenter;
    /**
     * Only the value 1 changes behavior, in onClick, where it opens the membership card page
     * before finishing.
     */
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeaguerNavUrls.handleLeaguerStoredRightsDetailIntent(getIntent());
        setContentView(R.layout.leaguer_stored_rights_detail_activity);
        handleIntent();
        initTopBar();
        initViews();
        setPresenter(new LeaguerStoredRightsDetailPresenterImpl(this));
        // The progress dialog stays up until the presenter calls cancelProgress.
        showProgressDialog("");
        // A non-zero instance ID takes precedence: with instanceId 5 and snapshotId 9, only
        // instance 5 is loaded.
        if(mInstanceId != 0){
            mPresenter.loadInstancesDetail(mMallId,mInstanceId);
        }else if(mSnapshotId != 0 ) {
            mPresenter.loadRightsDetail(mMallId,mSnapshotId);
        }
        inflater= LayoutInflater.from(this);
    }

    private void initTopBar() {
        mTopBar = (TopBar)findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(true,false,false,false,false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the back tap before closing the screen.
                TBSUtil.ctrlClicked(thisActivity,"GoBack",new Properties());
                finish();
            }
        });
        mTopBar.setTitle("高级特权");
    }

    private void handleIntent() {
        mMallId = getIntent().getLongExtra("mall_id_key", 0);
        mSnapshotId = getIntent().getLongExtra("snapshotId", 0);
        mInstanceId = getIntent().getLongExtra("instanceId", 0);
        source = getIntent().getIntExtra("source",0);
    }

    private void initViews() {
        bigPictureIv = (MJUrlImageView) findViewById(R.id.picture);

        titleTv = (TextView)findViewById(R.id.title);
        subTitleTv = (TextView)findViewById(R.id.sub_title);
        deadLineTv = (TextView)findViewById(R.id.dead_line);
        useBtn = (Button)findViewById(R.id.use_btn);
        suitStoresArea = (LinearLayout)findViewById(R.id.leagure_stores_area);
        description = (LinearLayout) findViewById(R.id.list);
        // The activity itself is the listener, so taps on this button reach onClick, which reads
        // the model from the button's tag.
        useBtn.setOnClickListener(this);
    }

    private void addSuitStoresArea(List<RightsDetailInfo.StoreInfo> suitStores) {
        // A null or empty list hides the area; otherwise the area is cleared first so repeated
        // loads do not stack duplicate rows, then one row is added per store in list order.
        if (suitStores == null || suitStores.size() <= 0) {
            suitStoresArea.setVisibility(View.GONE);
        } else {
            suitStoresArea.setVisibility(View.VISIBLE);
            suitStoresArea.removeAllViews();
            for (int i = 0; i < suitStores.size(); i++) {
                suitStoresArea.addView(getSuitStoresView(suitStores.get(i)));
            }
        }
    }

    /**
     * Builds one store row whose name, phone and address parts each carry the store as their tag,
     * and each listener reads the store back from the tapped view.
     */
    public View getSuitStoresView(final RightsDetailInfo.StoreInfo store) {
        View view = inflater.inflate(R.layout.leaguer_store_info, null);
        RelativeLayout suitParentLayout = (RelativeLayout) view.findViewById(R.id.suit_parent);
        TextView suitInfoTv = (TextView) view.findViewById(R.id.suit_info);
        View phoneLine = view.findViewById(R.id.phone_content_line);
        RelativeLayout phoneParentLayout = (RelativeLayout) view.findViewById(R.id.phone_parent);
        TextView phoneNumberTv = (TextView) view.findViewById(R.id.phone_number);
        RelativeLayout addressParentLayout = (RelativeLayout) view.findViewById(R.id.address_parent);
        TextView addressTv = (TextView) view.findViewById(R.id.address_text);

        suitInfoTv.setText(store.storeName);

        suitParentLayout.setTag(store);
        suitParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightsDetailInfo.StoreInfo info = (RightsDetailInfo.StoreInfo) v.getTag();
                if(info != null) {
                    Intent mIntent = new Intent(LeaguerStoredRightsDetailActivity.this,ShopDetailActivity.class);
                    mIntent.putExtra("mall_id_key", info.siteId);
                    mIntent.putExtra("shop_id_key", info.storeId);
                    mIntent.putExtra("shop_type", 3);
                    startActivity(mIntent);
                    Properties properties = new Properties();
                    properties.put("mallId",mMallId+"");
                    properties.put("instanceId",mInstanceId+"");
                    properties.put("snapshotId",mSnapshotId+"");
                    properties.put("shopId",info.storeId+"");
                    TBSUtil.ctrlClicked(thisActivity,"ValidShop",properties);
                }
            }
        });

        // The phone row and its divider appear only when the store has a non-empty phone number.
        if(!TextUtils.isEmpty(store.phoneNum)) {
            phoneNumberTv.setText(store.phoneNum);
            phoneLine.setVisibility(View.VISIBLE);
            phoneParentLayout.setVisibility(View.VISIBLE);
            phoneParentLayout.setTag(store);
            phoneParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RightsDetailInfo.StoreInfo info = (RightsDetailInfo.StoreInfo) v.getTag();
                    if(info != null){
                        Properties properties = new Properties();
                        properties.put("mallId",mMallId+"");
                        properties.put("instanceId",mInstanceId+"");
                        properties.put("snapshotId",mSnapshotId+"");
                        properties.put("shopId",info.storeId+"");
                        TBSUtil.ctrlClicked(thisActivity,"ShopCall",properties);
                        String phone = info.phoneNum;
                        // Only the first of several comma-separated numbers is dialed, so
                        // "111,222" dials "111".
                        if(phone != null && phone.contains(",")) {
                            phone = info.phoneNum.split(",")[0];
                        }
                        try {
                            if(!TextUtils.isEmpty(phone)) {
                                Intent intent = new Intent();
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed.
                                intent.setAction(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else {
            phoneLine.setVisibility(View.GONE);
            phoneParentLayout.setVisibility(View.GONE);
        }

        addressTv.setText(store.address);

        addressParentLayout.setTag(store);
        addressParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final RightsDetailInfo.StoreInfo info = (RightsDetailInfo.StoreInfo) v.getTag();
                if(info != null) {

                    Properties properties = new Properties();
                    properties.put("mallId",mMallId+"");
                    properties.put("instanceId",mInstanceId+"");
                    properties.put("snapshotId",mSnapshotId+"");
                    properties.put("shopId",info.storeId+"");
                    TBSUtil.ctrlClicked(thisActivity,"ShopNav",properties);

                    // Without a map table ID, the indoor map is opened only when the store has a
                    // mall map ID; otherwise the tap is only reported. With a table ID,
                    // MapActivity is opened centered on the store.
                    if(TextUtils.isEmpty(info.gdTableId)){
                        if(!TextUtils.isEmpty(info.gdMallId)){
                            Intent intent = new Intent();
                            intent.setPackage("com.taobao.quatavio");
                            intent.setAction("android.intent.action.INDOORMAP");
                            intent.putExtra("INDOOR_GAODE_MALL_ID", info.gdMallId);
                            intent.putExtra("GAODE_STORE_ID_KEY", info.gdStoreId);
                            intent.putExtra("INDOOR_ALI_MALL_ID", info.siteId);
                            startActivity(intent);

                        }
                    }else{

                        String mPoiName = info.mallName;
                        Bundle bundle = new Bundle();

                        // LatLng takes primitive doubles, so a null coordinate would throw when
                        // unboxed; missing values become 0.0 and are written back into the store
                        // object. posY is passed as latitude and posX as longitude.
                        if(info.posY == null)info.posY = 0.0;
                        if(info.posX == null)info.posX = 0.0;
                        com.amap.api.maps.model.Poi mPoi = new com.amap.api.maps.model.Poi(mPoiName,new LatLng(info.posY, info.posX));
                        bundle.putParcelable("POI_POINT", mPoi);
                        bundle.putParcelable("LOCATION_CENTER",
                                new LatLonPoint(mPoi.getCoordinate().latitude,
                                        mPoi.getCoordinate().longitude));
                        bundle.putLong("MALL_ID", info.siteId);
                        bundle.putString("SHOP_ID", String.valueOf(info.storeId));
                        bundle.putString("MAP_ID", info.gdTableId);
                        Intent intent = new Intent();

                        intent.putExtras(bundle);
                        intent.setClassName(LeaguerStoredRightsDetailActivity.this, MapActivity.class.getName());
                        startActivity(intent);
                    }

                }

            }
        });
        return view;
    }

    /**
     * Stores the model for the later pay step, then fills the views. Only the first picture URL is
     * shown.
     */
    private void setUpViews(GetMemberRightDetailService.GetMemberRightDetailModel model){
        detailModel = model;
        if(model.picUrl != null && model.picUrl.size() >0){
            bigPictureIv.setErrorId(R.drawable.default_image_9x5);
            bigPictureIv.setImageUrl(model.picUrl.get(0));
        }
        // The title falls back to the first store's name; if neither is present, the previous
        // title text stays.
        if(!TextUtils.isEmpty(model.storeName)) {
            titleTv.setText(model.storeName);
        }else {
            if(model.stores != null && model.stores.size() >0)
                titleTv.setText(((RightsDetailInfo.StoreInfo) model.stores.get(0)).storeName);
        }
        subTitleTv.setText(model.subTitle);
        // A null expiry date leaves only the label prefix.
        deadLineTv.setText("有效期：" + (model.expiryDate == null ? "":model.expiryDate));
        if(model.stores != null && model.stores.size() >0){
            addSuitStoresArea(model.stores);
        }else {
            suitStoresArea.setVisibility(View.GONE);
        }

        // Each usage note becomes one bulleted TextView. The double cast means the list's elements
        // must really be strings, or iteration throws ClassCastException. Padding is 15dp on the
        // sides and half that vertically; at density 2 that is 30px and 15px. A null list keeps
        // whatever notes were shown before.
        if (model.usageNote != null) {
            description.removeAllViews();
            List<String> strings = (List<String>) (List) model.usageNote;
            int padding15 = UIUtils.dip2px(this, 15);
            for (String text : strings) {
                TextView textView = new TextView(this);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gray_oval, 0, 0, 0);
                textView.setCompoundDrawablePadding(4);
                textView.setText(text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setPadding(padding15,padding15/2,padding15,padding15/2);
                textView.setTextColor(Color.parseColor("#333333"));
                description.addView(textView);
            }
        }
        // onClick reads this tag, so taps before the first load find no model and do nothing.
        useBtn.setTag(model);
        // The label mirrors the branches in onClick. Unbound users get the bind label. Bound users
        // with usedCard and a non-zero instance ID get the use-now label and go to goToUse. Every
        // other case gets the label whose tap leaves the page.
        if(!model.binding){
            useBtn.setText("开通/绑定星河会员");
        }else{
            if (model.usedCard && !(mInstanceId ==0)) {
                useBtn.setText("立即使用");
            }else {
                useBtn.setText("立即尊享");
            }
        }

        // Status 2 overrides the label chosen above: the button shows the used label, turns gray
        // and is disabled, but stays visible.
        if(model.instanceStatus == 2)
        {
            useBtn.setEnabled(false);
            useBtn.setText("已使用");
            useBtn.setBackgroundColor(getResources().getColor(R.color.a5a5a5));
            useBtn.setEnabled(false);
            useBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            useBtn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page properties are refreshed on every resume, so the page records reflect the current
        // IDs.
        Properties properties = new Properties();
        properties.put("mallId",mMallId+"");
        properties.put("snapshotId",mSnapshotId+"");
        properties.put("instanceId",mInstanceId+"");
        TBSUtil.updatePageProperties(thisActivity,properties);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.use_btn) {
            GetMemberRightDetailService.GetMemberRightDetailModel model = (GetMemberRightDetailService.GetMemberRightDetailModel) v.getTag();
            if (model != null) {
                if (!model.binding) {
                    Properties properties = new Properties();
                    properties.put("mallId",mMallId+"");
                    properties.put("instanceId",mInstanceId+"");
                    properties.put("snapshotId",mSnapshotId+"");
                    TBSUtil.ctrlClicked(thisActivity,"MbrCardGet",properties);
                    // Opens the binding screen for the current mall; this page stays underneath.
                    LeaguerOpenOrBandActivity_.intent(this).mallId(this.mMallId).start();
                } else {
                    if (model.usedCard && !(mInstanceId ==0)) {
                        goToUse(model);
                    } else {
                        Properties properties = new Properties();
                        properties.put("mallId",mMallId+"");
                        properties.put("instanceId",mInstanceId+"");
                        properties.put("snapshotId",mSnapshotId+"");
                        TBSUtil.ctrlClicked(thisActivity,"PurchaseGo",properties);
                        // With source 1 the membership card page is opened scrolled to a section
                        // before this page finishes; any other source just finishes.
                        if(source == 1){
                            NavUtil.startWithUrl(thisActivity,"miaojie://membership/membershipCard?mallId="+mMallId+"&scrollto=1");
                            finish();
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    private void hasNoInstanceId(){

    }

    private void goToUse(GetMemberRightDetailService.GetMemberRightDetailModel model) {
        // A show-only ticket acts only for members, by reporting the tap and showing the member
        // card dialog; for non-members the tap does nothing.
        if ("SHOW_ONLY_TICKET".equals(model.discountType)) {
            if (model.member) {
                Properties properties = new Properties();
                properties.put("mallId",mMallId+"");
                if(model.stores != null && model.stores.size()>0) {
                    properties.put("shopId",((RightsDetailInfo.StoreInfo) model.stores.get(0)).storeId);
                }
                properties.put("snapshotId",mSnapshotId+"");
                properties.put("instanceId",mInstanceId+"");
                properties.put("type","display");
                TBSUtil.ctrlClicked(thisActivity,"Use",properties);
                showMemberInfoBeforeUse(model);
            }
        }else if("NORMAL_COUPON".equals(model.discountType) || "DISCOUNT_RIGHTS".equals(model.discountType) ||
        "REDUCTION_RIGHTS".equals(model.discountType) || "NORMAL_TICKET".equals(model.discountType)){

            // onClick reaches goToUse only with a non-zero instance ID, so the hasNoInstanceId
            // branch is not reached from there.
            if(mInstanceId != 0){
                checkIfCanUse(mInstanceId);
            }else{
                hasNoInstanceId();
            }

        }else{
            // Other discount types open a coupon page, preferring the snapshot page when a
            // snapshot ID is present.
            if (mSnapshotId != 0) {
                NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + mSnapshotId + "&mallId=" + mMallId);
            } else if(mInstanceId != 0){
                NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + mInstanceId + "&mallId=" + mMallId);
            }
        }
    }

    /**
     * Set while a can-use request is pending; checkIfCanUse ignores taps while it is true, and
     * handleMessage clears it on each result code.
     */
    private boolean isChecking = false;
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        dismissProgressDialog();
        switch (message.what) {
            case 90103: {

                isChecking = false;
                InstanceCanUseInfo info = (InstanceCanUseInfo) message.obj;
                if (info != null) {
                    if (info.canUse) {
                        if(detailModel != null) {
                            pay(detailModel);
                        }
                    } else {
                        RightsBaseActivity.showNotice(this, false, info.errorMsg, info.notice);
                    }
                }
                break;
            }
            case 90104: {
                isChecking = false;
                break;
            }
            case 90105: {
                isChecking = false;
                break;
            }
            default:
                break;
        }
    }

    private InstanceCanUseBusiness mInstanceCanUseBusiness;
    /**
     * Returns early while a check is pending or before any detail has loaded. Any previous request
     * object is destroyed before the new one is built, and the flag is set before sending so a
     * second tap cannot start a parallel check.
     */
    private void checkIfCanUse(long mInstanceId) {
        if(isChecking || detailModel == null){
            return;
        }
        if(mInstanceCanUseBusiness != null) {
            mInstanceCanUseBusiness.destroy();
        }
        isChecking = true;
        showProgressDialog("");
        mInstanceCanUseBusiness = new InstanceCanUseBusiness(handler, this);
        mInstanceCanUseBusiness.checkInstanceCanUse(mInstanceId);
    }

    /**
     * The order of checks matters. More than one store always goes to on-site payment whatever the
     * payType, so two stores with FASTPAY still open PayOnsiteNewActivity. FASTPAY needs at least
     * one store. CONSUME with consumeType 2 asks for confirmation; that branch reads extendsMap,
     * which must then be non-null. Any other combination does nothing.
     */
    private void pay(GetMemberRightDetailService.GetMemberRightDetailModel model) {

        if (model.stores != null && model.stores.size() > 1) {
            Properties properties = new Properties();
            properties.put("mallId",mMallId+"");
            properties.put("shopId",((RightsDetailInfo.StoreInfo) model.stores.get(0)).storeId);
            properties.put("snapshotId",mSnapshotId+"");
            properties.put("instanceId",mInstanceId+"");
            properties.put("type","pay_barcode");
            TBSUtil.ctrlClicked(thisActivity,"Use",properties);
            Intent intent = new Intent(LeaguerStoredRightsDetailActivity.this, PayOnsiteNewActivity.class);
            intent.putExtra("from_where", 3);
            startActivity(intent);
        } else if ("FASTPAY".equals(model.payType)) {
            if (model.stores != null && model.stores.size() > 0) {
                Intent intent = new Intent(LeaguerStoredRightsDetailActivity.this, FastBuyActivity.class);
                intent.putExtra("store_id", ((RightsDetailInfo.StoreInfo) model.stores.get(0)).storeId);
                intent.putExtra("shop_name", ((RightsDetailInfo.StoreInfo) model.stores.get(0)).storeName);
                startActivity(intent);

                Properties properties = new Properties();
                properties.put("mallId",mMallId+"");
                properties.put("snapshotId",mSnapshotId+"");
                properties.put("instanceId",mInstanceId+"");
                properties.put("type","pay_self");
                TBSUtil.ctrlClicked(thisActivity,"Use",properties);
            }
        } else if ("POS".equals(model.payType)) {
            Intent intent = new Intent(LeaguerStoredRightsDetailActivity.this, PayOnsiteNewActivity.class);
            intent.putExtra("from_where", 3);
            startActivity(intent);

            Properties properties = new Properties();
            properties.put("mallId",mMallId+"");
            properties.put("snapshotId",mSnapshotId+"");
            properties.put("instanceId",mInstanceId+"");
            properties.put("type","pay_barcode");
            TBSUtil.ctrlClicked(thisActivity,"Use",properties);
        } else if("CONSUME".equals(model.payType) && model.extendsMap.consumeType.longValue() == 2L){
            showConfirmUseDialog();
        }

    }


    /**
     * Kept so that opening the dialog again first dismisses the earlier one instead of stacking
     * two.
     */
    private NoticeDialog confirmUseDialog;

    private void showConfirmUseDialog() {
        if (confirmUseDialog != null) {
            confirmUseDialog.dismiss();
        }
        confirmUseDialog = new NoticeDialog(LeaguerStoredRightsDetailActivity.this,new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int position) {
                // Only position 1 starts consume; any other position does nothing here.
                switch (position) {
                    case 1:
                        consume();
                        break;
                    default:
                        break;
                }
            }
        });

        confirmUseDialog.setNoticeText("请在该商户的服务员引导下\n使用特权");
        confirmUseDialog.addNoticeButton("不使用");
        confirmUseDialog.addNoticeButton("使用");
        confirmUseDialog.show();
    }

    private boolean isConsuming = false ;

    /**
     * The guard blocks a second consume while one is in flight; the flag is cleared after any
     * reply. Code 90088 shows the success notice for this instance, and codes 90089 and 90090 show
     * the failure dialog.
     */
    private void consume(){

        if(isConsuming){
            return;
        }
        isConsuming = true;
        ConsumeTicketBusiness consumeTicketBusiness = new ConsumeTicketBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgressDialog();
                switch (msg.what) {
                    case 90088:
                        showNotice(LeaguerStoredRightsDetailActivity.this, true, "核销成功", "",mInstanceId);
                        break;
                    case 90089:
                        showFailDialog(thisActivity);
                        break;
                    case 90090:
                        showFailDialog(thisActivity);
                        break;
                    default:
                        break;
                }
                isConsuming = false;
            }
        }, LeaguerStoredRightsDetailActivity.this);
        showProgressDialog("");
        consumeTicketBusiness.consume(mInstanceId);
    }

    /**
     * The themed two-argument builder constructor exists only from API level 11, hence the version
     * check. The dialog closes itself after three seconds; tapping it or dismissing it any other
     * way removes the pending close so it never runs late.
     */
    private static void showFailDialog(final Context context) {

        final AlertDialog.Builder builder;
        if(Build.VERSION.SDK_INT >= 11){
            builder = new AlertDialog.Builder(context, R.style.default_notice_dialog);
        }else{
            builder = new AlertDialog.Builder(context);
        }
        final View mView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_comsume_fail, null);
        builder.setView(mView);
        final Dialog dialog = builder.create();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.removeCallbacks(runnable);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                mView.removeCallbacks(runnable);
            }
        });
        dialog.show();
        resizeDialog(dialog);

        mView.postDelayed(runnable, 3000);
    }

    /**
     * Success and failure share one layout; failure swaps in the fail image and the failure text
     * colors. The dialog closes after two seconds or on a tap. Every dismissal posts
     * MiaoCardRightsUsedEvent with the instance ID, and onEvent here responds by recreating the
     * activity.
     */
    public static void showNotice(Context context, boolean isSuccess, String title, String secondText, final long instanceId) {

        final AlertDialog.Builder builder;
        if(Build.VERSION.SDK_INT >= 11){
            builder = new AlertDialog.Builder(context, R.style.default_notice_dialog);
        }else{
            builder = new AlertDialog.Builder(context);
        }
        final View mView = LayoutInflater.from(context).inflate(R.layout.leaguer_dialog_notice_success, null);
        TextView tv1 = (TextView) mView.findViewById(R.id.leaguer_notice_title);
        tv1.setText(title);

        TextView tv2 = (TextView) mView.findViewById(R.id.leaguer_notice_sub_title);
        tv2.setText(secondText);

        if(!isSuccess){
            ImageView iv2 = (ImageView) mView.findViewById(R.id.leaguer_image);
            iv2.setImageResource(R.drawable.fail_image);
            tv1.setTextColor(context.getResources().getColor(R.color.fail_text_color));
            tv2.setTextColor(context.getResources().getColor(R.color.G_black_light_5));
        }
        builder.setView(mView);

        final AlertDialog dialog = builder.create();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.removeCallbacks(runnable);
                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                mView.removeCallbacks(runnable);
                //发送刷新事件
                EventBus.getDefault().post(new MiaoCardRightsUsedEvent(instanceId));
            }
        });
        dialog.show();
        resizeDialog(dialog);

        mView.postDelayed(runnable, 2000);
    }

    /**
     * Gives the dialog a transparent background and a width of four fifths of the screen, for
     * example 864px on a 1080px screen. Both callers use it after show().
     */
    protected static void resizeDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.transparent);

        int width = (int) (UIUtils.getScreenWidth(dialog.getContext()) * 4 / 5F);
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the member card, level, status and phone number before use. Levels 1 to 3 get their
     * own label and icon; any other level keeps the layout's default text. The pay button calls
     * pay directly, without the can-use check.
     */
    private void showMemberInfoBeforeUse(final GetMemberRightDetailService.GetMemberRightDetailModel model) {

        final Dialog dialog = new Dialog(this, R.style.TBDialog);
        dialog.setContentView(R.layout.dialog_memberinfo_and_use);
        dialog.setCancelable(true);
        dialog.show();

        int width = (int) UIUtils.getScreenWidth(this);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        p.copyFrom(window.getAttributes());
        // Four fifths of the screen width, computed in integer math: 1080px gives 864px.
        p.width = width * 4 / 5;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        MJUrlImageView cardInfo = (MJUrlImageView) dialog.findViewById(R.id.card_background);
        TextView levelInfo = (TextView) dialog.findViewById(R.id.leaguer_level_text);
        TextView memberStatus = (TextView) dialog.findViewById(R.id.leaguer_status);
        TextView phoneNumber = (TextView) dialog.findViewById(R.id.phone_number);
        Button pay = (Button) dialog.findViewById(R.id.pay);
        Button displayClose = (Button) dialog.findViewById(R.id.close);

        cardInfo.setImageUrl(model.cardPic);
        if (model.level == 1) {
            levelInfo.setText("普通会员");
            levelInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leaguer_icon_normal, 0, 0, 0);
        } else if (model.level == 2) {
            levelInfo.setText("黄金会员");
            levelInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leaguer_icon_middle, 0, 0, 0);
        } else if (model.level == 3) {
            levelInfo.setText("铂金会员");
            levelInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.leaguer_icon_high, 0, 0, 0);
        }

        // The member status line is shown only when usedCard is true.
        if (model.usedCard) {
            memberStatus.setVisibility(View.VISIBLE);
        } else {
            memberStatus.setVisibility(View.GONE);
        }

        phoneNumber.setText("手机号：" + model.phoneNumber);
        pay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed before pay runs, so any screen or dialog that pay opens
                // is not covered by it.
                dialog.dismiss();
                pay(model);
                Properties properties = new Properties();
                properties.put("mallId",mMallId+"");
                properties.put("snapshotId",mSnapshotId+"");
                properties.put("instanceId",mInstanceId+"");
                properties.put("type","display");
                TBSUtil.ctrlClicked(thisActivity,"DisplayPay",properties);
            }
        });
        displayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog and reports the tap; nothing is paid.
                dialog.dismiss();

                Properties properties = new Properties();
                properties.put("mallId",mMallId+"");
                properties.put("snapshotId",mSnapshotId+"");
                properties.put("instanceId",mInstanceId+"");
                TBSUtil.ctrlClicked(thisActivity,"DisplayClose",properties);
            }
        });

    }



    /**
     * Called by the presenter to close the progress dialog that onCreate opened.
     */
    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void updateViews(GetMemberRightDetailService.GetMemberRightDetailModel detailModel) {
        setUpViews(detailModel);
    }

    @Override
    public void setPresenter(LeaguerStoredRightsDetailPresenter store) {
        // onCreate sets the presenter before loading, and the load calls depend on mPresenter
        // being set.
        mPresenter = store;
    }

    /**
     * Recreating reruns onCreate, which reloads the detail so the button reflects the used state.
     * It is skipped while the activity is finishing.
     */
    public void onEvent(MiaoCardRightsUsedEvent event){
        if(!isFinishing()){
            recreate();
        }
    }
}
