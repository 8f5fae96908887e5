/*
 * Shows the coupon discount notes passed in the intent as a serialized DiscountDescInfo. Its
 * rightsNotes items fill one ListView through CouponRuleAdapter, and its generalNotes strings fill
 * a second ListView through CouponRuleDesAdapter. initViews binds both adapters to the activity's
 * own lists, and getBundleData then copies entries into those lists and notifies the adapters, so
 * initViews has to run first.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.CouponRuleAdapter;
import com.taobao.quatavio.adapter.CouponRuleDesAdapter;
import com.taobao.quatavio.business.DescItemsInfo;
import com.taobao.quatavio.business.DiscountDescInfo;

import java.util.ArrayList;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class PayCouponDesActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;
    private ListView mListView;
    private ListView ruleListView;
    private CouponRuleAdapter couponRuleAdapter;
    private CouponRuleDesAdapter couponRuleDesAdapter;
    /**
     * These two lists are the adapters' backing data. They start empty and are filled only by
     * getBundleData.
     */
    private ArrayList<DescItemsInfo> mDescItemsInfos = new ArrayList<DescItemsInfo>();
    private ArrayList<String> data = new ArrayList<String>();
    private DiscountDescInfo discountDescInfo;
    public static final String DESC_DIS="desc_dis";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paycoupon);

        // Must come before getBundleData, which calls notifyDataSetChanged on the adapters created
        // here.
        initViews();

        getBundleData();

    }

    private void initViews(){
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.coupon_rule_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tBarBusiness.setTitle("优惠说明");
        mListView = (ListView)findViewById(R.id.coupon_rule_listview);
        couponRuleAdapter = new CouponRuleAdapter(this,mDescItemsInfos);
        mListView.setAdapter(couponRuleAdapter);

        ruleListView = (ListView)findViewById(R.id.rule_listview);
        couponRuleDesAdapter = new CouponRuleDesAdapter(this,data);
        ruleListView.setAdapter(couponRuleDesAdapter);
    }

    private void getBundleData(){
        // Without the extra the cast yields null, and both lists stay empty.
        discountDescInfo = (DiscountDescInfo) getIntent().getSerializableExtra(DESC_DIS);

        if(discountDescInfo != null){
            ArrayList<DescItemsInfo> list = discountDescInfo.rightsNotes;
            if(list!=null && list.size()>0){
                // The list is cleared before copying, so the rights notes appear exactly once even
                // though the adapter already holds this list.
                mDescItemsInfos.clear();
                for(int i=0;i<list.size();i++){
                    mDescItemsInfos.add(list.get(i));
                }
                if(mDescItemsInfos.size()>0)
                    couponRuleAdapter.notifyDataSetChanged();
            }

            DiscountDescInfo.GeneralNotes generalNotes = discountDescInfo.generalNotes;
            // Each note string is appended in order. For example, three notes give three rows in
            // the rule list after a single notify.
            if(generalNotes.notes!=null && generalNotes.notes.size()>0){
                for(int i=0;i<generalNotes.notes.size();i++){
                    data.add(generalNotes.notes.get(i));
                }
                if(data.size()>0){
                    couponRuleDesAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
