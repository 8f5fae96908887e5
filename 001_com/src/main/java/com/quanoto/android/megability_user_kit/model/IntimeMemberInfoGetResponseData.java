/*
 * Data holder for a member-info response, with a basic member part (phone, level) and a 365
 * membership part with tips, counters, status and renewal flags.
 */
package com.quanoto.android.megability_user_kit.model;

public class IntimeMemberInfoGetResponseData {
    public IntimeMemberModel intimeMember;
    public Intime365MemberModel intime365;

    /**
     * Both nested classes are non-static inner classes, so each instance is bound to an enclosing
     * IntimeMemberInfoGetResponseData.
     */
    public class IntimeMemberModel {
        public String phone;
        public String level;
    }

    public class Intime365MemberModel {
        public String tips;
        public String buttonTips;
        public String bubbleTips;
        public int type;
        public int remainDays;
        public String saveExpense;
        public int status;
        public String expireDate;
        public boolean showRenewEntry;
        public boolean canRenew;
        public boolean needCountDown;
        public boolean renewHighlight;
        public int showLevel;
    }

}
