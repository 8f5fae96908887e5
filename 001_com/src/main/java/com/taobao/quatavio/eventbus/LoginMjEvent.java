package com.taobao.quatavio.eventbus;

/**
 * 登录妙街事件
 */
public class LoginMjEvent {


}
