/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.openpoint;

public interface ISendMessageOpenSdkPoint {

    Object MJICurrentActivityProvider = null;

    Object MJLogUtil = null;
}
