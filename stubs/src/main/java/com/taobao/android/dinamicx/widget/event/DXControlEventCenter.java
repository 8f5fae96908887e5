/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events between the widgets of one template, by event type and target id.
 */
public class DXControlEventCenter {

    /** Hears control events sent to one target. */
    public interface DXControlEventListener {
        void receivedControlEvent(String type, Object args);
    }

    private final Map<String, List<DXControlEventListener>> listeners = new HashMap<>();

    public synchronized void registerListener(String targetId, DXControlEventListener listener) {
        List<DXControlEventListener> list = listeners.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(targetId, list);
        }
        list.add(listener);
    }

    public synchronized void unregisterListener(String targetId, DXControlEventListener listener) {
        List<DXControlEventListener> list = listeners.get(targetId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void postEvent(String targetId, String type, Object args) {
        List<DXControlEventListener> targets;
        synchronized (this) {
            List<DXControlEventListener> list = listeners.get(targetId);
            targets = list == null ? new ArrayList<DXControlEventListener>() : new ArrayList<>(list);
        }
        for (DXControlEventListener listener : targets) {
            listener.receivedControlEvent(type, args);
        }
    }
}
