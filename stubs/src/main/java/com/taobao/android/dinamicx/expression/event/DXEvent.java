/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.expression.event;

import java.util.Map;

/**
 * An event a template view raised (a tap, an appear): its id and its arguments.
 */
public class DXEvent {

    protected long eventId;
    protected Map<String, Object> args;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }
}
