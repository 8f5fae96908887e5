/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.callback;

import com.taobao.message.datasdk.ext.model.Goods;

public interface RequestCallback {

    void onSuccess(Goods goods);

    void onError(int i, String s);
}
