package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.listener.IRequestFailListener;

/**
 * Answer of a request that marks a music as liked.
 */
public interface IMusicLoveListener extends IRequestFailListener {

    void onSuccess();
}
