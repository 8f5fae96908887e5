/*
 * Carries an operation code plus an optional extInfo string. The two factory methods build the two
 * known codes.
 */
package com.taobao.quatavio.event;

public class MsgOperaEvent {

    public static final int CLEAR_MSG_TYPE = 1;
    public static final int REFRESH_FRENDS_LIST = 2;

    public int opera_type;

    public String extInfo;

    public MsgOperaEvent(int opera_type) {
        this.opera_type = opera_type;
    }

    /**
     * extInfo stays null on events built by this factory.
     */
    public static MsgOperaEvent getClearEvent(){
        return new MsgOperaEvent(CLEAR_MSG_TYPE);
    }

    /**
     * Uses the two-argument constructor so that the given extInfo travels with code 2.
     */
    public static MsgOperaEvent refreshFrendsList(String extInfo){
        return new MsgOperaEvent(REFRESH_FRENDS_LIST,extInfo);
    }

    public MsgOperaEvent(int opera_type, String extInfo) {
        this.opera_type = opera_type;
        this.extInfo = extInfo;
    }
}
