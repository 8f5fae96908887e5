package com.taobao.phenix.intf;

import android.graphics.drawable.BitmapDrawable;

/**
 * ProxySuccListener sets the returned value on the event unchanged, so returning null replaces the
 * drawable with null.
 */
public interface ITransformation {


    /**
     *  Transforms the loaded drawable; the returned drawable replaces it.
     *  Recycling resources of the incoming "drawable" Object is prohibited
     *  unless you really know what you are doing.
     *  If an exception occurs during transform(), the transformation is skipped
     *  and the original Object is kept.
     */
    BitmapDrawable transform(BitmapDrawable drawable);

}
