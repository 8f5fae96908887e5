/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.model;

import java.io.Serializable;

/** A page configuration as the config service sends it (JSON fields, read by fastjson). */
public class PageConfigProtocol implements Serializable {
}
