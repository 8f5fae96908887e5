/*
 * Shows a Weex page inside a fixed-size panel over a transparent activity, with a close button.
 * `onCreate` registers on EventBus, and then the order of calls matters. `initView` finds the
 * container, `initSize` sizes it and stores its width and height in Weex units, and `initFragment`
 * writes those sizes into the page URL. `initFragment` also takes a share or page URL from
 * extendInfo for page tracking. An `H5MsgEvent` can open a goods detail page and close the panel,
 * and a `CloseWXContentDialogEvent` can close it directly.
 */
package com.taobao.quatavio.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Properties;

import mtopsdk.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class WXContentDialog extends BaseActivity implements View.OnClickListener {

    public static final String EXTEND_INFO = "extendInfo";
    public static final String CLIP_CONTENT = "clipContent";

    private ViewGroup mWXFragmentContainer;
    private String mUrl;
    private String clipContent;

    private int screenShotHeight;
    private int screenShotWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        setContentView(R.layout.activity_wxcontent_dialog);
        // The guard stops a second registration from failing when the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initSize();
        initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initFragment() {

        String extendInfo = getIntent().getStringExtra(EXTEND_INFO);
        clipContent = getIntent().getStringExtra(CLIP_CONTENT);
        // The parameters are appended straight after the configured base URL. The booleans
        // concatenate as "true", and extendInfo is URI-encoded because it holds JSON.
        String params = "share-miaoPWD" + "&wh_weex=" + true + "&wx_navbar_transparent=" + true + "&wx_navbar_hidden=" + true +
                "&" + EXTEND_INFO + "=" + Uri.encode(extendInfo) + "&viewWidth=" + screenShotWidth + "&viewHeight=" + screenShotHeight;
        String url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "") + params;
        Fragment fragment = WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.lt_screen_content, fragment);
        fragmentTransaction.commit();

        // Prefers "shareUrl" and falls back to "pageUrl". If neither is present, `mUrl` stays
        // null, and JSON errors are only logged.
        try {
            JSONObject object = new JSONObject(extendInfo);
            if (!object.isNull("shareUrl")) {
                mUrl = object.getString("shareUrl");
            }
            if (StringUtils.isEmpty(mUrl) && !object.isNull("pageUrl")) {
                mUrl = object.getString("pageUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initSize() {

        float width = UIUtils.dip2px(this, 290);
        // The height is 1.68 times the width. For example, a width of 870 px gives a height of
        // 1461.6, which is cast to 1461.
        float height = width * 1.68f;
        // The Weex-unit sizes go into the page URL, while the layout below uses real pixels.
        screenShotHeight = (int) WXViewUtils.getWeexPxByReal(height);
        screenShotWidth = (int) WXViewUtils.getWeexPxByReal(width);
        // The cast requires the container's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                mWXFragmentContainer.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        layoutParams.setMargins(0, 0, 0, 0);
        mWXFragmentContainer.setLayoutParams(layoutParams);
        mWXFragmentContainer.requestLayout();
    }

    private void initView() {
        ImageView closeImg = findViewById(R.id.ic_close);
        closeImg.setOnClickListener(this);
        mWXFragmentContainer = findViewById(R.id.lt_screen_content);
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_close:
                finishSelf();
                break;
            default:
                break;
        }
    }

    private void finishSelf() {
        // Exits without animation, matching the entry in `onCreate`.
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
        finish();
    }

    /**
     * Expects {"action":...,"data":{"url":...}}. A missing "data" object throws JSONException,
     * which is logged. The page acts only on "miao_pwd_check_detail" with a non-empty url: it
     * opens the intercepted detail URL, reports the click and closes.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(event.data);
            String action = object.optString("action");
            JSONObject data = object.getJSONObject("data");
            final String url = data.optString("url");

            if ("miao_pwd_check_detail".equalsIgnoreCase(action) && !TextUtils.isEmpty(url)) {
                NavUtil.startWithUrl(WXContentDialog.this, NavUrls.interceptGoodDetailUrl(url));
                reportMiaoCodeData(url);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // Concatenation turns a null into "null" text. `Properties` accepts that, whereas a null
        // value would throw.
        properties.put("url",""+mUrl);
        properties.put("mWord",""+clipContent);
        TBSUtil.updatePage(this, "Page_MWord");
        TBSUtil.updatePageProperties(this,properties);
    }

    public void reportMiaoCodeData(String url) {
        try {
            Properties properties = new Properties();
            // `Properties` is a `Hashtable` and throws on a null value, such as an absent
            // `clipContent`. The catch logs this, and the click is then not reported.
            properties.put("url_p", url);
            properties.put("mWord", clipContent);
            TBSUtil.ctrlClickedRN("Page_MWord", "MWordEnter", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(CloseWXContentDialogEvent event){
        // `close` defaults to false, so a sender must set it before posting or nothing happens.
        if(event.close){
            finish();
        }
    }

    public static class CloseWXContentDialogEvent {
        public boolean close;
    }
}
