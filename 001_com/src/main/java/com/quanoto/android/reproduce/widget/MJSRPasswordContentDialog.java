/*
 * Shows a transparent activity that sizes a fixed box, loads a web card into it and waits for a
 * local broadcast telling it where to go next. onCreate runs initView, initSize and initFragment
 * in that order. The container must be found before it is resized, and the screenshot size must be
 * computed before it is written into the card URL. A broadcast whose JSON detail carries a url
 * opens that url through MegaNavigator, after interceptGoodDetailUrl has tagged goods-detail
 * links, and closes the page. The lifecycle overrides add launch and page tracing around the
 * superclass calls.
 */
package com.quanoto.android.reproduce.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.common.utils.ScreenUtil;
import com.taobao.quatavio.nav.NavUtil;
import com.quanoto.android.mtop.mtopsdk.common.util.StringUtils;
import com.quanoto.android.reproduce.R;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.themis.container.utils.OrangeUtils;
import com.taobao.themis.external.embed.StartParams;
import com.taobao.themis.external.embed.TMSEmbed;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;
import com.umeng.pagesdk.PageManger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享二维码和文字弹窗
 */
public class MJSRPasswordContentDialog extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys: EXTEND_INFO holds the JSON passed into the card URL, CLIP_CONTENT the
     * clipboard text kept in clipContent.
     */
    public static final String EXTEND_INFO = "extendInfo";
    public static final String CLIP_CONTENT = "clipContent";
    // weex容器
    private TMSEmbed card;
    /**
     * Filled from extendInfo's shareUrl, or from its pageUrl when shareUrl is absent or empty;
     * stays empty if the JSON fails to parse.
     */
    private String mUrl = "";
    private MiaoPWDCheckDetiailReceiver mReceiver = null;
    /**
     * Screenshot size in a 750-wide coordinate space, set by initSize and passed to the card as
     * viewWidth and viewHeight.
     */
    private int screenShotWidth;
    private int screenShotHeight;
    private String clipContent;
    private ViewGroup mPasswordViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so the measured span covers the whole creation, and
        // its end call is the last step.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);
        // The same no-animation resource is used for enter and exit so the dialog appears without
        // a transition; finishSelf repeats it on close.
        overridePendingTransition(R.anim.mjsr_act_no_animation, R.anim.mjsr_act_no_animation);
        setContentView(R.layout.mjsr_password_content_dialog);
        // 初始化view
        initView();
        //缩放下大小，最后统一下
        initSize();
        //用容器填充屏幕
        initFragment();


        // Registered only after the card is built. It is unregistered in finish() and again in
        // onDestroy.
        mReceiver = new MiaoPWDCheckDetiailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("miao_pwd_check_detail");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onResume() {
        // Unlike onCreate, the launch trace here comes after super.onResume and passes false as
        // its flag.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);

        PageManger.onTracePageEnd(this, "onResume", true);
    }


    public boolean isTransparent() {
        return true;
    }

    /**
     * Only the close icon has this handler; the click is passed to Sensors tracking after the
     * close check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_close) {
            finishSelf();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.ic_close)).setOnClickListener(this);
        mPasswordViewContainer = findViewById(R.id.lt_screen_content);
    }

    private void initSize() {
        // The box is 290dp wide with a 1.68 height ratio; at a density of 3 that is 870 px by 1461
        // px after truncation.
        float containerWidth = ScreenUtil.dip2px(this, 290);
        float containerHeight = 1.68f * containerWidth;

        float screenHeight = ScreenUtil.getScreenSize(this).heightPixels;
        float screenWidth = ScreenUtil.getScreenSize(this).widthPixels;

        // Keeps the screen's aspect ratio at width 750: a 1080 x 2400 screen gives 750 x 1666, the
        // fraction truncated.
        screenShotHeight = (int) (750 * screenHeight / screenWidth);
        screenShotWidth = 750;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPasswordViewContainer.getLayoutParams();
        layoutParams.width = (int) containerWidth;
        layoutParams.height = (int) containerHeight;
        layoutParams.setMargins(0, 0, 0, 0);
        mPasswordViewContainer.setLayoutParams(layoutParams);

        mPasswordViewContainer.requestLayout();
    }

    private void initFragment() {
        String mShareContent = getIntent().getStringExtra(EXTEND_INFO);
        clipContent = getIntent().getStringExtra(CLIP_CONTENT);
        String template = "share-miaoPWD&wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true&extendInfo=%s&viewWidth=%s&viewHeight=%s";
        // extendInfo is URI-encoded because it is placed inside the pageName value; the width and
        // height fill the last two %s slots as decimal text.
        String shareUrl = String.format(template, Uri.encode(mShareContent), screenShotWidth, screenShotHeight);
        // The host is read from the current environment setting, so the page loads from whichever
        // environment is selected.
        String showUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/clmj/hybrid/miaojieWeex?pageName=" + shareUrl;
        try {
            JSONObject extendInfoJson = new JSONObject(mShareContent);
            if (!extendInfoJson.isNull("shareUrl")) {
                mUrl = extendInfoJson.getString("shareUrl");
            }
            if (StringUtils.isEmpty(mUrl)) {
                if (!extendInfoJson.isNull("pageUrl")) {
                    mUrl = extendInfoJson.getString("pageUrl");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The card belongs to this activity and is destroyed in onDestroy; its root view is
        // attached only after init and render.
        card = new TMSEmbed(this, TMSEmbedSolutionType.WEB_SINGLE_PAGE);
        card.registerRenderListener(new TMSEmbed.IRenderListener() {
            @Override
            public void onRenderSuccess() {
                try {
                    Log.d("mjsr", "mjpassword dialog render success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRenderFailed(String code, String msg) {
                super.onRenderFailed(code, msg);
            }
        });
        StartParams params = new StartParams();
        params.setUrl(showUrl);
        card.init(params);
        card.render();
        // The card fills the box sized in initSize, which is why initSize must run first.
        mPasswordViewContainer.addView(card.getRootView());

    }

    private void finishSelf() {
        overridePendingTransition(R.anim.mjsr_act_no_animation, R.anim.mjsr_act_no_animation);
        finish();
    }

    @Override
    public void finish() {
        // Unregistering here stops broadcasts reaching a finishing page before onDestroy runs.
        super.finish();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Closes only when the event's close flag is true; a false flag is just logged.
     */
    public void onEventMainThread(CloseWXContentDialogEvent event) {
        Log.d("mjsr", "CloseWXContentDialogEvent on call,event.close=" + event.close);
        if (event.close == true) {
            finish();
        }
    }

    public static class CloseWXContentDialogEvent {
        public boolean close;
    }

    /**
     * 上报喵口令识别结果
     */
    public void reportMiaoCodeData(String result) {
    }

    /**
     * 此方法支持拦截商品jump地址，跳转至app商详
     */
    public static String interceptGoodDetailUrl(String url) {
        // Example: with the switch off, "h?pageName=goods-detail&shareKey=s&itemId=9" comes back
        // with "&scene=1001" appended, and with it on, with "&offsiteFlag=1". Any other URL, or
        // one whose parameter map is empty, is returned unchanged. The suffix starts with '&', so
        // it relies on the URL already having a query.
        HashMap<String, String> mHashMap = NavUtil.getParamFromUrl(url);
        if (mHashMap.size() == 0) {
            return url;
        }
        if (!isSupportInterceptGoodDetailUrl()) {
            return (mHashMap.containsKey("pageName") && mHashMap.get("pageName") != null &&
                    mHashMap.get("pageName").equals("goods-detail") &&
                    mHashMap.containsKey("shareKey") && mHashMap.get("shareKey") != null && mHashMap.containsKey("itemId") && mHashMap.get("itemId") != null) ?
                    url + "&scene=1001" : url;
        }
        return (mHashMap.containsKey("pageName") && mHashMap.get("pageName") != null &&
                mHashMap.get("pageName").equals("goods-detail") &&
                mHashMap.containsKey("shareKey") && mHashMap.get("shareKey") != null && mHashMap.containsKey("itemId") && mHashMap.get("itemId") != null) ?
                url + "&offsiteFlag=1" : url;
    }

    private static boolean isSupportInterceptGoodDetailUrl() {
        // Reads the remote switch with a default of "0"; only "1", in any letter case, selects the
        // offsiteFlag suffix.
        String support = OrangeUtils.getConfig("isSupportInterceptGoodDetailUrl", "0");
        return "1".equalsIgnoreCase(support);
    }

    private class MiaoPWDCheckDetiailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The detail extra must be a JSON object with a non-empty url; anything else is
            // ignored, and invalid JSON is only printed, leaving the page open.
            String detailStr = intent.getStringExtra("detail");
            if (TextUtils.isEmpty(detailStr)) return;
            Log.d("mjsr", "get h5 msg::" + detailStr);
            try {
                JSONObject jsonObject = new JSONObject(detailStr);
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // Navigation starts with a listener that overrides nothing, then the url is
                    // reported and the page finished.
                    MegaNavigator.createInstance().openURL(interceptGoodDetailUrl(url), new IMegaNavigatorActionEvents() {});
                    reportMiaoCodeData(url);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the web card created in initFragment; the null check covers a page destroyed
        // before the card was assigned.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (card != null) {
            card.destroy();
        }
    }
}
