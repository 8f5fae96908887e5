/*
 * Reply wrapper for comment deletion. Its getData override returns MtopDeleteCommentResponseData
 * directly, so the success flag can be read without a cast.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/** Type : mtop.taobao.taojie.deletecomment Version : 1.0 */
public class MtopDeleteCommentResponse extends BaseOutDo {
    public MtopDeleteCommentResponseData data;

    public void setData(MtopDeleteCommentResponseData data) {
        this.data = data;
    }

    @Override
    public MtopDeleteCommentResponseData getData() {
        return this.data;
    }
}
