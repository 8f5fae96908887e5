package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

/**
 * The user's identity for publishing to the feed and how many feed posts remain to them.
 */
public class WeitaoRemainModel implements Serializable {

    public String identity;

    public int weitaoCount;

    public int getWeitaoCount() {
        return weitaoCount;
    }
}
