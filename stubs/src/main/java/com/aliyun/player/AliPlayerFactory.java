/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
