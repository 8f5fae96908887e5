package com.taobao.quatavio.event;

/**
 * Desc 登录踢出账号事件
 */
public class KickOffEvent {
}
