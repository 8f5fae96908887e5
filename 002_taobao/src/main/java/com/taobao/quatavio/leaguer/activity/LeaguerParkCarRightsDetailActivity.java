/*
 * Shows a mall's parking privileges to a member and sends them on to pay for parking, to their
 * parking coupons, or to open or bind a membership. onCreate reads the mall id and channel from
 * the intent, builds the views, installs a LeaguerParkCarRightsDetailPresenterImpl and asks it to
 * load the details behind a progress dialog. The presenter reports back through the view
 * interface: cancelProgress closes the dialog and updateViews fills the banner, the level list,
 * the usage notes, the button texts and the coupon list. A SuccesOpenBindCardEvent for the same
 * mall triggers the same load again.
 */
package com.taobao.quatavio.leaguer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.quatavio.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerLevelAdapter;
import com.taobao.quatavio.leaguer.adapter.LeaguerParkCarCouponAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerParkCarRightsDetailPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerParkCarRightsDetailPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerParkCarRightsDetailView;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.leaguer.activity.LeaguerOpenOrBandActivity_;

public class LeaguerParkCarRightsDetailActivity extends ScrollActivity implements LeaguerParkCarRightsDetailView {
    private MJUrlImageView picture;

    private LinearLayout description;

    private Button useBtn;

    private View couponTitleParent;

    private TextView couponTitle;

    private TextView couponSubTitle;

    private ImageView couponArraw;
    private InnerListView rightsListView;

    private InnerListView levelListView;

    /**
     * The adapter is given this list object once in initViews, so updateViews refills it in place
     * and notifies the adapter; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkTicket> rightsData = new ArrayList<>();
    /**
     * Refilled on every update, and a new LeaguerLevelAdapter is built over it each time, so no
     * adapter keeps an outdated reference to it.
     */
    private ArrayList<ParkingPrivilegesDetailService.ParkingRights> levelData = new ArrayList<>();

    private LeaguerParkCarCouponAdapter rightsAdapter;
    private LeaguerLevelAdapter levelAdapter;

    private TopBar mTopBar;
    /**
     * Falls back to 0 when the intent has no "mall_id_key" extra; that value is passed both to the
     * load request and to the adapters.
     */
    private long mMallId;
    private String channel;

    private LeaguerParkCarRightsDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before handleIntent, so the extras are read only after this helper has handled the
        // incoming intent.
        LeaguerNavUrls.handleParkCarDetailIntent(getIntent());
        setContentView(R.layout.leaguer_park_car_rights_detail_activity);
        // handleIntent must come before initViews, because the coupon adapter is built with
        // mMallId and would otherwise get 0.
        handleIntent();
        initTopBar();
        initViews();
        // The presenter has to be set before the load call on the next lines, since
        // loadRightsDetail is invoked on mPresenter.
        setPresenter(new LeaguerParkCarRightsDetailPresenterImpl(this));
        showProgressDialog("");
        mPresenter.loadRightsDetail(mMallId, channel);
    }

    private void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
                finish();
            }
        });
        mTopBar.setTitle("停车特权");
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mMallId = intent.getLongExtra("mall_id_key", 0);
        channel = intent.getStringExtra("channel");
    }

    private void initViews() {
        picture = (MJUrlImageView) findViewById(R.id.picture);
        description = (LinearLayout) findViewById(R.id.list);
        useBtn = (Button) findViewById(R.id.use_btn);
        couponTitleParent = findViewById(R.id.coupon_title_parent);
        couponTitle = (TextView) findViewById(R.id.coupon_title);
        couponSubTitle = (TextView) findViewById(R.id.all_coupon);
        couponArraw = (ImageView) findViewById(R.id.suit_arraw);
        rightsListView = (InnerListView) findViewById(R.id.rights_listview);
        levelListView = (InnerListView) findViewById(R.id.level_listview);
        // The activity itself is the click listener; onClick below tells the button apart from the
        // coupon header by view id.
        useBtn.setOnClickListener(this);

        rightsAdapter = new LeaguerParkCarCouponAdapter(this, rightsData, mMallId);
        rightsListView.setAdapter(rightsAdapter);
    }

    @Override
    public void cancelProgress() {
        dismissProgressDialog();
    }

    @Override
    public void updateViews(ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model) {
        if (!TextUtils.isEmpty(model.banner)) {
            picture.setErrorId(R.drawable.default_image_5x2);
            picture.setImageUrl(model.banner);
        }
        // When bound, only the first privilege whose level equals memberLevel is shown. For levels
        // 1, 2 and 3 with memberLevel 2, only the level-2 entry remains, and if no level matches
        // the list stays empty. When not bound, every level is listed.
        if (model.memberPrivilege != null) {
            levelData.clear();
            if (model.binding) {
                for (int i = 0; i < model.memberPrivilege.size(); i++) {
                    if (model.memberPrivilege.get(i).level == model.memberLevel) {
                        levelData.add(model.memberPrivilege.get(i));
                        break;
                    }
                }
            } else {
                levelData.addAll(model.memberPrivilege);
            }
            // The full memberPrivilege list goes to the adapter along with the filtered levelData,
            // together with the member level and the binding flag.
            levelAdapter = new LeaguerLevelAdapter(this, levelData, model.memberPrivilege, mMallId, model.memberLevel, false);
            levelAdapter.isBinding(model.binding);
            levelListView.setAdapter(levelAdapter);
        }

        if (model.usageNoteList != null) {
            // Clearing the container first means a reload replaces the old notes instead of
            // appending a second copy.
            description.removeAllViews();
            // The 5dp gap is turned into pixels once and reused. At 3x density that gives 15px, so
            // each note gets 45px on the left, 15px on the right and 7px above and below after
            // integer halving.
            int padding = UIUtils.dip2px(this, 5);
            for (String content : model.usageNoteList) {
                TextView textView = new TextView(this);
                textView.setText(content);
                textView.setLineSpacing(padding, 1.f);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setPadding(3 * padding, padding / 2, padding, padding / 2);
                textView.setTextColor(Color.parseColor("#A6A6A6"));
                description.addView(textView);
            }
        }

        // The model is stored on the button so that onClick can pick the target page from the
        // latest data, without keeping it in a field.
        useBtn.setTag(model);
        if (!model.binding) {
            useBtn.setText("开通/绑定会员即享");
            couponTitle.setText("停车券");
            couponSubTitle.setVisibility(View.GONE);
            couponArraw.setVisibility(View.GONE);
            // With no binding, the coupon header loses its listener as well as its "all" label and
            // arrow, so tapping it opens nothing.
            couponTitleParent.setOnClickListener(null);
        } else {
            useBtn.setText("去缴停车费");
            couponTitle.setText("我的停车券");
            couponSubTitle.setText("全部");
            couponSubTitle.setVisibility(View.VISIBLE);
            couponArraw.setVisibility(View.VISIBLE);
            couponTitleParent.setOnClickListener(this);
        }
        if (model.parkingTicket != null) {
            // The coupon list is replaced only when the response carries parkingTicket; a null
            // list keeps the tickets from the previous load.
            rightsData.clear();
            rightsData.addAll(model.parkingTicket);
            rightsAdapter.isBinding(model.binding);
            rightsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.coupon_title_parent) {
            Bundle bundle = new Bundle();
            // The card-package page gets the "COUPONTYPE" key with the value "parking".
            bundle.putString(COUPONTYPE, "parking");
            NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard", bundle);
        } else if (id == R.id.use_btn) {
            ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel model = (ParkingPrivilegesDetailService.ParkingPrivilegesDetailModel) v.getTag();
            // The tag is null until updateViews has run, so taps made before the data arrives are
            // ignored.
            if (model != null) {
                // Bound members go to the parking-fee page with both the mall id and gdBuildingId.
                // Unbound members whose phone matches go to the membership-card page, and all
                // other unbound members go to LeaguerOpenOrBandActivity_. Both unbound paths log a
                // "ParkingRightsGet" click first.
                if(model.binding){
                    //去停车缴费
                    NavUtil.startWithUrl(thisActivity, "miaojie://tool/parkfee?mallId=" + mMallId + "&gdMallId=" + model.gdBuildingId);
                } else if (model.phoneMatch) {
                    Properties properties = new Properties();
                    properties.put("mallId", mMallId + "");
                    TBSUtil.ctrlClicked(thisActivity, "ParkingRightsGet", properties);
                    NavUtil.startWithUrl(thisActivity, "miaojie://membership/membershipCard?mallId=" + mMallId);
                } else {
                    Properties properties = new Properties();
                    properties.put("mallId", mMallId + "");
                    TBSUtil.ctrlClicked(thisActivity, "ParkingRightsGet", properties);
                    LeaguerOpenOrBandActivity_.intent(this).mallId(mMallId).start();
                }
            }
        }
    }

    @Override
    public void setPresenter(LeaguerParkCarRightsDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void onEventMainThread(SuccesOpenBindCardEvent event) {//开通绑定成功
        LogUtil.logD("onEventMainThread SuccesOpenBindCardEvent " + event.memberInfo.mallId);
        // Events for other malls, or ones that arrive while the activity is finishing, are
        // ignored. The reload shows no progress dialog of its own.
        if (!this.isFinishing() && event.memberInfo.mallId == mMallId) {
            mPresenter.loadRightsDetail(mMallId, channel);
        }
    }
    public final static String COUPONTYPE = "COUPONTYPE";
}
