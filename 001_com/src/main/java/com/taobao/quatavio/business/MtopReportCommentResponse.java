/*
 * Reply wrapper for writing a comment. Its payload is a ReportCommentResult, and getData is
 * overridden with that type so callers need no cast.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ReportCommentResult;

import mtopsdk.mtop.domain.BaseOutDo;

/** Type : mtop.taobao.taojie.writecomment Version : 3.0 */
public class MtopReportCommentResponse extends BaseOutDo {
    public ReportCommentResult data;

    public void setData(ReportCommentResult data) {
        this.data = data;
    }

    @Override
    public ReportCommentResult getData() {
        return this.data;
    }
}
