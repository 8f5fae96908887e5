/*
 * Plain serializable record of one followed user, with no behavior. Unlike FansListInfo, it adds
 * countFans and likeCount and has no sharing methods.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class FollowListInfo implements Serializable{
    public boolean isFollow;
    public boolean isNewUser;
    public int status;
    public int userType;
    public int talentType;
    public String userInfo;
    public String logoUrl;
    public long id;
    public long seqId;
    public long tbUserId;
    public String tjNick;
    public long countFans;
    public long likeCount;
}
