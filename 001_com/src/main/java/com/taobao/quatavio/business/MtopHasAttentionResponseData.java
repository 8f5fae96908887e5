package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether the user follows the counter (a shop or an item).
 */
public class MtopHasAttentionResponseData implements IMTOPDataObject {
    public boolean data;
}
