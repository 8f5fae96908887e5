/*
 * Shows a URL as a bottom sheet over a transparent activity, hosting either an H5 fragment or a
 * weex fragment. handleIntent reads the URL and its query options before onCreate builds the
 * views, so the mask, close button, height and title settings are ready when they are wired.
 * onCreate sizes the sheet, adds the chosen fragment and slides the sheet up, and finish slides it
 * down. While the sheet is open, H5MsgEvent messages can close it with a result for the caller or
 * forward their data as AstoreWeexPopupEvent.
 */
package com.taobao.quatavio.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.model.AstoreWeexPopupEvent;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

public class WeexOrH5DialogActivity extends BaseActivity {

    public static String BUNDLE_URL = "arg_bundle_url";
    public static String INLET = "INLET";
    public static final int RequestCode = 1002;

    public static final String K_DeliveryTimePopupData = "DeliveryTimePopupData";
    public static final String WeexDialogResultData = "WeexDialogResultData";
    public static final String K_isH5 = "K_isH5";
    public static final String K_Title = "K_Title";


    private String url;
    private String inlet;
    /**
     * These defaults hold only if handleIntent's try block throws before reaching them; a parsed
     * URL that lacks maskClickHide or hasClose sets them to false, because
     * Boolean.parseBoolean(null) is false.
     */
    private boolean maskClickHide = true;
    private boolean hasClose = false;
    private int popupH = 600;
    private boolean isH5 = false;
    private String mTitle = null;

    @Override
    public boolean isTransparent() {
        return true;
    }

    private void handleIntent(Intent intent){
        if (intent == null)
            return;
        url = intent.getStringExtra(BUNDLE_URL);
        inlet = intent.getStringExtra(INLET);
        // If parsing throws, for example when popupH is not a number, the catch skips the rest of
        // the block, so hasClose and mTitle keep their earlier values.
        try{
            Uri u = Uri.parse(url);
            //maskClickHide 是否点击背景区域收起
            maskClickHide = Boolean.parseBoolean(u.getQueryParameter("maskClickHide"));
            //高度，默认600
            if(!TextUtils.isEmpty(u.getQueryParameter("popupH"))){
                popupH = Integer.parseInt(u.getQueryParameter("popupH"));
            }
            //是否显示关闭按钮，默认不显示
            hasClose = Boolean.parseBoolean(u.getQueryParameter("hasClose"));
            //显示标题
            mTitle = u.getQueryParameter("titleStr");
        }catch (Exception e){}
        // This fallback runs after the query options were read, so a URL supplied only as intent
        // data is loaded without its popupH, maskClickHide, hasClose or titleStr being applied.
        if(TextUtils.isEmpty(url)){
            url = intent.getDataString();
        }
        H5CommonActivity.handlerKeywordSupport(this,url);
    }

    @Override
    public void finish() {
        super.finish();
        // The mask's background is cleared as the activity closes, and overridePendingTransition,
        // called right after finish, sets the animation for the closing activity.
        if(maskLayout != null)
            maskLayout.setBackgroundColor(Color.TRANSPARENT);
        overridePendingTransition(R.anim.slide_bottom_in,R.anim.slide_bottom_out);

    }

    private FrameLayout maskLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent must run first because the mask listener, the close button and the sheet
        // height all read the fields it sets.
        handleIntent(getIntent());
        setContentView(R.layout.activity_wx_dialog);
        maskLayout = (FrameLayout) findViewById(R.id.mask_layout);
        if (maskClickHide) {
            maskLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WeexOrH5DialogActivity.this.finish();
                }
            });
        }

        // With no URL the activity shows only the mask, which still closes it when maskClickHide
        // is set.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
        btnClose.setVisibility(View.GONE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeexOrH5DialogActivity.this.finish();
            }
        });
        if (hasClose) {
            btnClose.setVisibility(View.VISIBLE);
        }

        String dt = getIntent().getStringExtra(K_DeliveryTimePopupData);

        isH5 = getIntent().getBooleanExtra(K_isH5,false);
        // An explicit K_isH5 of true wins; otherwise any URL that does not contain Constants.WH_WX
        // is treated as H5.
        if(!isH5){
            isH5 = !url.contains(Constants.WH_WX);
        }

        // Example: popupH 600 on a 1080 px wide screen gives 600 * 1080 / 750 = 864 px; the
        // product is taken before the integer division.
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.root_layout);
        // popupH is given in 750-wide design units
        frameLayout.getLayoutParams().height = popupH * WXViewUtils.getScreenWidth(this) / 750;

        // A URL containing bg_transparent=true removes the sheet's background, at once when
        // WEEX_OR_H5_DIALOG_BG_TRANS equals "1", otherwise by a 300 ms fade from opaque white to
        // transparent that starts 300 ms later.
        boolean out = url.contains("bg_transparent=true");
        if (out) {
            String BgTrans = OrangeConfigUtil.getConfig("WEEX_OR_H5_DIALOG_BG_TRANS", "1");
            if (TextUtils.equals(BgTrans, "1")) {
                frameLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                frameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator colorAnim = ObjectAnimator.ofInt(frameLayout, "backgroundColor", 0xFFFFFFFF, 0x00000000);
                        colorAnim.setDuration(300);
                        // ArgbEvaluator interpolates each colour channel separately instead of
                        // treating the two colours as plain ints.
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.start();
                    }
                }, 300);
            }
        }

        // A K_Title extra overrides the titleStr query parameter, and the title view becomes
        // visible only when the resulting title is non-empty.
        String title = getIntent().getStringExtra(K_Title);
        if(!TextUtils.isEmpty(title)){
            mTitle = title;
        }
        TextView textView = (TextView) findViewById(R.id.tvTitle);
        if(!TextUtils.isEmpty(mTitle)){
            textView.setVisibility(View.VISIBLE);
            textView.setText(mTitle);
        }

        Fragment fragment;
        if(isH5){
            fragment = new H5CommonFragment();
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key",url);
            bundle.putBoolean("need_left_topbar",false);
            fragment.setArguments(bundle);
        }else{
            // The weex fragment receives the URL in both URL arguments, along with the
            // DeliveryTimePopupData extra, which may be null.
            fragment = WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url, null, dt);
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.add(R.id.weex_layout, fragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        tx.commitAllowingStateLoss();

        // translationY starts at the scaled popup height and moves to 0 over 300
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout, "translationY", frameLayout.getLayoutParams().height, 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * EventBus calls this on the main thread for each H5MsgEvent it delivers; event.data is a JSON
     * object whose action field chooses the handling, and empty data or an empty action is
     * ignored.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            JSONObject data = null;
            JSONObject msg = JSON.parseObject(event.data);
            String action = msg.getString("action");
            if (TextUtils.isEmpty(action))
                return;
            if("weexPopupEvent".equals(action)){
                Boolean b = null;
                try{
                    data = JSON.parseObject(msg.getString("data"));
                    b = data.getBoolean("closePopup");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // If closePopup is missing, true, or unreadable (the catch leaves b null), the
                // popup closes and returns the raw data string as WeexDialogResultData with
                // RESULT_OK; only an explicit false keeps it open.
                if(b == null || b){
                    Intent intent = new Intent();
                    intent.putExtra(WeexDialogResultData, msg.getString("data"));
                    setResult(Activity.RESULT_OK,intent);
                    this.finish();
                }else{
                    // keep the popup open and forward the data
                    EventBus.getDefault().post(new AstoreWeexPopupEvent(inlet,msg.getString("data")));
                }
                return;
            }
            // This action closes the popup without setting a result.
            if ("mj-rax-h5-picker-close".equals(action)) {
                this.finish();
                return;
            }
        }
    }
}
