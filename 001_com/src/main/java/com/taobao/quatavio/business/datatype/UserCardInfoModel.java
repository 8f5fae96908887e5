package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * The field comment on state stops at 80. Constants 90 and 100 below are valid states too.
 */
public class UserCardInfoModel implements Serializable {
    //会员卡模版id
    public long templateId = 0;
    //会员卡instanceId
    public long cardInstantId;
    //商场id
    public long mallId;
    //状态 10 卡号已经生成 20 悦e通同步成功 30 悦e通同步失败 40 支付成功 50用户信息完善完成 60 退卡中等待中  70退卡失败 80 退卡成功
    public int state;
    //优惠金额 (功能无效)
    public long saveAmount;
    //总额   (功能无效)
    public long totalAmount;
    //卡等级(功能无效)
    public int cardLevel;
    //会员卡图片
    public String background;
    //商场名字
    public String mallName;
    //商场logo
    public String mallLogoUrl;
    //卡号
    public String cardNo;
    //有效期开始 yyyy.MM.dd
    public String expireStartTime;
    //有效期结束 yyyy.MM.dd
    public String expireEndTime;
    //支持门店数量
    public int supportStoreNum;
    //开卡支持 退卡的H5页面地址
    public String helpAndServiceUrl;

    /**
     * 卡已经生成
     */
    public static final int CARD_NO_IS_GENERATOR = 10;
    /**
     * 悦e通同步成功
     */
    public static final int YUEE_SYNCHRONIZE_SUCCESS = 20;
    /**
     * 悦e通同步失败
     */
    public static final int YUEE_SYNCHRONIZE_FAILED = 30;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 40;
    /**
     * 用户信息完善完成
     */
    public static final int PROFILE_COMPLETE = 50;
    /**
     * 退卡中等待中
     */
    public static final int WAITING_FOR_REFUND_CARD = 60;
    /**
     * 退卡失败
     */
    public static final int REFUND_CARD_FAIL = 70;
    /**
     * 退卡成功(自动)
     */
    public static final int REFUND_CARD = 80;
    /**
     * 线下门店退卡成功
     */
    public static final int OFFLINE_REFUND_CARD = 90;
    /**
     * 异常情况
     */
    public static final int EXECPTION = 100;
}
