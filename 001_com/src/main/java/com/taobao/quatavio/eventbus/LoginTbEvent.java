package com.taobao.quatavio.eventbus;

/**
 * 登录tb事件
 */
public class LoginTbEvent {


}
