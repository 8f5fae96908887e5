package com.quanoto.android.megability_photo_kit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A window without content that starts the media screen or intent of an {@link ImageService} for
 * a result and hands the result to it, so that an ability without an activity of its own can ask
 * for one. The service stays in this process: the intent carries only its key.
 */
public class TransParentActivity extends Activity {

    static final String KEY_SERVICE = "image_service_key";
    /** The result extra of the app's media screens (TakePhotoActivity, TakeCameraActivity). */
    static final String KEY_MEDIA_LIST = "MEDIA_LIST";

    private static final Map<String, ImageService> SERVICES = new ConcurrentHashMap<>();

    private String serviceKey;
    private ImageService service;

    /** Puts the service's key on the intent and keeps the service until its result comes. */
    public static Intent initIntent(Intent intent, ImageService service) {
        String key = UUID.randomUUID().toString();
        SERVICES.put(key, service);
        intent.putExtra(KEY_SERVICE, key);
        return intent;
    }

    /** Starts this window for the service from any context. */
    public static void start(Intent intent, Context context, ImageService service) {
        initIntent(intent, service);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceKey = getIntent().getStringExtra(KEY_SERVICE);
        service = serviceKey == null ? null : SERVICES.get(serviceKey);
        if (service == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // recreated while the request runs: its result still comes to this window
            return;
        }
        Intent request = service.getIntent();
        if (request == null) {
            request = new Intent(Intent.ACTION_VIEW, service.getUri());
            request.setPackage(getPackageName());
        }
        try {
            startActivityForResult(request, service.getRequestCode());
        } catch (ActivityNotFoundException | SecurityException e) {
            ImageService failed = service;
            done();
            failed.onError(new ErrorResult("500", "no screen for " + (failed.getUri() != null
                    ? failed.getUri() : request.getAction())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (service == null || requestCode != service.getRequestCode()) {
            return;
        }
        ImageService answered = service;
        done();
        if (answered.getIntent() != null) {
            answered.fromCapture(data, resultCode);
            return;
        }
        JSONArray list = null;
        if (resultCode == RESULT_OK && data != null) {
            String json = data.getStringExtra(KEY_MEDIA_LIST);
            if (!TextUtils.isEmpty(json)) {
                try {
                    list = JSON.parseArray(json);
                } catch (RuntimeException e) {
                    answered.onError(new ErrorResult("500", "media list unreadable"));
                    return;
                }
            }
        }
        answered.fromMediaAction(list);
    }

    private void done() {
        if (serviceKey != null) {
            SERVICES.remove(serviceKey);
        }
        service = null;
        finish();
    }
}
