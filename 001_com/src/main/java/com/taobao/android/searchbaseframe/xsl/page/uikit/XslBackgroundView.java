package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The xsl page's background picture. A drawable named by {@link #setResource} is shown as the
 * view's background; a URL is kept for the app's image loader (none is called here). Moving it
 * follows the page's scroll, animated when asked.
 */
public class XslBackgroundView extends View implements IXslBackgroundView {

    private boolean mAnimate;
    private String mImageUrl;

    public XslBackgroundView(Context context) {
        super(context);
    }

    public XslBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void offsetTo(int dx, int translateY, int bottomOffset) {
        if (mAnimate) {
            animate().translationX(dx).translationY(translateY).setDuration(150).start();
        } else {
            setTranslationX(dx);
            setTranslationY(translateY);
        }
    }

    @Override
    public void setBgAnimation(boolean animate) {
        mAnimate = animate;
    }

    @Override
    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void setResource(String drawableName) {
        if (drawableName == null) {
            setBackground(null);
            return;
        }
        int id = getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName());
        if (id != 0) {
            setBackgroundResource(id);
        }
    }
}
