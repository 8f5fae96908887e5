/*
 * Event object that carries one update query result, passed in at construction.
 */
package com.taobao.quatavio.eventbus;

import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;

public class UpdateAppEvent {
    public UpdateResultInfo updateInfo;

    public UpdateAppEvent(UpdateResultInfo info) {
        this.updateInfo = info;
    }
}
