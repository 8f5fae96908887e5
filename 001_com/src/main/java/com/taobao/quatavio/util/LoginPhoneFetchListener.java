/*
 * Callback that receives a fetched login phone string, which may be null.
 */
package com.taobao.quatavio.util;

public interface LoginPhoneFetchListener{

    public void onFetchFinish(String phone);
}
