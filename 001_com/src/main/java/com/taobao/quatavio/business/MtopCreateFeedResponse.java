/*
 * Reply wrapper for feed creation. getData overrides the base method with the
 * MtopCreateFeedResponseData return type, so callers read fields without casting.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/** Type : mtop.taobao.taojie.createFeed Version : 1.0 */
public class MtopCreateFeedResponse extends BaseOutDo {
    public MtopCreateFeedResponseData data;

    public void setData(MtopCreateFeedResponseData data) {
        this.data = data;
    }

    @Override
    public MtopCreateFeedResponseData getData() {
        return this.data;
    }
}
