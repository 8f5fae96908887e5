package com.taobao.quatavio;

/**
 * 一级tab栏第一个tab点击事件，不管该页面是否是第一个tab
 */

public class FirstTabClickEvent {

}
