/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventChannel;
import com.taobao.message.kit.tools.event.EventListener;

/**
 * Server commands to the app, as events whose content is a {@link Command}. Without a server none
 * arrive unless {@link #deliver} is called (a test's hook).
 */
public class CommandService {
    private final EventChannel channel = new EventChannel();

    public void addEventListener(EventListener listener) {
        channel.addEventListener(listener);
    }

    public void removeEventListener(EventListener listener) {
        channel.removeEventListener(listener);
    }

    /** As the server sends a command: the event's type is the command's type (e.g. "1000001"). */
    public void deliver(String type, Command command) {
        channel.postEvent(new Event<Command>(type, command));
    }
}
