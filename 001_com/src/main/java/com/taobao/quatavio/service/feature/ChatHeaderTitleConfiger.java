/*
 * Stores at construction whether the chat is official, and exposes a local tag resource name for
 * the header; onConfig leaves the transactor untouched.
 */
package com.taobao.quatavio.service.feature;

import android.content.Context;

import com.taobao.message.container.common.layer.LayerTransactor;

public class ChatHeaderTitleConfiger implements IHeaderConfiger {

    public static final String LOCAL_OFFICIAL_TAG = "ic_bg_im_official_tag";

    public boolean isOfficial;

    public ChatHeaderTitleConfiger(boolean isOfficial){
        this.isOfficial = isOfficial;
    }
    @Override
    public void onConfig(Context context, LayerTransactor transactor) {
    }
}
