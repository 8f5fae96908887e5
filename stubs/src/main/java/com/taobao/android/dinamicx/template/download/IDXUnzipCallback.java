/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.download;

import java.util.Map;

/**
 * Told the files of an unpacked template, by path.
 */
public interface IDXUnzipCallback {
    void onUnzipFinished(DXTemplateItem item, Map<String, byte[]> fileMap);
}
