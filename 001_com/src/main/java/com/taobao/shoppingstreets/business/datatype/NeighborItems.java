package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable list of GetItemDetailResponseData items carried with two String values, uuid and
 * bucketId.
 */
public class NeighborItems implements Serializable{

    public List<GetItemDetailResponseData> neigborItems;
    public String uuid;
    public String bucketId;
}
