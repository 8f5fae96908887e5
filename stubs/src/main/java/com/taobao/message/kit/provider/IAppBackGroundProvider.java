/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** Whether the app is in the background. */
public interface IAppBackGroundProvider {
    boolean isAppBackGround();
}
