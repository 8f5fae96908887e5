package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * The workflow router shared by the pages of one shooting/editing flow: it knows the flow's
 * pages, opens the next one and unwinds the flow.
 */
public interface ITPControllerAdapter {

    void initParams(Intent intent);

    void update(Activity activity);

    IControllerCallback getControllerCallback();

    void destroySelf();

    boolean isDestroyed();

    /** The url of the first page of the named workflow; the controller is destroyed after. */
    String getEntranceInternal(@NonNull Activity activity, String scene);

    TaopaiParams getParams();

    /** The flow's params as the pages may read them; the params the controller holds. */
    default TaopaiParams getTaopaiParams() {
        return getParams();
    }

    void updateParams(TaopaiParams params);

    boolean isGrapStructure();

    boolean hasScene();

    void popAll(Intent data);

    boolean isEntranceActivity(Activity activity);

    boolean next(Bundle bundle);

    boolean next(Bundle bundle, String page);

    boolean next(Bundle bundle, String page, int requestCode);

    boolean next(Bundle bundle, String page, int requestCode, Fragment fragment);

    void nextTo(String pageUrl, Bundle bundle);

    void nextTo(String pageUrl, Bundle bundle, String page);

    void nextTo(String pageUrl, Bundle bundle, int requestCode);

    void nextTo(String pageUrl, Bundle bundle, int requestCode, String page);

    void nextTo(String pageUrl, Bundle bundle, int[] flags);

    void nextTo(Fragment fragment, String pageUrl, Bundle bundle, int requestCode);

    void nextTo(Fragment fragment, String pageUrl, Bundle bundle, int requestCode, String page);
}
