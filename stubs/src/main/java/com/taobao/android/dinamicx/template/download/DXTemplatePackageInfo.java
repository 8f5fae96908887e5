/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.download;

import java.util.Map;

/**
 * The files of an unpacked template: the main file and the others by name.
 */
public class DXTemplatePackageInfo {
    public String mainFilePath;
    public Map<String, String> subFilePathDict;
}
