/*
 * Holds one user's membership data for a mall: card details, balance, score, level, binding state
 * and qualification status, plus two nested Banner records. It is a plain Serializable record with
 * public fields, and MallItemInfo.MessageTxt carries one inside its serialized data.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class MemberInfo implements Serializable {

    /**
     * Levels 1 to 3 each pair an int code with a display label. Nothing here maps a level to its
     * label, so the pairs must be kept together by hand.
     */
    public static final int LEVEL_1 = 1;
    public static final String LEVEL_1_TEXT = "普通会员";

    public static final int LEVEL_2 = 2;
    public static final String LEVEL_2_TEXT = "黄金会员";

    public static final int LEVEL_3 = 3;
    public static final String LEVEL_3_TEXT = "铂金会员";

    public boolean member;
    public boolean usedCard;
    public long accountBalance;
    public String updateTip;
    public String updatePicUrl;
    public String cardNo;
    public String cardPic;
    public String levelDesc;
    public String mallName;
    public String channel;
    public long mallId;
    public long score;
    public String backgroundUrl;
    public String avatar;
    //0 = 审核中 1 = 审核通过 启用   2= 审核未通过 4= 未认证（入会未校验手机号） 中心绑定未登录（账户） 换卡未登录
    public int cardState;
    public String channelName;
    public boolean phoneMatch;
    public Banner banner;
    public int level;

    public boolean binding;
    public String changeBindUrl;
    public String supportUrl;

    public Banner memberGift;
    public String phoneNumber;

    public boolean latestVersion;

    //会员等级Banner
    public static class Banner implements Serializable{
        public int positionType;
        public String img;
        public String link;
    }

    public boolean supportMQualifications;
    public boolean mQualifications;
    public String mQualificationsStatus;
    public List<String> mQualificationsMsgs;
    public List<String> mQualificationsImgs;
}
