/*
 * Holds a member card's state for one mall as public fields: membership and binding flags, card
 * number, level, points, balance, images, links and qualification review data, plus nested Banner
 * entries. The class has no behaviour. MallListInfo.MessageTxt carries it in cardMember through
 * writeSerializable, so every field type must stay Serializable.
 */
package com.quanoto.android.startup.promotionpopup.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会员信息
 */
public class MemberInfo implements Serializable{
    /**
     * Level codes 1 to 3, each paired with its display text; no method in this class converts
     * between a level and its text.
     */
    public static final int LEVEL_1 = 1;
    public static final String LEVEL_1_TEXT = "普通会员";
    public static final int LEVEL_2 = 2;
    public static final String LEVEL_2_TEXT = "黄金会员";
    public static final int LEVEL_3 = 3;
    public static final String LEVEL_3_TEXT = "铂金会员";

    /** 是否是会员 */
    public boolean member;
    /** 会员卡号 */
    public String cardNo;
    /** 商场id */
    public long mallId;
    /** 商场名称 */
    public String mallName;
    /** 等级 1-3 */
    public int level;
    /** 等级描述 */
    public String levelDesc;
    /** 会员积分 */
    public long score;
    /** 会员金额 */
    public long accountBalance;
    /** 卡背景图片 */
    public String cardPic;
    /** 会员绑定的手机号 */
    public String phoneNumber;
    public String supportUrl;
    /** 渠道 */
    public String channel;
     /** 渠道名称 */
    public String channelName;
    /** 升级提示 */
    public String updateTip;
    /** 升级扫码卡背景图片 */
    public String updatePicUrl;
    /**
     * 背景图片
     */
    public  String backgroundUrl;
    /** 更换手机号链接 */
    public String changeBindUrl;
    /** 是否绑定会员卡 */
    public boolean binding;
    /** 手机号是否匹配 */
    public boolean phoneMatch;
    /** 最新版本 */
    public boolean latestVersion;
    public boolean supportMQualifications;
	/**会员卡激活状态 */
    public int cardState;
    public  boolean mQualifications;
    //活动图片 说明文字 图片链接地址
    public Banner banner;
	/**资格审核状态*/
	public String mQualificationsStatus ;
	//资格审核进度
	public List<String> mQualificationsMsgs;
	public List<String> mQualificationsImgs;

	/** 是否使用会员卡付款 */
	public boolean usedCard;
	/** 会员活动入口 */
	public Banner memberGift;

    /**
     * Reached from a serialized MemberInfo, so it has to be Serializable; a field of a
     * non-serializable type here would make writeSerializable fail.
     */
    public static class Banner implements Serializable {
        public String img;
        public String link;
        public int positionType;
    }
}
