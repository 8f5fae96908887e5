/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs;

/** The signed-in user, as the app tells it. */
public interface ILoginInfo {
    boolean getCommentUsed();

    String getEcode();

    String getHeadPicLink();

    String getNick();

    String getSid();

    String getSsoToken();

    String getUserId();
}
