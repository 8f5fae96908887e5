/*
 * Callback for a music URL lookup: onSuccess delivers the resolved MusicItemBean, and failures
 * arrive through the inherited onFail.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.listener.IRequestFailListener;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

/**
 * 音乐地址成功失败回调
 *
 */
public interface IMusicUrlListener extends IRequestFailListener {

    void onSuccess(MusicItemBean bean);
}
