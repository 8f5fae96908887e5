/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.weex;

/** The Weex component. */
public class WeexContract {
    public static class WeexProps {
        public String weexData;
        public String weexUrl;
        public int width;
        public int height;
    }
}
