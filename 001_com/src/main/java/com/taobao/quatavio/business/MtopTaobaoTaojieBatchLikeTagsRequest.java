package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Follows a batch of tags for userId; json is the JSON array of the tags, built by AttentionLeadListBusiness.
 */
public class MtopTaobaoTaojieBatchLikeTagsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.batchLikeTags";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long userId = 0;
    public String json = null;
}
