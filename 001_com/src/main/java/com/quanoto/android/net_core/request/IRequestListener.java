package com.quanoto.android.net_core.request;

import okhttp3.Callback;

/**
 * 请求状态监听
 */
public interface IRequestListener extends Callback {

}
