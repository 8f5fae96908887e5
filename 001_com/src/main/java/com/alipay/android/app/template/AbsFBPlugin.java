package com.alipay.android.app.template;

import android.content.Context;
import android.view.View;

/**
 * A native view that a birdnest template embeds. The template engine creates it, places it
 * (setRect), and hands it its attributes and styles; the plugin answers whether it took each.
 */
public abstract class AbsFBPlugin {

    private long mNode;
    private View mView;
    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;
    private boolean mLoaded;

    /** Makes the plugin's view; called once by the engine. */
    public abstract View createView(Context context);

    /** Creates the view once and keeps it. */
    public View getView(Context context) {
        if (mView == null) {
            mView = createView(context);
        }
        return mView;
    }

    /** The template node this plugin is bound to (the engine's handle for callbacks). */
    public long getNode() {
        return mNode;
    }

    public void setNode(long node) {
        mNode = node;
    }

    /** Places the plugin at x,y with the given size (in the engine's units); true when taken. */
    public boolean setRect(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        return true;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /** An attribute of the plugin's element; false when this plugin does not handle it. */
    public boolean updateAttr(String key, String value) {
        return false;
    }

    /** A style of the plugin's element; false when this plugin does not handle it. */
    public boolean updateCSS(String key, String value) {
        return false;
    }

    /** Called when the template finished loading. */
    public boolean onLoadFinish() {
        mLoaded = true;
        return true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }
}
