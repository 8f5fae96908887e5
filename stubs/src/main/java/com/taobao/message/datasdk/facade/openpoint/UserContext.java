/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.openpoint;

/** The account an open point works for. */
public class UserContext {
}
