/*
 * Response wrapper for the pending video query. getData is overridden to return the concrete data
 * class, which VideoChatData reads after MtopConvert fills this object from JSON.
 */
package com.quanoto.android.miaojie_compat.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaMosCommunityVideoQueryPendingVideoResponse  extends BaseOutDo {
    private MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data;

    @Override
    public MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData getData() {
        return this.data;
    }

    public void setData(MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data) {
        this.data = data;
    }
}
