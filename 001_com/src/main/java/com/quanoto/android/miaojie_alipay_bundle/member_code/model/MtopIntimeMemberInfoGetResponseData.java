/*
 * Member info payload made of two nested records: a basic member record with phone and level, and
 * a 365 membership record covering enrollment status, renewal entry display, countdown, savings,
 * remaining days and expiry. Both nested types are non-static inner classes, so every instance
 * holds a reference to an enclosing MtopIntimeMemberInfoGetResponseData, and code that builds one
 * directly needs an outer instance.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIntimeMemberInfoGetResponseData implements IMTOPDataObject {

    public IntimeMemberModel intimeMember;
    /**
     * Neither field is initialized here, so each stays null unless it is filled in; saveExpense
     * and expireDate inside are kept as text, not as numbers or dates.
     */
    public Intime365MemberModel intime365;

    public class IntimeMemberModel {

        public String phone;
        public String level;
    }

    public class Intime365MemberModel {

        /**
         * 入会状态
         */
        public int status;
        /**
         * 会员活动描述
         */
        public String tips;
        /**
         * 会员分类类型
         */
        public int type;
        /**
         * true-显示续费入口
         */
        public boolean showRenewEntry;
        /**
         * true-续费入口高亮
         */
        public boolean renewHighlight;
        /**
         * 是否倒计时;true-需要进行倒计时 false-无需进行倒计时
         */
        public boolean needCountDown;
        /**
         * 显示级别
         */
        public int showLevel;
        /**
         * 节省金额
         */
        public String saveExpense;
        /**
         * 续费入口文案
         */
        public String bubbleTips;
        /**
         * 续费弹出层按钮文案
         */
        public String buttonTips;
        /**
         * 会员剩余天数
         */
        public int remainDays;
        /**
         * 会员分类类型到期时间
         */
        public String expireDate;
        /**
         * 是否可以续费
         */
        public boolean canRenew;
    }

}
