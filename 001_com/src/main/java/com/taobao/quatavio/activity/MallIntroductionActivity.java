/*
 * Shows one mall's information page: banner image, phone numbers, address and opening time, with
 * the mall name as the top bar title. onCreate calls initData, initView and setViewData in that
 * order. setViewData reads the MallInfoDetail taken from the Intent extras and writes it into
 * views that initView looks up. If no mall object arrives, the views stay empty and a failure
 * toast is shown.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * 商场信息页
 */

public class MallIntroductionActivity extends ScrollActivity {

    private MJUrlImageView mallIntroductionImageView;

    private TextView phoneNumberTextView;

    private TextView phoneTextView;

    private TextView addressTextView;

    private TextView timeTextViwe;

    /**
     * Mall details read from the Intent's mall_name_key extra; null when the extras or the entry
     * are absent, a case that setViewData, initView and onResume each check.
     */
    private MallDetailResult2.MallInfoDetail mallInfo;

    /**
     * topber相关
     */
    private BaseTopBarBusiness tBarBusiness;

    /**
     * A phone string containing a comma is split: the first part goes to phoneTextView and the
     * second to phoneNumberTextView, and any further parts are ignored. For example, 123,456 shows
     * 123 and 456. The opening time is appended to a fixed label, or nothing is appended when the
     * time is empty.
     */
    private void setViewData() {
        if (mallInfo == null) {
            ViewUtil.showToast(getString(R.string.mall_item_failed));
            return;
        }
        if (!TextUtils.isEmpty(mallInfo.phone)) {
            if (mallInfo.phone.contains(",")) {
                String[] phones = mallInfo.phone.split(",");
                phoneTextView.setText(phones[0]);
                if (phones.length > 1) {
                    phoneNumberTextView.setText(phones[1]);
                }
            } else {
                phoneTextView.setText(mallInfo.phone);
            }
        }
        mallIntroductionImageView.setImageUrl(mallInfo.bannerUrl);
        addressTextView.setText(mallInfo.address);
        timeTextViwe.setText(getResources().getString(R.string.mall_message_time_txt) + (!TextUtils.isEmpty(mallInfo.openTime) ? mallInfo.openTime : ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_mall_introduction);
        initData();
        initView();
        setViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // The mall's belong field is reported as the page's mallId, or "0" when no details
        // arrived.
        if (mallInfo != null) {
            properties.put("mallId", mallInfo.belong + "");
        } else {
            properties.put("mallId", "0");
        }
        TBSUtil.updatePageProperties(this, properties);
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mallInfo = (MallDetailResult2.MallInfoDetail) bundle.getSerializable("mall_name_key");
        }
    }

    public void initView() {
        tBarBusiness = (BaseTopBarBusiness) MiaoBarFactory.createTopBarBusiness(this, R.id.tp_introduction_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        // The top bar's left button sends a GoBack event and then closes the page.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(MallIntroductionActivity.this,"GoBack",new Properties());
                finishActivty();
            }
        });
        // The title is set only when mall details exist, otherwise the top bar keeps its default
        // title.
        if (mallInfo != null)
            tBarBusiness.setTitle(mallInfo.name);

        mallIntroductionImageView = (MJUrlImageView) findViewById(R.id.bg_mall_introduction_logo_img);
        phoneNumberTextView = (TextView) findViewById(R.id.t_phone_number_view);
        phoneTextView = (TextView) findViewById(R.id.t_phone_text_view);
        addressTextView = (TextView) findViewById(R.id.t_address_text_view);
        timeTextViwe = (TextView) findViewById(R.id.t_time_text_view);
    }

    /**
     * Only finishes the activity; it is called by the top bar's left button.
     */
    public void finishActivty() {
        finish();
    }
}
