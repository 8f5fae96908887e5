/*
 * Chat management screen with a top bar whose left button goes back, and a row that opens
 * ChatShieldListActivity. Both the back button and the row record a click event through TBSUtil
 * before acting.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class MiaodaManagerActivity extends ScrollActivity {
    private BaseTopBarBusiness tBarBusiness;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaoda_manager);
        initViews();
    }

    @Override
    public String getUTPageName() {
        // Page name under which TBSUtil click events from this screen are grouped.
        return "Page_MTalksManage";
    }

    private void initViews() {
        // Builds the top bar inside R.id.topbar. Only the first of the five visibility flags is
        // true, and the left button is then wired to log "GoBack" and finish.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.topbar, BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClicked(MiaodaManagerActivity.this,"GoBack",properties);
                finish();
            }
        });
        tBarBusiness.setTitle("管理");
        findViewById(R.id.manager_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                // The event is logged before the shield list activity starts.
                TBSUtil.ctrlClicked(MiaodaManagerActivity.this,"MutesManage",properties);
                Intent intent = new Intent(MiaodaManagerActivity.this, ChatShieldListActivity.class);
                startActivity(intent);
            }
        });
    }
}
