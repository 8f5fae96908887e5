/* Stand-in for the single sign-on SDK (com.taobao.android.sso.*): no Taobao or Alipay app hands over a sign-in. See README. */
package com.taobao.android.sso.v2.launch.model;

/** The app's identifiers sent along with a single sign-on, with the server environment. */
public interface ISsoRemoteParam extends com.taobao.android.sso.v2.model.ISsoRemoteParam {
    String getAtlas();
}
