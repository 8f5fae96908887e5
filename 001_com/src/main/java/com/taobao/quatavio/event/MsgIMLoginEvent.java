/*
 * Carries an int login type. getLoginSEvent builds one preset to LOGIN_S, which equals 1.
 */
package com.taobao.quatavio.event;

public class MsgIMLoginEvent {
    public static final int LOGIN_S = 1;

    public int login_type;

    public MsgIMLoginEvent(int login_type) {
        this.login_type = login_type;
    }

    public static MsgIMLoginEvent getLoginSEvent(){
        return new MsgIMLoginEvent(LOGIN_S);
    }

}
