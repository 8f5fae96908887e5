/*
 * Renders a Weex page in a UnicornView over a still image, with an entry transition held until the
 * image is set. onCreate parses the intent the same way as the Weex page activity and returns
 * without any layout when musUrl is empty, because onDowngrade here does nothing. Otherwise the
 * view starts rendering into fl_render, and the bitmap and pic flag from DataHolder are shown in
 * iv_bg. On render success the view fires "refresh" with the data stored under INIT_DATA_KEY.
 * Touches are followed by a FocusCleaner pass, and back finishes with a fade.
 */
package com.taobao.quatavio.aliweex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.page.WeexFragment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.quatavio.DataHolder;
import com.taobao.quatavio.R;
import com.taobao.quatavio.UnicornView;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.util.FocusCleaner;

/**
 * 拍照识物动画Activity
 *
 */
public class PicSearchActivity extends BaseActivity implements WeexFragment.OnMSDowngradeListener {
    private static final String TAG = PicSearchActivity.class.getSimpleName();
    private static final String KEY_MUS_TPL = "_mus_tpl";
    /**
     * when this query parameter is non-empty, the page url itself is rendered as the weex url
     */
    public static final String KEY_WH_MUISE = "weex_mode";

    /**
     * Keys into the shared DataHolder: a Bitmap, a JSONObject and a Boolean, read in onCreate and
     * on render success.
     */
    public static final String BITMAP_KEY = "BITMAP_KEY";

    public static final String INIT_DATA_KEY = "INIT_DATA_KEY";

    /**
     * A true value selects FIT_XY; false or missing selects FIT_CENTER.
     */
    public static final String IS_TAKE_PIC_KEY = "IS_TAKE_PIC_KEY"; //是否是拍照识物？还是本地图片识物

    private String webUrl;
    private String musUrl;

    private ImageView defaultPicView;

    private UnicornView unicornInteractiveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        if (TextUtils.isEmpty(musUrl)) {
            MUSLog.i(TAG, "没有wh_muise=true 或 _mus_tpl, 降级h5");
            onDowngrade();
            return;
        }
        setContentView(R.layout.activity_pic_search);
        // Rendering starts before the bitmap check, so the Weex view runs even when no image is
        // stored.
        addUniCornView();
        Bitmap bitmap = (Bitmap) DataHolder.getInstance().getData(BITMAP_KEY);
        // With no bitmap, onCreate returns before postponing, so the enter transition is never
        // held and iv_bg is left unset.
        if (bitmap==null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition waits until the bitmap is in iv_bg. The resume call below is
            // made on all API levels.
            postponeEnterTransition();
        }
        defaultPicView = (ImageView) findViewById(R.id.iv_bg);

        Boolean isPic = (Boolean) DataHolder.getInstance().getData(IS_TAKE_PIC_KEY);
        // The null check avoids unboxing a missing value. Only an explicit true picks FIT_XY.
        if (isPic != null && isPic){
            defaultPicView.setScaleType(ImageView.ScaleType.FIT_XY);
        }else {
            defaultPicView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        defaultPicView.setImageBitmap(bitmap);
        supportStartPostponedEnterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (unicornInteractiveView != null) {
                unicornInteractiveView.onDestroy();
            }
        } catch (Throwable e) {

        }
    }

    private void addUniCornView() {
        if (TextUtils.isEmpty(musUrl)) {
            return;
        }
        try {
            // The anonymous subclass calls super first and then fires "refresh". The payload is
            // null if nothing was stored under INIT_DATA_KEY.
            unicornInteractiveView = new UnicornView(this, 0){
                @Override
                public void onRenderSuccess(MUSInstance musInstance) {
                    super.onRenderSuccess(musInstance);
                    unicornInteractiveView.fireEvent("refresh",
                            (JSONObject) DataHolder.getInstance().getData(INIT_DATA_KEY));
                }
            };
            ((FrameLayout)findViewById(R.id.fl_render)).addView(unicornInteractiveView);
            // musUrl is passed for both url arguments, and webUrl is not used here.
            unicornInteractiveView.startRender(this,musUrl,musUrl,null,null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            if (GlobalVar.isDebug) {
                Toast.makeText(this, "Intent.Uri为空", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        webUrl = uri.toString();
        String musUrlFromWh = uri.getQueryParameter(KEY_WH_MUISE);
        if (!TextUtils.isEmpty(musUrlFromWh)) {
            musUrl = webUrl;
        } else {
            musUrl = uri.getQueryParameter(KEY_MUS_TPL);

            if (TextUtils.isEmpty(musUrl) && GlobalVar.isDebug) {
                Toast.makeText(this, "_mus_tpl为空", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Created with the activity and used on every dispatched touch.
     */
    private FocusCleaner focusCleaner=new FocusCleaner();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Views handle the touch first, then focus is cleaned; the returned value is the result of
        // super.
        boolean handle=super.dispatchTouchEvent(ev);
        focusCleaner.cleanFocus(this,ev);
        return handle;
    }

    /*** ============ Fragment相关回调接口 ============ */
    @Override
    public void onDowngrade() {
    }

    /*** ============ Fragment相关回调接口结束 ============ */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (unicornInteractiveView != null){
            unicornInteractiveView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Lollipop and later, back finishes with fade-in and fade-out animations; below that,
        // the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finish();
                overridePendingTransition(R.anim.anim_fadein, R.anim.anim_fadeout);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isTransparent(){
        return true;
    }
}
