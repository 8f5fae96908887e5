/*
 * Shows parking privileges for one mall. The mall id and channel come from the intent, the
 * presenter loads the details, and updateViews fills the banner, member-level list, usage notes,
 * coupon list and action button from the returned model. updateViews also stores the model as the
 * use button's tag, and onClick reads that tag to choose a destination. Bound users go to the
 * parking fee page, users whose phone matches go to the membership card page, and everyone else
 * goes to the bind-member page. Views and adapters are set up before the load starts, since
 * updateViews writes into them.
 */
package com.taobao.quatavio.leaguer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.leaguer.adapter.LeaguerLevelAdapter;
import com.taobao.quatavio.leaguer.adapter.LeaguerParkCarCouponAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerParkCarRightsDetailPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerParkCarRightsDetailPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerParkCarRightsDetailView;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class LeaguerParkCarRightsDetailActivity extends ScrollActivity implements LeaguerParkCarRightsDetailView {

    /**
     * Bundle key naming the coupon type that is passed to the card package screen.
     */
    public static final String COUPONTYPE="COUPONTYPE";

    private BaseTopBarBusiness tBarBusiness;
    private LinearLayout description;
    private Button useBtn;
    private MJUrlImageView picture;
    private View couponTitleParent;
    private TextView couponSubTitle;
    private ImageView couponArraw;
    private TextView couponTitle;
    private InnerListView rightsListView;
    private InnerListView levelListView;
    /**
     * Refilled in place by updateViews and shown through rightsAdapter, which is constructed once
     * with this list.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkTicket> rightsData=new ArrayList<>();
    /**
     * Rebuilt on each updateViews call; it holds either the user's own level or every level.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkingRights> levelData=new ArrayList<>();
    private LeaguerParkCarCouponAdapter rightsAdapter;
    private LeaguerLevelAdapter levelAdapter;
    private LeaguerParkCarRightsDetailPresenter mPresenter;
    private long mMallId;
    /**
     * Optional channel extra forwarded to the presenter's load; it is null when absent.
     */
    private String channel;

    private void handleIntent(){
        // A missing mall id defaults to 0.
        mMallId=getIntent().getLongExtra("mall_id_key",0);
        channel=getIntent().getStringExtra("channel");
    }
    private void initTopBar(){
        tBarBusiness= MiaoBarFactory.createTopBarBusiness(this,R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        // The back button logs a GoBack click before closing the screen.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(thisActivity,"GoBack",new Properties());
                finish();
            }
        });
        tBarBusiness.setTitle("停车特权");

    }
    private void initViews(){
        picture=(MJUrlImageView)findViewById(R.id.picture);
        description=(LinearLayout)findViewById(R.id.list);
        useBtn=(Button)findViewById(R.id.use_btn);
        couponTitleParent=findViewById(R.id.coupon_title_parent);
        couponTitle=(TextView)findViewById(R.id.coupon_title);
        couponSubTitle=(TextView)findViewById(R.id.all_coupon);
        couponArraw=(ImageView)findViewById(R.id.suit_arraw);
        rightsListView=(InnerListView)findViewById(R.id.rights_listview);
        levelListView=(InnerListView)findViewById(R.id.level_listview);
        // The activity handles clicks itself. The coupon title gets this listener only once
        // updateViews sees a bound user.
        useBtn.setOnClickListener(this);
        // Constructed with mMallId, so handleIntent must have run first.
        rightsAdapter=new LeaguerParkCarCouponAdapter(this,rightsData,mMallId);
        rightsListView.setAdapter(rightsAdapter);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        // Opens the card package filtered to parking coupons, passing the type both in the URL and
        // in the bundle.
        if (id==R.id.coupon_title_parent){
            Bundle bundle=new Bundle();
            bundle.putString(COUPONTYPE,"parking");
            NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard?type=parking",bundle);
        }else if (id==R.id.use_btn){
            // The model is the one updateViews stored on the button. Before the first load the tag
            // is null, so a tap does nothing.
            ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model= (ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel) v.getTag();
            if (model==null){
                return;
            }
            // Bound users go to paying the parking fee, with both the mall id and the model's
            // gdBuildingId in the URL.
            if (model.binding){
                NavUtil.startWithUrl(thisActivity, "miaojie://tool/parkfee?mallId="+mMallId+"&gdMallId="+model.gdBuildingId);
            }else if(model.phoneMatch){
                Properties properties=new Properties();
                properties.put("mallId",""+mMallId);
                TBSUtil.ctrlClicked(thisActivity,"ParkingRightsGet",properties);
                NavUtil.startWithUrl(thisActivity, "miaojie://membership/membershipCard?mallId=" + mMallId);
            } else {
                Properties properties=new Properties();
                properties.put("mallId",""+mMallId);
                TBSUtil.ctrlClicked(thisActivity,"ParkingRightsGet",properties);
                NavUtil.startWithUrl(LeaguerParkCarRightsDetailActivity.this, CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL,null) + mMallId);
            }
        }
    }

    /************************************LeaguerParkCarRightsDetailView method start************************************/
    @Override
    public void updateViews(ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model) {
        // Without a banner URL, the current picture is left as it is.
        if (!TextUtils.isEmpty(model.banner)){
            picture.setErrorId(R.drawable.default_image_5x2);
            picture.setImageUrl(model.banner);
        }
        if (model.memberPrivilege!=null){
            levelData.clear();
            // A bound user sees only the first privilege whose level equals memberLevel. With
            // levels 1, 2, 3 and memberLevel 2, the list holds just level 2; with no match it
            // stays empty. Unbound users see every level.
            if (model.binding){
                for (int i=0 ;i<model.memberPrivilege.size();i++){
                    if (model.memberPrivilege.get(i).level==model.memberLevel){
                        levelData.add(model.memberPrivilege.get(i));
                        break;
                    }
                }
            }else {
                levelData.addAll(model.memberPrivilege);
            }
            // A new adapter is created on each update and receives both the filtered list and the
            // full privilege list.
            levelAdapter=new LeaguerLevelAdapter(this,levelData,model.memberPrivilege,mMallId,model.memberLevel,false);
            levelAdapter.isBinding(model.binding);
            levelListView.setAdapter(levelAdapter);
        }
        // Notes are rebuilt from scratch only when a list is present; a null list keeps the old
        // notes on screen.
        if (model.usageNoteList!=null){
            description.removeAllViews();
            // One 5dp unit drives all spacing. If it converts to 10px, each note gets 10px extra
            // line spacing, 30px left padding, 10px right padding and 5px top and bottom.
            int left= UIUtils.dip2px(this,5);
            for (String note:model.usageNoteList){
                TextView textView=new TextView(this);
                textView.setText(note);
                textView.setLineSpacing(left,1f);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                int halfLeft=left/2;
                textView.setPadding(left*3,halfLeft,left,halfLeft);
                textView.setTextColor(Color.parseColor("#A6A6A6"));
                description.addView(textView);
            }
        }
        // Stored so onClick can decide where the button leads.
        useBtn.setTag(model);
        // Unbound users get a plain coupon heading with the "all" link and arrow hidden and no
        // click target. Bound users get a heading that opens their parking coupons.
        if (!model.binding){
            useBtn.setText("开通/绑定会员即享");
            couponTitle.setText("停车券");
            couponSubTitle.setVisibility(View.GONE);
            couponArraw.setVisibility(View.GONE);
            couponTitleParent.setOnClickListener(null);
        }else {
            useBtn.setText("去缴停车费");
            couponTitle.setText("我的停车券");
            couponSubTitle.setText("全部");
            couponSubTitle.setVisibility(View.VISIBLE);
            couponArraw.setVisibility(View.VISIBLE);
            couponTitleParent.setOnClickListener(this);
        }
        // Coupons are replaced only when the model has a list; a null list keeps the previous
        // coupons on screen.
        if (model.parkingTicket!=null){
            rightsData.clear();
            rightsData.addAll(model.parkingTicket);
            rightsAdapter.isBinding(model.binding);
            rightsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void setPresenter(LeaguerParkCarRightsDetailPresenter presenter) {
        mPresenter= presenter;
    }
    /************************************LeaguerParkCarRightsDetailView method end************************************/

    /************************************Activity lifecycle start************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        LeaguerNavUrls.handleParkCarDetailIntent(getIntent());
        setContentView(R.layout.leaguer_park_car_rights_detail_activity);
        handleIntent();
        initTopBar();
        initViews();
        // The presenter is created only after the views and adapters exist, because updateViews
        // writes into them. The progress dialog shown next is dismissed by cancelProgress.
        setPresenter(new LeaguerParkCarRightsDetailPresenterImpl(this));
        showProgressDialog("");
        mPresenter.loadRightsDetail(mMallId,channel);
    }

    /************************************Activity lifecycle end************************************/

}
