/*
 * Hosts the multi-image edit screen: it turns the launch intent into editing parameters and a list
 * of images, starts an editing session, and hands both to one full-screen edit fragment.
 * isParamsAvailable must run first in onCreate, because it writes the parameters and the image
 * list back into the activity's intent, and onCreate then reads them and passes them to the
 * fragment as extras. The session client, its bootstrap and the injected editor component are
 * created once in onCreate, handed to other code through locate, and the session is closed in
 * onDestroy. Key presses and resume events are forwarded to the fragment.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageMultipleEditActivity extends AppCompatActivity
        implements ObjectLocator<Activity>, ICheckParamsAvailable {

    /**
     * Read in onCreate from the intent extra that isParamsAvailable has just filled, then used for
     * the component, the theme, draft saving and page tracking.
     */
    private TaopaiParams taopaiParams;

    private ImageMultipleEditFragment mFragment;

    private SessionBootstrap bootstrap;
    private SessionClient session;
    private EditorComponent component;

    /**
     * Checks the launch and normalises it into two extras, the serialized parameters and the
     * PREVIEW_CHECKED image list. The argument is only checked for null; everything else is read
     * from and written to the activity's own intent.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        Serializable serializable = getIntent().getSerializableExtra("pissaro_taopai_param");
        // No serialized parameters yet: they are built from the intent's data URI, and the launch
        // is refused if that fails or if the elements JSON is null or empty.
        if (serializable == null) {
            TaopaiParams paiParams = TaopaiParams.from(intent.getData());
            if (paiParams == null) {
                return false;
            } else {
                ArrayList<MediaImage> mediaImages = new ArrayList<>();
                if (paiParams.elements == null || paiParams.elements.equals("")) {
                    return false;
                }
                // Each parsed element becomes one remote image whose path is its file URL or, when
                // that is empty, its CDN URL; an element with an empty file URL and a CDN URL
                // therefore yields an image pointing at the CDN URL.
                List<Elements> ls = JSON.parseArray(paiParams.elements, Elements.class);
                for (Elements elements : ls) {
                    MediaImage mediaImage = new MediaImage();
                    String url = elements.getFileUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = elements.getCdnUrl();
                    }
                    mediaImage.setPath(url);
                    mediaImage.setLocal(false);
                    mediaImage.setDraftId(elements.getDraftId());
                    mediaImages.add(mediaImage);
                }
                ImageConfig.Config(paiParams, 0);
                // The parsed parameters and list are stored on the intent so that onCreate and the
                // fragment read the same extras as in the other branch.
                getIntent().putExtra("pissaro_taopai_param", paiParams);
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", mediaImages);
                return true;
            }
        } else {

            // Parameters already serialized: PREVIEW_CHECKED is rebuilt only when elements is
            // non-empty, using the file URL with no CDN fallback and without setting the local
            // flag; otherwise any existing list is kept and the launch is still accepted.
            TaopaiParams params = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");
            if (params.elements != null && !params.elements.equals("")) {
                ArrayList<MediaImage> mediaImages = new ArrayList<>();
                List<Elements> ls = JSON.parseArray(params.elements, Elements.class);
                for (Elements elements : ls) {
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath(elements.getFileUrl());
                    mediaImage.setDraftId(elements.getDraftId());
                    mediaImages.add(mediaImage);
                }
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", mediaImages);
            }
            return true;
        }
    }

    private DraftHelper mDraftHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Log.e("Taopai", "ImageMultipleEditActivity");

        // Session objects are created before super.onCreate, which is where the framework restores
        // saved fragments, so locate can already return them then.
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);

        // Records a notched screen in a static flag shared with the tag editor; one manufacturer
        // is excluded by name, and this code only ever sets the flag to true. The insets pass
        // through unchanged.
        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
            @Override
            public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v, KitKatCompat.WindowInsetsCompat insets) {
                if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(), insets.getWrapper())
                        && !Build.MANUFACTURER.equals("HUAWEI")) {
                    TagEditFragment.isCutOut = true;
                }
                return insets;
            }
        });

        // A base theme is applied before super.onCreate; the theme named by the parameters
        // replaces it once they are known.
        setTheme(R.style.Theme_AppBase_Light);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Besides validating, this fills the extras read below; on failure the activity closes
        // before the component or fragment exist.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        // 从intent中读取taopai params 而不是data中
        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);

        // The editor component is built from this activity, the parameters and the session client,
        // and is handed out through locate.
        component = DaggerEditorComponent.builder()
                .setActivity(this)
                .setParams(taopaiParams)
                .setSessionClient(session)
                .get();

        Log.e("Taopai" , "taopai params: " + JSON.toJSONString(taopaiParams));

        setTheme(taopaiParams.theme);

        // The fragment receives every intent extra, including the parameters and PREVIEW_CHECKED
        // list written by isParamsAvailable.
        mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());

        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(android.R.id.content, mFragment);
        ts.commitAllowingStateLoss();

        // The fragment only gets a DraftHelper, bound to the session's project, when the
        // parameters turn on draft auto-save.
        if (taopaiParams.isOpenDraftAutoSave()) {
            mDraftHelper = new DraftHelper(session.getProject());
            mFragment.setDraftHelper(mDraftHelper);
        }

        // 单页打点
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("imageedit-old");
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the session created in onCreate; this also runs when onCreate finished early on
        // invalid parameters.
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists it decides every key press, and the default key handling is
        // skipped.
        if (mFragment != null) {
            return mFragment.onKeyDownChild(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this, taopaiParams);
        if (mFragment != null) {
            mFragment.onResume();
        }
    }

    /**
     * Resolves shared objects by exact class: SessionClient, SessionBootstrap or EditorComponent;
     * any other type, or a request made before onCreate set them, yields null. The first argument
     * is not used.
     */
    @Override
    public <T> T locate(Activity object, Class<T> type) {
        if (SessionClient.class == type) {
            return type.cast(session);
        } else if (SessionBootstrap.class == type) {
            return type.cast(bootstrap);
        }else if (EditorComponent.class == type){
            return type.cast(component);
        }
        return null;
    }
}
