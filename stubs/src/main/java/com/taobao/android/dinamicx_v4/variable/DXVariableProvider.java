/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.variable;

import com.taobao.android.dxv4common.v4protocol.IDXVariableProvider;

/**
 * Gives expressions the top-level values of the template's data by name ("data" is the whole).
 */
public class DXVariableProvider implements IDXVariableProvider {
}
