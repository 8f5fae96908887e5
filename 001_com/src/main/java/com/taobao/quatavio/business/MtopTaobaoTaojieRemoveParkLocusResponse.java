/*
 * Response wrapper for the remove-park-locus call, keeping its payload in a private field reached
 * through a getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieRemoveParkLocusResponse extends BaseOutDo{
    private MtopTaobaoTaojieRemoveParkLocusResponseData data;

    public MtopTaobaoTaojieRemoveParkLocusResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieRemoveParkLocusResponseData data) {
        this.data = data;
    }
}
