package com.taobao.taopai.embed;

import android.net.Uri;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.tixel.api.function.BiFunction;

/**
 * Finds the factory of page extension modules that an embedding app installs; this app installs
 * none, so there is no factory and the pages run without extension.
 */
public class ExtensionModuleBootstrap {

    /** The installed factory (page's object locator, page URL) to extension module, or null. */
    public static BiFunction<ObjectLocator, Uri, ExtensionModule> getExtensionModuleFactory() {
        return null;
    }
}
