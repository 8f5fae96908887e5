/*
 * Display modes for the list: plain browsing, or selecting rows with checkboxes.
 */
package com.taobao.quatavio.fragment.adapter;

public interface IFriendsOperaMode {
    int NORMAL = 0;   //普通模式
    int CHOOSE = 1;   //选择模式
}
