package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether the batch follow of tags went through.
 */
public class MtopTaobaoTaojieBatchLikeTagsResponseData implements IMTOPDataObject {
    public boolean success;
}
