/*
 * Show-and-dismiss contract that the four alert classes below implement.
 */
package com.taobao.quatavio.ui.bottomsheet;

public interface IMJAlert{

    void dismiss();

    void show();
}
