/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.loader;

import com.taobao.android.dxv4common.v4protocol.IDXBinaryLoader;

/**
 * The reader of compiled v4 templates. The binary format is not read by this build.
 */
public class DXBinaryLoader implements IDXBinaryLoader {
}
