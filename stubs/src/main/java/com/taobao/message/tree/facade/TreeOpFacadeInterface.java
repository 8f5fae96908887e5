/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.facade;

import io.reactivex.Observable;

public class TreeOpFacadeInterface {

    public Object eventBus(String s, String s2, int i) {
        return null;
    }

    public Observable<ModelCategory.SectionEvent> list(String s, String s2) {
        return null;
    }
}
