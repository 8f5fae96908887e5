/*
 * Reply wrapper for feed deletion. getData is overridden to return MtopDeleteFeedResponseData, so
 * callers need no cast.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/** Type : mtop.taobao.taojie.deleteFeed Version : 1.0 */
public class MtopDeleteFeedResponse extends BaseOutDo {
    public MtopDeleteFeedResponseData data;

    public void setData(MtopDeleteFeedResponseData data) {
        this.data = data;
    }

    @Override
    public MtopDeleteFeedResponseData getData() {
        return this.data;
    }
}
