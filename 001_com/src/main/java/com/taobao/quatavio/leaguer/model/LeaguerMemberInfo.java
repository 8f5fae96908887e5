/*
 * Holds one user's member-card data for a mall as public fields: membership and binding flags,
 * card, balance, score, level, qualification state and display URLs. It also keeps level constants
 * with their labels and converts to a MemberInfo through getMemberInfo.
 */
package com.taobao.quatavio.leaguer.model;

import com.taobao.quatavio.business.datatype.MemberInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so every non-transient field type it holds must also be serializable;
 * Banner does so for that reason.
 */
public class LeaguerMemberInfo implements Serializable {
    public boolean member;
    public String phoneNumber;
    public boolean binding;
    public String cardNo;
    /** The holder's Alipay account name, shown masked. */
    public String alipayName;
    public boolean usedCard;//进入是否使用会员卡
    public boolean phoneMatch;//手机号是否匹配
    public String avatar;
    public String cardPic;
    public String channel;
    public String channelName;
    public String levelDesc;
    public String exceptionMsg;
    public String backgroundUrl;
    public long mallId;
    /**
     * Boxed Long that can be null, unlike accountBalance, which defaults to 0.
     */
    public Long walletAccountTotal;
    public long accountBalance;
    public String mallName;
    public Banner banner;
    public long score;
    public boolean accountException;
    public int cardState;//0 正常, 1 挂失, 2 注销
    public Banner memberGift;
    public boolean supportMQualifications;
    public boolean latestVersion;
    public boolean mQualificationsNeedCountDown;
    public boolean mQualifications;
    public List<String> mQualificationsMsgs;
    public String mQualificationsStatus;
    public List<String> mQualificationsImgs;
    public String updateTip;
    public String updatePicUrl;
    public String supportUrl;
    public String changeBindUrl;
    public String remainDays;//距会员到期日

    /**
     * Meant to hold LEVEL_1, LEVEL_2 or LEVEL_3; other values have no label among these constants.
     */
    public int level;
    public static final int LEVEL_1 = 1;
    public static final String LEVEL_1_TEXT = "普通会员";
    public static final int LEVEL_2 = 2;
    public static final String LEVEL_2_TEXT = "黄金会员";
    public static final int LEVEL_3 = 3;
    public static final String LEVEL_3_TEXT = "铂金会员";


    /**
     * Image, link and position type for a promotional slot; used by banner and memberGift.
     */
    public static class Banner implements Serializable {
        public String img;
        public int positionType;
        public String link;
    }

    /**
     * Copies only a subset of the fields, and strings are shared, not duplicated. exceptionMsg,
     * walletAccountTotal, banner, memberGift, accountException, remainDays, alipayName and the
     * mQualifications fields other than supportMQualifications are not carried over.
     */
    public MemberInfo getMemberInfo() {
        // Each call builds a new MemberInfo, so changing its primitive fields does not affect this
        // object.
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.avatar = this.avatar;
        memberInfo.binding = this.binding;
        memberInfo.usedCard = this.usedCard;
        memberInfo.level = this.level;
        memberInfo.levelDesc = this.levelDesc;
        memberInfo.cardPic = this.cardPic;
        memberInfo.phoneNumber = this.phoneNumber;
        memberInfo.channel = this.channel;
        memberInfo.channelName = this.channelName;
        memberInfo.mallId = this.mallId;
        memberInfo.mallName = this.mallName;
        memberInfo.member = this.member;
        memberInfo.phoneMatch = this.phoneMatch;
        memberInfo.backgroundUrl = this.backgroundUrl;
        memberInfo.cardNo = this.cardNo;
        memberInfo.accountBalance = this.accountBalance;
        memberInfo.score = this.score;
        memberInfo.cardState = this.cardState;
        memberInfo.supportUrl = this.supportUrl;
        memberInfo.latestVersion = this.latestVersion;
        memberInfo.updateTip = this.updateTip;
        memberInfo.updatePicUrl = this.updatePicUrl;
        memberInfo.changeBindUrl = this.changeBindUrl;
        memberInfo.supportMQualifications = this.supportMQualifications;
        return memberInfo;
    }
}
