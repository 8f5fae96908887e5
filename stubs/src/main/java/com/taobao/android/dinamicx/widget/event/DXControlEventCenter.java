/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events between the widgets of one template, by event type and target id.
 */
public class DXControlEventCenter {

    /** Hears control events sent to one target. */
    public interface DXControlEventListener {
    }

    private final Map<String, List<DXControlEventListener>> listeners = new HashMap<>();
}
