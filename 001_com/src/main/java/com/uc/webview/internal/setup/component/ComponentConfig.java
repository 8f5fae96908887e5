/*
 * Derives the setting ids and cache directory for a component from its name, and holds version
 * fields that installFromCache fills in. For example, "CommonLib" on a 64-bit runtime looks up
 * "CommonLibUrl64", "CommonLibParsName" and "CommonLibDir". The cache directory is the component
 * name under the components directory.
 */
package com.uc.webview.internal.setup.component;

import android.content.Context;
import android.text.TextUtils;

import com.uc.webview.base.EnvInfo;
import com.uc.webview.base.GlobalSettings;
import com.uc.webview.base.io.PathUtils;

import java.io.File;

// Setting keys, cache directory and parsed version info of a component.
class ComponentConfig {

    final ComponentRegistry.ComponentInfo info;
    final int urlKey; // GlobalSettings key id
    /**
     * May be -1; unlike urlKey and dirKey, it is not asserted.
     */
    final int parsKey;
    final int dirKey;
    final File cacheDir;
    /**
     * installFromCache also sets prefix, suffix, altPrefix, altSuffix and fileHash from the parsed
     * name.
     */
    File installedFile; // set by installFromCache
    String prefix;
    String suffix;
    String altPrefix;
    String altSuffix;
    String fileHash;

    ComponentConfig(ComponentRegistry.ComponentInfo info) {
        this.info = info;
        urlKey = com.uc.webview.base.SettingKeys.idOf(info.name + (EnvInfo.is64Bit() ? "Url64" : "Url32"));
        assert urlKey != -1; // URL key must exist
        parsKey = com.uc.webview.base.SettingKeys.idOf(info.name + "ParsName");
        dirKey = com.uc.webview.base.SettingKeys.idOf(info.name + "Dir");
        assert dirKey != -1; // Dir key must exist
        Context context = EnvInfo.getContext();
        cacheDir = new File(PathUtils.getDirComponents(context), info.name);
    }

    /**
     * Reads the stored directory, not the url; an empty value or "disable" counts as disabled.
     */
    final boolean isDisabled() {
        String cache = GlobalSettings.get(dirKey, "");
        return TextUtils.isEmpty(cache) || "disable".equals(cache);
    }

    /**
     * Uses altPrefix.altSuffix when altPrefix is set, otherwise prefix.suffix; unset fields print
     * as "null".
     */
    final String getDisplayName() {
        if (TextUtils.isEmpty(altPrefix)) {
            return prefix + "." + suffix;
        } else {
            return altPrefix + "." + altSuffix;
        }
    }
}
