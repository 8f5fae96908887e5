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
    public static final String EVENT_COMMAND = "command_arrive";

    private final EventChannel channel = new EventChannel();

    public void addEventListener(EventListener listener) {
        channel.addEventListener(listener);
    }

    public void removeEventListener(EventListener listener) {
        channel.removeEventListener(listener);
    }

    public void deliver(Command command) {
        channel.postEvent(new Event<Command>(EVENT_COMMAND, command));
    }
}
