/*
 * Template location and size, given as a URL with integer width and height.
 */
package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

@Keep
public class TemplateVO {
    public String url;
    public int width;
    public int height;
}
