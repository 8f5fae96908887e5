/*
 * Holds the DWContext given at construction; the DWComponent field stays null until a caller
 * assigns it.
 */
package com.taobao.avplayer.component.h5;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.IDWComponentInstance;

public class DWH5Instance implements IDWComponentInstance {

    public DWContext mDWContext;
    public DWComponent mComponent;
    public DWH5Instance(DWContext mDWContext) {
        this.mDWContext = mDWContext;
    }
}
