/*
 * Shows whether system notifications are enabled for the app and links to the ROM's permission
 * settings so the user can change that. initActivity binds the top bar and the three text views,
 * and updateButtonStyle then fills those views from NotificationManagerCompat. Because
 * updateButtonStyle runs again in onResume, the labels reflect any change made in the settings
 * screen once the user comes back.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.ariver.util.MJRomUtils;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class MessageSettingActivity extends ScrollActivity {

    private BaseTopBarBusiness tBarBusiness;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvOpenTips;

    private void initActivity(){
        tBarBusiness =  MiaoBarFactory.createTopBarBusiness(this,R.id.message_topbar, BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.setTitle("消息设置");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        tvOpenTips = (TextView) findViewById(R.id.tvOpenTips);

        // Back logs a "GoBack" click with empty properties before closing the screen.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(MessageSettingActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        // Tapping the notification row leaves for the system settings. Any change made there is
        // picked up by the refresh in onResume, not by a callback.
        findViewById(R.id.fl_message_notifycation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MJRomUtils.jump2RomPermissionSetting(MessageSettingActivity.this);
            }
        });
    }

    /**
     * The enabled and disabled cases each set the title, subtitle, status text and a status color,
     * taken from R.color.G or R.color.A. An exception stops the update partway and is only
     * printed.
     */
    private void updateButtonStyle(){
        try {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()){
                tvTitle.setText("接收推送通知");
                tvSubTitle.setText("喵街未打开时");
                tvOpenTips.setText("已开启");
                tvOpenTips.setTextColor(getResources().getColor(R.color.G));
            }else {
                tvTitle.setText("消息通知已关闭");
                tvSubTitle.setText("关闭后,将无法及时收到私聊对话,活动消息,系统消息等消息的通知");
                tvOpenTips.setText("未开启");
                tvOpenTips.setTextColor(getResources().getColor(R.color.A));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActivity looks up its views, and initActivity must run
        // before updateButtonStyle writes to them.
        setContentView(R.layout.activity_message_setting);
        initActivity();
        updateButtonStyle();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateButtonStyle();
    }
}
