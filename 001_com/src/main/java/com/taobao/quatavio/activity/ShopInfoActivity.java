/*
 * Shows one shop's details (logo, name, average price for food shops, tags, address, phone
 * numbers, description and a qualification entry) from a MallListInfo.MallItemInfo passed in the
 * launching intent. onCreate reads the intent through initDate, then binds views in initViewById
 * and fills them in initView, in that order, because initView uses both the views and the parsed
 * data. Tag chips are added later, in onWindowFocusChanged, since that needs the content layout's
 * measured width. Clicks on address, phone and qualification rows come back to onClick, which logs
 * a tracking event with the mall and shop ids and either shows a phone picker dialog or opens a
 * Weex page.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.fragment.CallPhoneDialogFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.ShopTagTextView;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class ShopInfoActivity extends ScrollActivity implements View.OnClickListener {


    /**
     * Set after the first window-focus pass so tag chips are built once, not on every focus
     * change.
     */
    private boolean isShow = false;
    private LinearLayout mContentLayout;

    private CallPhoneDialogFragment mCallPhoneDialogFragment;

    /**
     * topbar
     */
    private BaseTopBarBusiness tBarBusiness;

    /**
     * 数据
     */
    private ArrayList<String> phoneNumbers;
    /**
     * Intent extra key for the mall id, read as a long that defaults to 0 when absent.
     */
    public static final String ShopMallKey = "ShopMallKey";
    /**
     * Intent extra key for the parcelable shop info; without it the activity finishes at once.
     */
    public static final String ShopInfoKey = "ShopInfoKey";
    private long mMallId;
    private MallListInfo.MallItemInfo mShopInfo;
    private String[] mTags;
    private String shopCertificateUrl = "";
    /*
     * 基本信息布局
     */
    private LinearLayout mTagLayout;

    /*
     * 地址布局
     */
    private LinearLayout mAddressLayout;

    /*
     * 电话布局
     */
    private LinearLayout mPhoneLayout;

    /*
     * 简介布局
     */
    private LinearLayout mIntroduceLayout;

    /*
     * 资质布局
     */
    private LinearLayout mCertificateLayout;

    /*
     *  人均消费布局
     */
    private LinearLayout mPriceLayout;

    /*
     * 商铺logo
     */
    private MJUrlImageView mLogo;
    /*
     * 商铺名称
     */
    private TextView mShopName;
    /*
     * 人均消费
     */
    private TextView mShopPrice;

    /*
     * 商铺地址
     */
    private TextView mAddressText;

    /*
     * 商铺联系电话
     */
    private TextView mPhoneText;

    /*
     * 商铺简介
     */
    private TextView mIntroduceText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopinfo);
        // Views are only set up when the shop info is present; otherwise initDate has already
        // called finish().
        if (initDate()) {
            //初始化布局
            initViewById();
            initView();
        }
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isShow) {
            //显示标签
            int mLayoutWidth = mContentLayout.getWidth();
            if (null != mTags && mTags.length > 0) {
                mTagLayout.setVisibility(View.VISIBLE);
                int w = 0;
                for (String tag : mTags) {
                    ShopTagTextView mTagView = new ShopTagTextView(this);
                    mTagView.setText(tag);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置margin
                    params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.common_margin_5), 0);
                    mTagView.setLayoutParams(params);
                    // A measure spec of 0 is UNSPECIFIED with size 0, so this yields the chip's
                    // natural width before it is attached.
                    mTagView.measure(0, 0);
                    w += (mTagView.getMeasuredWidth() + (int) getResources().getDimension(R.dimen.common_margin_5));
                    // Chips stop at the first one that would overflow, and later shorter tags are
                    // not tried. For example, with width 300 and chips of 80 plus a margin of 10,
                    // the totals run 90, 180, 270, 360, so three chips are added.
                    if (w >= mLayoutWidth) {
                        break;
                    }
                    mTagLayout.addView(mTagView);
                    mTagView.requestLayout();
                }
            } else {
                mTagLayout.setVisibility(View.GONE);
            }
            isShow = true;
        }
    }

    /**
     * Returns false and finishes when no shop info arrived; mTags stays null when there are no
     * attributes or the tag string is empty, which hides the tag row later.
     */
    private boolean initDate() {
        mMallId = getIntent().getLongExtra(ShopMallKey, 0);
        mShopInfo = (MallListInfo.MallItemInfo) getIntent().getParcelableExtra(ShopInfoKey);
        if (mShopInfo == null) {
            finish();
            return false;
        } else {
            if (null != mShopInfo.attributes && !TextUtils.isEmpty(mShopInfo.attributes.tag)) {
                // A tag string "a,b,c" becomes three chips.
                mTags = mShopInfo.attributes.tag.split(",");
            }
        }
        return true;
    }

    private void initViewById() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.t_top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        mLogo = findViewById(R.id.iv_icon);
        mShopName = findViewById(R.id.tv_name);
        mPriceLayout = findViewById(R.id.lt_price);
        mShopPrice = findViewById(R.id.tv_price);
        mTagLayout = findViewById(R.id.lt_tags);
        mAddressLayout = findViewById(R.id.lt_address);
        mAddressText = findViewById(R.id.tv_address);
        mPhoneLayout = findViewById(R.id.lt_phone);
        mPhoneText = findViewById(R.id.tv_phone);
        mIntroduceLayout = findViewById(R.id.lt_introduce);
        mIntroduceText = findViewById(R.id.tv_introduce);
        mContentLayout = findViewById(R.id.lt_content);
        mCertificateLayout = findViewById(R.id.btn_certificate);

    }

    private void initView() {

        mCallPhoneDialogFragment = new CallPhoneDialogFragment();


        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle(getResources().getString(R.string.shop_shopinfo));
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClicked(ShopInfoActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        //商家logo
        if (!TextUtils.isEmpty(mShopInfo.logoUrl)) {
            mLogo.setImageUrl(mShopInfo.logoUrl);
        }
        //商家名称
        if (!TextUtils.isEmpty(mShopInfo.name)) {
            mShopName.setText(mShopInfo.name);
        }

        //人均消费
        float averagePrice = null != mShopInfo.attributes ? mShopInfo.attributes.averagePrice : 0;
        if (mShopInfo.isFoodShop) {
            mPriceLayout.setVisibility(View.VISIBLE);
            if (averagePrice == 0) {
                mShopPrice.setText("-");
            } else {
                mShopPrice.setText(getString(R.string.shop_price, averagePrice));
            }
        } else {
            mPriceLayout.setVisibility(View.GONE);
        }
        //商家地址
        if (!TextUtils.isEmpty(mShopInfo.address)) {
            mAddressLayout.setVisibility(View.VISIBLE);
            mAddressText.setText(mShopInfo.address);
            mAddressLayout.setOnClickListener(this);
        } else {
            mAddressLayout.setVisibility(View.GONE);
        }

        //电话
        if (!TextUtils.isEmpty(mShopInfo.phone)) {
            mPhoneLayout.setVisibility(View.VISIBLE);
            phoneNumbers = new ArrayList<>();
            // "123,456" yields two numbers, and only the first is shown in the row. split drops
            // trailing empty strings, but a leading comma gives an empty first entry, which leaves
            // the text unset.
            if (mShopInfo.phone.contains(",")) {
                String[] phones = mShopInfo.phone.split(",");
                for (String phone : phones) {
                    phoneNumbers.add(phone);
                }
            } else {
                phoneNumbers.add(mShopInfo.phone);
            }
            String phone = phoneNumbers.get(0);
            if (!TextUtils.isEmpty(phone)) {
                mPhoneText.setText(phone);
            }
            mPhoneLayout.setOnClickListener(this);
        } else {
            mPhoneLayout.setVisibility(View.GONE);
        }

        //简介
        if (null != mShopInfo.brandInfo) {
            String brandInfo = mShopInfo.brandInfo.brandDesc;
            if (!TextUtils.isEmpty(brandInfo)) {
                mIntroduceText.setText(brandInfo);
            } else {
                mIntroduceText.setText(R.string.shop_no_desc);
            }
        } else {
            mIntroduceText.setText(R.string.shop_no_desc);
        }

        //商家资质 开关控制是否展示
        if (SystemUtil.greaterOrEqualThanVersion(OrangeConfigUtil.getConfig("ShopCertificateWeex",
                "10000.0.0"))) {
            mCertificateLayout.setVisibility(View.VISIBLE);
            mCertificateLayout.setOnClickListener(this);
        } else {
            mCertificateLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.lt_address) {
            String mapId = getIntent().getStringExtra("MAP_ID");
            // The address click logs and navigates only when the intent carries no MAP_ID.
            if (TextUtils.isEmpty(mapId)) {
                TBSUtil.ctrlClicked(this, "ShopNav", getCommonPropertie());
                indoorNav();
            }
        } else if (id == R.id.lt_phone) {
            TBSUtil.ctrlClicked(this, "ShopCall", getCommonPropertie());
            callPhone();
        } else if (id == R.id.btn_certificate) {
            // Builds the Weex page URL from the environment base plus the mall id and this shop's
            // id.
            NavUtil.startWithUrl(this, CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "")
                    + "store-qualification&wh_weex=true&mallId=" + mMallId + "&storeId=" + mShopInfo.id);
        }
    }


    /**
     * 电话号码选择
     */
    private void callPhone() {
        //使用系统的电话功能,先调用电话号码,再确定是否拨打
        if (!mCallPhoneDialogFragment.isAdded()) {
            if (null != phoneNumbers && phoneNumbers.size() > 0) {
                mCallPhoneDialogFragment.setPhoneNumbers(phoneNumbers);
                mCallPhoneDialogFragment.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * indoor nav
     */
    private void indoorNav() {
        if (null != mShopInfo) {

            if (null == mShopInfo.attributes) {
            }

        }
    }

    /**
     * Both ids are sent as strings for the tracking event.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", mMallId + "");
        properties.put("shopId", mShopInfo.id + "");
        return properties;
    }

}
