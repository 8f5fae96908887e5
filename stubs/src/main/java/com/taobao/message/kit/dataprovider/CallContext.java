/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;


/** What a data handling step is about: its kind and parameters. */
public class CallContext {
}
