/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.service;

public interface IWMLImageService {
    public interface ImageListener {

    Object onImageFinish(android.graphics.drawable.Drawable a0);
}
    void loadImage(String a0, Object a1, Object a2);
}
