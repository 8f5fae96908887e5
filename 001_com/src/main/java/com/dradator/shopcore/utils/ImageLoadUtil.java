package com.dradator.shopcore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.dradator.shopcore.manager.ShopSdk;
import com.dradator.shopcore.model.ViewSize;
import com.dradator.shopcore.open.ImageLoadEngine;

public final class ImageLoadUtil {

    /**
     * Returns true for a null view, a view with a null context, or a missing engine. It also
     * returns true when the view's context is, or wraps, a finishing or destroyed Activity.
     * Wrappers are peeled through getBaseContext until an Activity is found, and if none is found
     * the load goes ahead.
     */
    public static boolean shouldSkipLoad(ImageView imageView){
        if (imageView == null){
            return true;
        }
        boolean isDestroyed = true;
        if (imageView.getContext() != null) {
            if (imageView.getContext() instanceof Activity){
                Activity activity = (Activity) imageView.getContext();
                isDestroyed = activity.isFinishing() || activity.isDestroyed();
            }else {
                isDestroyed = false;
                Context context = imageView.getContext();
                while (context != null && context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        isDestroyed = activity.isFinishing() || activity.isDestroyed();
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
        }
        return (isDestroyed || ShopSdk.ImageEngineHolder.getImageLoadEngine() == null);
    }

    /**
     * 显示图片
     * @param size 宽高
     */
    public static void displayImageWithSize(String path, ImageView imageView, ViewSize size) {
        if (shouldSkipLoad(imageView)){
            return;
        }
        String uri;
        if (TextUtils.isEmpty(path)) {
            uri = "";
        } else {
            if (path.startsWith("file://")
                    || path.startsWith("http://")
                    || path.startsWith("https://")
                    || path.startsWith("drawable://")
                    || path.startsWith("content://")) {
                uri = path;
            } else {
                uri = "file://" + path;
            }
        }
        // Without a ViewSize both sizes stay -1. The final 0 is the slot where displayImageWithRes
        // passes its default resource id.
        int imageWidth = -1;
        int imageHeight= -1;
        if(size != null){
            imageWidth = size.getWidth();
            imageHeight = size.getHeight();
        }
        ImageLoadEngine engine = ShopSdk.ImageEngineHolder.getImageLoadEngine();
        if (engine != null) {
            engine.loadImage(imageView, uri, imageWidth, imageHeight, 0);
        }
    }

    public static void displayImage(String path, ImageView imageView) {
       displayImageWithSize(path,imageView,null);
    }

    /**
     * Uses the same URI rules as displayImageWithSize, with size -1 by -1 and defaultImageResId
     * passed through to the engine.
     */
    public static void displayImageWithRes(String path, AppCompatImageView imageView,int defaultImageResId){
        if (shouldSkipLoad(imageView)){
            return;
        }
        String uri;
        if (TextUtils.isEmpty(path)) {
            uri = "";
        } else {
            if (path.startsWith("file://")
                    || path.startsWith("http://")
                    || path.startsWith("https://")
                    || path.startsWith("drawable://")
                    || path.startsWith("content://")) {
                uri = path;
            } else {
                uri = "file://" + path;
            }
        }
        ImageLoadEngine engine = ShopSdk.ImageEngineHolder.getImageLoadEngine();
        if (engine != null) {
            engine.loadImage(imageView, uri, -1, -1,defaultImageResId);
        }
    }

    /**
     * With no engine registered it returns without touching commonCallBack, so the caller gets
     * neither bytes nor cancel().
     */
    public static void loadBitmap(String filePath, FragmentActivity activity, int saveSize, CommonCallBack commonCallBack) {
        ImageLoadEngine engine = ShopSdk.ImageEngineHolder.getImageLoadEngine();
        if (engine == null) {
            return;
        }
        engine.loadBitmap(activity, filePath, new BitmapCallback(saveSize,commonCallBack));
    }
}
