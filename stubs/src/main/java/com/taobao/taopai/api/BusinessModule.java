/* Stand-in for the video SDK's module entry (com.taobao.taopai.api): gives the publish manager of the module in the tree. */
package com.taobao.taopai.api;

import android.content.Context;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.DefaultPublishManager;

/**
 * The video module's entry for its embedding app: hands out the publish manager, which uploads
 * through the module's service host.
 */
public class BusinessModule {

    public static PublishManager getPublishManager(Context context) {
        return new DefaultPublishManager(context, PublishModuleTracker.TRACKER);
    }
}
