/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.facade;

public class TreeOpFacade {

    public static TreeOpFacadeInterface identifier(String s) {
        return null;
    }
}
