/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.command;

/**
 * A command of a v4 template: its name and the expression that runs it.
 */
public class DXCommandInfo {
    public int exprIndex = -1;
}
