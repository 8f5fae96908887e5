/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2.resource;

import com.taobao.message.lab.comfrm.inner2.Disposable;

/** Resources by id from its providers. */
public interface IResourceManager extends Disposable {
    void addResourceProvider(IResourceProvider provider);
}
