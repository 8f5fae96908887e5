/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.v4protocol;


/**
 * Gives expressions the values of named variables.
 */
public interface IDXVariableProvider {
}
