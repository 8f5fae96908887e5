/*
 * Callback for a preload: an error, the end, success with a list, or a buffer push.
 */
package com.taobao.quatavio.widget.ugc;

import java.util.List;

public interface IUgcDataPreloadCallBack {

    void onPerloadError();

    void onPerloadEnd();

    void onPerloadSuccess(List<UgcDataModel> list);

    void onPushBuffer();
}
