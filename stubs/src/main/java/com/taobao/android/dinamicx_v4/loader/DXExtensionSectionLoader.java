/* Stand-in for DinamicX v4 (com.taobao.android.dinamicx_v4.*): expression engine and variables without template rendering. See README. */
package com.taobao.android.dinamicx_v4.loader;

public class DXExtensionSectionLoader {
}
