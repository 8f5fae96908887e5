/*
 * Width and height both pass through WXViewUtils.getRealPxByWidth before reaching Model, so the
 * popup size is stored in pixels.
 */
package com.taobao.quatavio.view.newfeaturepopwindow;

import com.taobao.weex.utils.WXViewUtils;

public class Model4WX extends Model {
    @Override
    public void setHeight(float height) {
        super.setHeight(WXViewUtils.getRealPxByWidth(height));
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(WXViewUtils.getRealPxByWidth(width));
    }
}
