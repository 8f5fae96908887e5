/*
 * Holds the DWContext given at construction; the DWComponent field is left null by the constructor
 * and is for callers to assign later.
 */
package com.taobao.avplayer.component.client;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;

public class DWNativeInstance implements IDWComponentInstance {

    public DWContext mDWContext;
    public DWComponent mComponent;

    public DWNativeInstance(DWContext mDWContext) {
        this.mDWContext = mDWContext;
    }
}
