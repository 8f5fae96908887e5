/* Stand-in for the video SDK's material requests (com.taobao.taopai.material.request.musicunlove): the answer of taking a like back. See README. */
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.material.listener.IRequestFailListener;

/**
 * Answer of a request that takes a music's like back.
 */
public interface IMusicUnLoveListener extends IRequestFailListener {

    void onSuccess();
}
