/*
 * Reply wrapper for the fresh deleteAll call. Its payload is a DeleteFreshMessageResult, and the
 * getData override returns that exact type so callers need no cast.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.DeleteFreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;

/** Type : mtop.taobao.taojie.fresh.deleteAll Version : 1.0 */
public class MtopTaobaoTaojieFreshDeleteAllResponse extends BaseOutDo {
    public DeleteFreshMessageResult data;

    public void setData(DeleteFreshMessageResult data) {
        this.data = data;
    }

    @Override
    public DeleteFreshMessageResult getData() {
        return this.data;
    }
}
