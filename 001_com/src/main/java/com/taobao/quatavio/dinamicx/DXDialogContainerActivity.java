/*
 * Shows a URL in a transparent activity as a bottom panel hosting either an H5CommonFragment or a
 * WXPageFragment. Intent extras and query parameters of the URL decide whether tapping the mask
 * closes it, whether a close button shows, the panel height and a fading background. The panel
 * slides up on open, and a slide animation pair runs on finish. H5MsgEvent messages either forward
 * popup data to other subscribers or return it as the activity result and close.
 */
package com.taobao.quatavio.dinamicx;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

public class DXDialogContainerActivity extends BaseActivity {
    public static final String K_Title = "K_Title";
    public static String BUNDLE_URL = "arg_bundle_url";
    public static String INLET = "INLET";
    public static final String K_isH5 = "K_isH5";

    public final static int RequestCode = 1002;
    public static final String WeexDialogResultData = "WeexDialogResultData";
    public static final String K_DeliveryTimePopupData = "DeliveryTimePopupData";

    private String url;
    /**
     * Starts true, but handleIntent replaces it with the URL's maskClickHide parameter, which
     * parses as false when absent; it stays true only if reading the URL throws before that
     * assignment.
     */
    private boolean maskClickHide = true;
    private boolean hasClose = false;
    /**
     * Panel height in units where the screen width counts as 750; on a 1080-pixel-wide screen the
     * default 600 gives 600 * 1080 / 750 = 864 pixels.
     */
    private int popupH = 600; //高度

    private boolean isH5 = false;
    private String mTitle = null;
    private FrameLayout maskLayout = null;
    private String inlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content view is set because maskClickHide, read from the URL here,
        // decides whether the mask gets a click listener.
        handleIntent(getIntent());
        setContentView(R.layout.activity_wx_dialog);
        maskLayout = (FrameLayout) findViewById(R.id.mask_layout);
        if(maskClickHide){
            maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Without a URL the activity stays open showing only the mask, with no panel content.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImageView closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (hasClose) {
            closeButton.setVisibility(View.VISIBLE);
        }
        String deliveryTimePopupData =  getIntent().getStringExtra("DeliveryTimePopupData");
        isH5 = getIntent().getBooleanExtra(K_isH5, false);

        // The H5 fragment is used when the extra asks for it or when the URL lacks
        // Constants.WH_WX; otherwise the Weex fragment renders it.
        if (!isH5) {
            isH5 = !url.contains(Constants.WH_WX);
        }
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.root_layout);
        frameLayout.getLayoutParams().height = popupH * WXViewUtils.getScreenWidth(this) / 750;
        // After a 300 ms delay the panel background animates over 300 ms from opaque white to
        // fully transparent; ArgbEvaluator blends each colour channel separately, where plain int
        // interpolation would pass through unrelated colours.
        if (url.contains("bg_transparent=true")) { //开启半透明背景
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator bgColorAnim = ObjectAnimator.ofInt(frameLayout, "backgroundColor", 0xFFFFFFFF, 0x00000000);
                    bgColorAnim.setDuration(300);
                    //设置估值算法
                    bgColorAnim.setEvaluator(new ArgbEvaluator());
                    bgColorAnim.start();
                }
            }, 300);
        }
        mTitle = getIntent().getStringExtra(K_Title);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        final Fragment fagment;
        if (isH5) {
            fagment = new H5CommonFragment();

            Bundle args = new Bundle();
            args.putString("load_url_key", url);
            args.putBoolean("need_left_topbar", false);
            fagment.setArguments(args);
        } else {
            fagment = WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url, null, deliveryTimePopupData);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.weex_layout, fagment);
        transaction.commitAllowingStateLoss();
        // Slides the panel up from one full panel height below its place to its resting position
        // in 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(frameLayout, "translationY", frameLayout.getLayoutParams().height, 0);
        animator.setDuration(300);
        animator.start();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra(BUNDLE_URL);
        inlet = intent.getStringExtra(INLET);
        // Query options are read only from the extra URL; a URL taken from the intent data below
        // keeps the defaults. A non-numeric popupH throws inside this try, leaving popupH at 600
        // and hasClose false, while maskClickHide has already been set.
        try{
            Uri uri = Uri.parse(url);
            maskClickHide = Boolean.parseBoolean(uri.getQueryParameter("maskClickHide"));
            if(!TextUtils.isEmpty(uri.getQueryParameter("popupH"))){
                popupH = Integer.parseInt(uri.getQueryParameter("popupH"));
            }
            hasClose = Boolean.parseBoolean(uri.getQueryParameter("hasClose"));
        }catch (Exception e){
        }
        if (TextUtils.isEmpty(url)) {
            url = intent.getDataString();
        }
        H5CommonActivity.handlerKeywordSupport(this, url);
    }


    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        if (maskLayout != null) {
            // The mask colour is cleared to transparent, and the slide pair is applied right after
            // super.finish() so that it governs the exit.
            maskLayout.setBackgroundColor(0);
        }
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * EventBus delivers H5MsgEvent posts to this method on the main thread. For weexPopupEvent,
     * data whose closePopup is false, such as {"closePopup":false}, is reposted as an
     * AstoreWeexPopupEvent tagged with inlet, and the panel stays open. Any other data, including
     * a missing flag or data that fails to parse, is returned as RESULT_OK under
     * WeexDialogResultData and the activity finishes.
     */
    public void onEventMainThread(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            JSONObject json = JSON.parseObject(event.data);
            String action = json.getString("action");
            // weex发送消息
            if (!TextUtils.isEmpty(action) && "weexPopupEvent".equals(action)) {
                Boolean closePopup = null;
                try {
                    closePopup = JSON.parseObject(json.getString("data")).getBoolean("closePopup");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (closePopup != null && !closePopup) {
                    EventBus.getDefault().post(new AstoreWeexPopupEvent(inlet, json.getString("data")));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(WeexDialogResultData, json.getString("data"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            } else if (!TextUtils.isEmpty(action) && "mj-rax-h5-picker-close".equals(action)) {
                finish();
            }
        }
    }
}
