/*
 * Member info payload in which intime365 holds renewal, countdown and display fields and
 * intimeMember holds a level and phone; either reference is null until filled.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIntimeMemberInfoGetResponseData implements IMTOPDataObject {
    /**
     * Both models are non-static inner classes, so each instance is tied to an enclosing payload
     * object.
     */
    public class Intime365MemberModel{
        public String tips;
        public String bubbleTips;
        public String expireDate;
        public String buttonTips;
        public String saveExpense;
        public boolean canRenew;
        public boolean needCountDown;
        public int remainDays;
        public int status;
        public int showLevel;
        public boolean renewHighlight;
        public int type;
        public boolean showRenewEntry;
    }

    public class IntimeMemberModel{
        public String level;
        public String phone;
    }

    public Intime365MemberModel intime365;
    public IntimeMemberModel intimeMember;
}
