package com.taobao.quatavio.model;

import java.util.List;

public class OverFlowMenuModel {

    /**
     * This Context is the nested class below, not android.content.Context.
     */
    public Context context;

    public static class Context {
        public List<Action> subActions;
    }

    public String icon;
    public String title;
    public String uri;
    public int count;

    public static class Action {
        public String icon;
        public String title;
        public String uri;
    }

}
