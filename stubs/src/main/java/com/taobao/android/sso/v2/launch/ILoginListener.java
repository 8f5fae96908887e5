/* Stand-in for the single sign-on SDK (com.taobao.android.sso.*): no Taobao or Alipay app hands over a sign-in. See README. */
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

/** Told how a single sign-on that came back to the app ended. */
public interface ILoginListener {

    void onSuccess(Intent data);

    void onFail(SSOException e);
}
