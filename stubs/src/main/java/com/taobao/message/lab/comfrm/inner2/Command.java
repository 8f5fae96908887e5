/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import java.util.HashMap;
import java.util.Map;

/** A command of the view framework: a name and its arguments. */
public class Command {
    private final String name;
    private final Map<String, Object> args;

    public Command(String name, Map<String, Object> args) {
        this.name = name;
        this.args = args == null ? new HashMap<String, Object>() : args;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getArgs() {
        return args;
    }
}
