/*
 * Shows the app's about screen with three pieces. The top bar's left item logs a GoBack click and
 * then finishes the activity. A label shows the full app version from CommonUtil. The logo toggles
 * manual logging after a burst of fast taps, tracked in two fields shared across clicks: the last
 * tap time and a running count.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.Properties;

public class AboutActivity extends ScrollActivity {
    private TopBar topBar;
    private TextView appVersion;

    /**
     * Count of consecutive logo taps that each come within MIN_CLICK_INTERVAL of the previous one;
     * a slower tap resets it to 0.
     */
    private int mSecretNumber = 0;
    private long mLastClickTime;
    // 快速点击时间间隔
    private static final long MIN_CLICK_INTERVAL = 600;

    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        StatusBarUtil.setColorNoTranslucent(this, this.getResources().getColor(R.color.white));
    }

    private void initViews() {
        /**初始化顶部bar*/
        topBar = (TopBar) findViewById(R.id.about_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(AboutActivity.this,"GoBack",new Properties());
                AboutActivity.this.finish();
            }
        });
        topBar.setTitle("关于");
        appVersion = (TextView) findViewById(R.id.versionName);
        appVersion.setText("版本:v" + CommonUtil.GetAllAppVersion(this));

        findViewById(R.id.logoImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //连续快速点击
                long current = SystemClock.uptimeMillis();
                // Gaps are measured with uptimeMillis. The first tap of a burst has a large gap
                // and only resets the count, so it takes eight more taps, each under 600 ms after
                // the last, to reach 8. Example: taps at 1000, 1400 and 1800 ms give two gaps of
                // 400 ms, counting 1 then 2.
                long elapsed = current - mLastClickTime;
                mLastClickTime = current;
                // 两次点击间隔小于MIN_CLICK_INTERVAL则累计，快速点击到第8次时切换日志开关
                if (elapsed < MIN_CLICK_INTERVAL) {
                    mSecretNumber++;

                    // Fires once per burst: further fast taps push the count past 8 without
                    // toggling again.
                    if (8 == mSecretNumber) {
                        if (LogUtil.isManualLogable()) {
                            ViewUtil.showToast("关闭日志");
                        } else {
                            ViewUtil.showToast("打开日志");
                        }
                        LogUtil.setManualLogable(!LogUtil.isManualLogable());
                    }

                } else {
                    mSecretNumber = 0;
                }
            }
        });
    }
}
