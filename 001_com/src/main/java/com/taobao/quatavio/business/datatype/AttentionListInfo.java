/*
 * Serializable record for one follow-list entry, with display, count and follow-state fields.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class AttentionListInfo implements Serializable{
    public String name;

    /**
     * Starts at 1, not 0, in every new instance.
     */
    public int flag=1;

    public String logo;

    public long id;

    public int type;

    public boolean isStar;

    public long followedCount;

    public String title;

    public long tagId;

    public boolean isFollowed;

}
