/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher;

public class TaoIdentifierProvider {

    public static Object getIdentifier() {
        return null;
    }

    public static Object getIdentifier(String s) {
        return null;
    }
}
