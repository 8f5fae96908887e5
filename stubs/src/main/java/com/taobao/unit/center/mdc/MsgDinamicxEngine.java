/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.mdc;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;

/** Makes the DX engines of the message cards (biz type "message"). */
public class MsgDinamicxEngine {
    public static final String BIZ_TYPE = "message";

    public static DinamicXEngine createNewEngine() {
        return new DinamicXEngine(new DXEngineConfig(BIZ_TYPE));
    }
}
