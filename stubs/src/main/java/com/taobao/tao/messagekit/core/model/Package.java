/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives unless a test delivers it. See README. */
package com.taobao.tao.messagekit.core.model;

/** A message on its way to a subsystem (sysCode). */
public class Package {
    public int sysCode;
    public BaseMessage msg;
}
