/*
 * Adapts one fan entry, filled in by FansListResult from a server list, to the IShareFriendsModel
 * contract so that sharing code can use it. The title comes from getUserName and the image from
 * logoUrl. Both the share id and the link are built from tbUserId.
 */
package com.taobao.shoppingstreets.business.datatype;

import android.text.TextUtils;

import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.service.router.IMRouter;

public class FansListInfo extends IShareFriendsModel{
    public String userInfo;
    public String cityCode;
    public boolean isFollow;
    public long id;
    public String logoUrl;
    public boolean isNewUser;
    public long seqId;
    public int sex;
    public int status;
    public String talentTitle;
    public long tbUserId;
    public String displayName;
    public String tjNick;
    public int userType;
    public int talentType;



    /**
     * Prefers displayName when it is non-empty; otherwise it falls back to tjNick, which may
     * itself be empty or null.
     */
    public String getUserName(){
        if (!TextUtils.isEmpty(displayName)){
            return displayName;
        }
        return tjNick;
    }

    @Override
    public int getShareModelType() {
        return 1;
    }

    @Override
    public String getBizType() {
        return "10211";
    }

    @Override
    public long getShareSeqId() {
        return seqId;
    }

    @Override
    public String getShareId() {
        return String.valueOf(tbUserId);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getShareTitle() {
        return getUserName();
    }

    @Override
    public String getShareImageUrl() {
        return logoUrl;
    }

    @Override
    public String getLinkToUrl() {
        // Passes the same fixed string that getBizType returns, with tbUserId as a decimal string.
        return IMRouter.getUrlString(String.valueOf(tbUserId),"3","10211",null);
    }

}
