/*
 * Tab pages implementing this get pause and resume calls on tab switches.
 */
package com.taobao.quatavio.menu;

public interface MenuFragment {
    public void tabOnResume();
    public void tabOnPause();
}
