/*
 * Switches and limits for the tab container; the abstract tab container consults only
 * shouldDowngrade, before its timeout fallback.
 */
package com.taobao.pha.core.tabcontainer;

import android.net.Uri;

public interface ITabContainerConfig {

    int instanceCountLimit();

    boolean shouldDowngrade();

    boolean enable();

    boolean enable(Uri pageUri);

    boolean enableVideo(String pageUrl);

    boolean enableTabHeader(String pageUrl);

    boolean inBlackList(Uri pageUri);
}
