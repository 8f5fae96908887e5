/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.core;

import java.util.HashMap;
import java.util.Map;

/** A named action with data and context, dispatched through ActionDispatchers. */
public class Action {
    private final String name;
    private final Object data;
    private final Map<String, Object> context;

    private Action(Build b) {
        this.name = b.name;
        this.data = b.data;
        this.context = b.context == null ? new HashMap<String, Object>() : b.context;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    /** Builds an Action. */
    public static class Build {
        private final String name;
        private Object data;
        private Map<String, Object> context;

        public Build(String name) {
            this.name = name;
        }

        public Build data(Object data) {
            this.data = data;
            return this;
        }

        public Build context(Map<String, Object> context) {
            this.context = context;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
