package com.taobao.unit.center.viewcenter;

import android.content.Context;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.EventManager;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;

/** Makes the dispatcher that runs a card's event handlers for the actions of its widget. */
public interface IEventService {

    ActionDispatcher createActionDispatcher(Context context, String identifier, LayoutInfo layoutInfo,
                                            Object data, EventManager eventManager);
}
