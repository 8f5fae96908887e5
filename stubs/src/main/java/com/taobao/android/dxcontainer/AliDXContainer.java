/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import android.content.Context;

/**
 * Sets up the containers' shared configuration.
 */
public class AliDXContainer {

    static volatile DXContainerGlobalInitConfig globalConfig;
    static volatile boolean debug;

    public static void init(Context context, DXContainerGlobalInitConfig.Builder builder, boolean isDebug) {
        globalConfig = builder == null ? null : builder.build();
        debug = isDebug;
    }
}
