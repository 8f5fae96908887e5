/*
 * A transparent screen that renders a dynamic page, with its URL taken from the launch intent's
 * URI, inside a UnicornView. A bitmap passed through DataHolder under BITMAP_KEY is shown behind
 * it, and IS_TAKE_PIC_KEY picks how that bitmap is scaled. When the first render succeeds, the
 * page receives a "refresh" event carrying the JSON object stored under INIT_DATA_KEY. Every
 * DataHolder read removes the entry, so this data reaches only one activity instance. Most
 * lifecycle overrides wrap their super call in PageManger begin/end traces and LaunchManager page
 * traces.
 */
package com.quanoto.android.miaojie_compat.picsearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.util.FocusCleaner;
import com.quanoto.android.miaojie_compat.widget.UnicornView;
import com.taobao.android.weex_ability.page.WeexFragment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.umeng.pagesdk.PageManger;

public class PicSearchActivity extends BaseActivity implements WeexFragment.OnMSDowngradeListener {

    private static final String TAG = "PicSearchActivity";
    private static final String KEY_MUS_TPL = "_mus_tpl";
    public static final String INIT_DATA_KEY = "INIT_DATA_KEY";
    public static final String IS_TAKE_PIC_KEY = "IS_TAKE_PIC_KEY";
    /**
     * A non-empty value for this query key makes the whole URI the render URL. Otherwise the URL
     * comes from the _mus_tpl parameter.
     */
    public static final String KEY_WH_MUISE = "weex_mode";

    private ImageView defaultPicView;
    public static final String BITMAP_KEY = "BITMAP_KEY";
    private String webUrl;
    private String musUrl;

    //MUS交互组件
    private UnicornView unicornInteractiveView;
    private FocusCleaner focusCleaner = new FocusCleaner();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup is counted. The early
        // return below closes the PageManger span itself.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);

        parseIntent();

        // Without a render URL, no layout is set and onCreate returns at once. onDowngrade has an
        // empty body here, so nothing else happens.
        if (TextUtils.isEmpty(musUrl)) {
            onDowngrade();
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }

        setContentView(R.layout.activity_pic_search);
        // This must follow setContentView because it looks up the fl_render container from that
        // layout.
        addUniCornView();

        Bitmap bitmap = DataHolder.getInstance().getData(BITMAP_KEY);
        if (bitmap != null) {
            // The enter transition waits until the bitmap is in the ImageView and resumes at
            // supportStartPostponedEnterTransition, so it runs with the picture already in place.
            postponeEnterTransition();  //延时
            defaultPicView = findViewById(R.id.iv_bg);
            // A missing flag (null) counts as false and gives FIT_CENTER. A true flag stretches
            // the image with FIT_XY.
            Boolean isTakePic = DataHolder.getInstance().getData(IS_TAKE_PIC_KEY);
            if (isTakePic != null && isTakePic) {
                defaultPicView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                defaultPicView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            defaultPicView.setImageBitmap(bitmap);

            supportStartPostponedEnterTransition();
        }

        PageManger.onTracePageEnd(this, "onCreate", true);

    }

    private void parseIntent() {

        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri == null)
            return;
        webUrl = uri.toString();
        if (!TextUtils.isEmpty(uri.getQueryParameter(KEY_WH_MUISE))) {
            musUrl = webUrl;
        } else {
            musUrl = uri.getQueryParameter(KEY_MUS_TPL);
        }
    }

    private void addUniCornView() {

        if (TextUtils.isEmpty(musUrl))
            return;

        try {
            // The override fires "refresh" once the instance renders. Because getData consumes the
            // entry, a later render success sends null.
            unicornInteractiveView = new UnicornView(this, 0) {
                @Override
                public void onRenderSuccess(MUSInstance instance) {
                    super.onRenderSuccess(instance);
                    unicornInteractiveView.fireEvent("refresh", (JSONObject) DataHolder.getInstance().getData(INIT_DATA_KEY));
                }
            };
            FrameLayout interactContainer = (FrameLayout) findViewById(R.id.fl_render);
            interactContainer.addView(unicornInteractiveView);


            // The same URL is passed for both URL arguments, and the remaining arguments are left
            // null.
            unicornInteractiveView.startRender(this, musUrl, musUrl, null, null,null);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the rendered page only when a view was created. The field stays null if
        // there was no render URL or construction threw first.
        if (unicornInteractiveView != null) {
            unicornInteractiveView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is destroyed after super.onDestroy, and anything it throws, including Errors,
        // is ignored.
        try {
            if (unicornInteractiveView!=null) {
                unicornInteractiveView.onDestroy();
            }
        }catch (Throwable e){

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with a fade instead of the default animation and consumes the key. All
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.compat_anim_fadein, R.anim.compat_anim_fadeout);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Views handle the touch first, and the focus cleanup runs afterwards. The result from
        // super is returned unchanged, so cleanup never affects whether the event counts as
        // handled.
        boolean handled = super.dispatchTouchEvent(ev);
        focusCleaner.cleanFocus(this, ev);
        return handled;
    }


    public boolean isTransparent() {
        return true;
    }

    /**
     * 降级
     */
    @Override
    public void onDowngrade() {
    }

    @Override
    public void onPause() {
        // The begin/end pair brackets the super call, so the trace measures only the base class's
        // work.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}
