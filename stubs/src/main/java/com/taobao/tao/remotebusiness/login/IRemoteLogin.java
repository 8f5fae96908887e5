/* Stand-in for the mtop remote business layer (com.taobao.tao.remotebusiness.*): answers from the local folder of mtopsdk.mtop.intf.Mtop. */
package com.taobao.tao.remotebusiness.login;

/** The app's sign-in, as remote business calls ask it. */
public interface IRemoteLogin {

    boolean isSessionValid();

    void login(boolean showLoginUI);
}
