/*
 * Callback that receives the parsed screenshot path, which is null when nothing matched.
 */
package com.taobao.quatavio.screenshot;

public interface ScreenShotListener {
    void change(String path);
}
