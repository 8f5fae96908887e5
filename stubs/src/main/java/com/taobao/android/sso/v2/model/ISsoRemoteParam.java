/* Stand-in for the single sign-on SDK (com.taobao.android.sso.*): no Taobao or Alipay app hands over a sign-in. See README. */
package com.taobao.android.sso.v2.model;

/** The app's identifiers sent along with a single sign-on. */
public interface ISsoRemoteParam {
    String getTtid();

    String getImei();

    String getImsi();

    String getServerTime();

    String getDeviceId();

    String getAppKey();

    String getApdid();

    String getUmidToken();
}
