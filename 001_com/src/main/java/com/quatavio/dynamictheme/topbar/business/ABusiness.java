/*
 * Drives a top bar view of type T for one Activity: it sizes the status bar strip, picks default
 * or festival colors, and sets the background from a color, a drawable or an image. A festival
 * theme applies only when the page tag matches the DynamicTheme white list and the top bar config
 * has remoteConfig set. Images from the cache, a local file or a Phenix download are scaled to
 * cover the bar, cached by URL in the shared TopBarConfig, and then set the status bar icon tint.
 * Subclasses supply item visibility and may override setIconBtnColor and setAlpha.
 */
package com.quatavio.dynamictheme.topbar.business;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.quanoto.android.dynamictheme.utils.FileUtil;
import com.quatavio.dynamictheme.DynamicTheme;
import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.quatavio.dynamictheme.topbar.TopBarConfig;
import com.quatavio.dynamictheme.topbar.style.ATopBarStyle;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

public abstract class ABusiness<T extends ATopBarStyle> {
    /**
     * The top bar view being driven; it is set in the constructor before initBaseColor, which
     * needs it.
     */
    public T rView;
    public Activity mContext;
    private Fragment mFragment;
    private final static String TAG = "ABusiness";
    /**
     * Name matched against the white list; by default it is the Activity's simple class name.
     */
    private String currentPageTag = "";
    /**
     * Set by callers; when true, BaseTopBarBusiness forces white icons just as the festival theme
     * does.
     */
    private boolean isUsingUrlColorConfig = false;

    public abstract void setTopBarItemVisible(boolean leftbtnVisible, boolean left2btnVisible,
                                              boolean righttextVisible, boolean rightsearchVisible, boolean rightbtnVisible);

    public ABusiness(Context context, T topbar) {
        this(context, topbar, "");
    }

    /**
     * context must be an Activity, or the cast throws. With an empty tag, the page tag becomes the
     * last dotted part of the class name, so com.example.MainActivity gives MainActivity.
     * initBaseColor runs last, so a subclass override of setIconBtnColor runs before the subclass
     * constructor body.
     */
    public ABusiness(Context context, T topBar, String tag) {
        mContext = (Activity) context;
        if (TextUtils.isEmpty(tag)) {
            String[] names = context.getClass().getName().split("\\.");
            if (names.length > 0) {
                currentPageTag = names[names.length - 1];
            }
        } else {
            this.currentPageTag = tag;
        }
        rView = topBar;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        boolean started = DynamicTheme.getInstance().getStatusConfig().isImmersed();
        // The status bar strip gets the real height only when immersive mode is on and the API
        // level is 19 or higher.
        if (started && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rView.getStatusBar().getLayoutParams().height = statusBarHeight;
        }
        initBaseColor();
    }

    /**
     * Does nothing for a null bitmap. Otherwise it scales the bitmap to cover the screen width by
     * the title bar plus status bar height, cropping from the top left corner.
     */
    private void rViewBgSet(Bitmap bitmap, final int baseColor, final String bgUrl) {
        if (rView == null) {
            return;
        }

        if (null != bitmap) {
            int dm = mContext.getResources().getDisplayMetrics().widthPixels;
            int sbh = 0;

            if (DynamicTheme.getInstance().getStatusConfig().isImmersed()) {
                sbh = StatusBarUtils.getStatusBarHeight(mContext);
            }

            int tbh = titleBarHeight();
            int all = tbh + sbh;
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Example: a 1080 px screen with a 150 px bar and a 72 px status bar gives all = 222.
            // A 540x300 bitmap then has scaleX 2 and scaleY 0.74, so the width branch keeps rows 0
            // to 110 (222 / 2) and scales them to 1080x222.
            float scaleX = (float) ((float) dm * 1.0 / (float) width);
            float scaleY = (float) ((float) all * 1.0 / (float) height);
            Bitmap sourceBitmap;
            if (scaleX > scaleY) {
                // 按宽度缩放
                Matrix sMatrix = new Matrix();
                sMatrix.postScale(scaleX, scaleX);
                sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, (int) (all / scaleX), sMatrix, true);
                rView.setBackground(new BitmapDrawable(mContext.getResources(), sourceBitmap));
                // Caching the scaled result lets setBackground reuse it for the same URL without
                // reading the file again.
                DynamicTheme.getInstance().getTopBarConfig().cacheBgBitmap(bgUrl, sourceBitmap);
            } else {
                // Height decides here: a 1080x100 bitmap gives scaleX 1 and scaleY 2.22, so about
                // 486 columns (1080 / 2.22) are kept and scaled to roughly 1080x222.
                Matrix sMatrix = new Matrix();
                sMatrix.postScale(scaleY, scaleY);
                sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (dm / scaleY), height, sMatrix, true);
                rView.setBackground(new BitmapDrawable(mContext.getResources(), sourceBitmap));
                DynamicTheme.getInstance().getTopBarConfig().cacheBgBitmap(bgUrl, sourceBitmap);
            }
            // The status bar icon tint changes only when a bitmap was actually applied.
            setIconBtnColor(baseColor);
        }
    }

    /**
     * Festival background color when isFestivalConfigEffective holds; otherwise the default
     * #FAFAFA.
     */
    public int getBaceBgColor() {
        if (isFestivalConfigEffective()) {
            return DynamicTheme.getInstance().getTopBarConfig().getBaseBgColor();
        }
        return TopBarConfig.DEFAULT_BGCOLOR;
    }

    /**
     * Same rule for the button color, which otherwise defaults to black.
     */
    public int getBaceBtnColor() {
        if (isFestivalConfigEffective()) {
            return DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor();
        }
        return TopBarConfig.DEFAULT_BTNCOLOR;
    }

    public final View getView() {
        return rView.getRootView();
    }

    /**
     * Resets to the default colors first, so a page without an effective festival config ends with
     * the defaults. For a festival page an image URL wins over a color, and the color is used only
     * when it is non-zero. If the URL's bitmap is neither cached nor on disk, the defaults remain.
     */
    public void initBaseColor() {
        setIconBtnColor(TopBarConfig.DEFAULT_BTNCOLOR);
        setBackgroundColor(TopBarConfig.DEFAULT_BGCOLOR, false);

        if (isFestivalConfigEffective()) {
            if (!TextUtils.isEmpty(DynamicTheme.getInstance().getTopBarConfig().getBaseBgUrl())) {
                setBackground(DynamicTheme.getInstance().getTopBarConfig().getBaseBgUrl());
            } else if (DynamicTheme.getInstance().getTopBarConfig().getBaseBgColor() != 0) {
                setIconBtnColor(DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor());
                setBackgroundColor(DynamicTheme.getInstance().getTopBarConfig().getBaseBgColor(), false);
            }
        }
    }

    /**
     * True only when this page passes the white list and the top bar config has remoteConfig set.
     */
    public boolean isFestivalConfigEffective() {
        return matchWhiteList() && DynamicTheme.getInstance().getTopBarConfig().remoteConfig;
    }

    public boolean isUsingUrlColorConfig() {
        return isUsingUrlColorConfig;
    }

    /**
     * A tag containing "useFestival=true" always matches. Otherwise the white list is split on
     * commas, and the page matches when its tag contains any entry, so the list "Main,Shop"
     * matches the tag "ShopDetailActivity". An empty tag or an empty list never matches.
     */
    public boolean matchWhiteList() {
        if (currentPageTag.contains("useFestival=true")) return true;

        if (TextUtils.isEmpty(currentPageTag) || TextUtils.isEmpty(DynamicTheme.getInstance().getWhiteList())) return false;

        String[] whites = DynamicTheme.getInstance().getWhiteList().split(",");
        for (int i = 0; i < whites.length; i++) {
            if (currentPageTag.contains(whites[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the TopBarConfig cache first, then a local file from DynamicTheme.getFilePath;
     * downloading is left to setBackgroundByNet. When neither exists, or loading throws, the
     * background stays as it was.
     */
    public final void setBackground(final String bgUrl) {
        if (null != DynamicTheme.getInstance().getTopBarConfig().getBgBitmap(bgUrl)) {
            rViewBgSet(DynamicTheme.getInstance().getTopBarConfig().getBgBitmap(bgUrl), DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor(), bgUrl);
        } else if (!TextUtils.isEmpty(bgUrl)) {
            try {
                if (FileUtil.exists(DynamicTheme.getInstance().getFilePath(bgUrl))) {
                    Bitmap bitmap = ImageUtils.sampleFileToBitmap(DynamicTheme.getInstance().getFilePath(bgUrl), 0, 0);
                    rViewBgSet(bitmap, DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor(), bgUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Maps alpha from 0..1 to 0..255 and clamps it, so 0.5 gives 127 and 1.3 gives 255. Nothing
     * happens when the root view has no background.
     */
    public final void setBackgroundAlpha(float alpha) {
        if (rView.getRootView() != null && rView.getRootView().getBackground() != null) {
            alpha = alpha * 255;
            int bgAlpha = (int) alpha;

            bgAlpha = Math.max(0, bgAlpha);
            bgAlpha = Math.min(255, bgAlpha);
            rView.getRootView().getBackground().setAlpha(bgAlpha);
        }
    }

    /**
     * Fetches bgUrl asynchronously with Phenix; a failure only writes a log line and leaves the
     * background unchanged.
     */
    public final void setBackgroundByNet(final String bgUrl, final int baseColor) {
        IPhenixListener failedListener = new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                MJLogUtil.logD(TAG, "下载失败，url: " + bgUrl);
                return false;
            }
        };

        IPhenixListener<SuccPhenixEvent> succListener = new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(final SuccPhenixEvent event) {
                MJLogUtil.logD(TAG, "下载成功，url: " + bgUrl);
                if (event.getDrawable() == null || event.getDrawable().getBitmap() == null) {
                    MJLogUtil.logD(TAG, "Phenix下载图片成功, 但是没有图片，这是什么鬼啊！！");
                } else {
                    // The work is posted to the main looper so that rViewBgSet touches the views
                    // on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            rViewBgSet(event.getDrawable().getBitmap(), baseColor, bgUrl);
                        }
                    });
                }
                return false;
            }
        };

        Phenix.instance().with(CommonApplication.application)
                .load(bgUrl)
                .failListener(failedListener)
                .succListener(succListener)
                .fetch();
    }

    public final boolean setBackgroundColor(int color) {
        return setBackgroundColor(color, true);
    }

    /**
     * Transparent colors (0 or #00ffffff) clear the background and hide the bottom line, pure
     * white shows the line, and any other color hides it. The method always returns true.
     */
    public final boolean setBackgroundColor(int color, boolean showLine) {
        if (color == 0 || color == Color.parseColor("#00ffffff")) {
            rView.setBackground(new ColorDrawable(0));
            rView.setBottomLineVisible(View.GONE);
            return true;
        }

        if (color == Color.WHITE) {
            rView.setBackground(new ColorDrawable(color));
            rView.setBottomLineVisible(View.VISIBLE);
            return true;
        }

        rView.setBackground(new ColorDrawable(color));
        rView.setBottomLineVisible(View.GONE);
        return true;
    }

    public final boolean setBackgroundDrawable(@DrawableRes int id) {

        rView.setBackground(mContext.getResources().getDrawable(id));
        rView.setBottomLineVisible(View.GONE);
        return true;
    }

    public final void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Only exact white or black changes the status bar icons: white selects light icons and black
     * dark ones, and any other color leaves them as they are.
     */
    public void setIconBtnColor(int color) {
        if (color == Color.WHITE) {
            DynamicTheme.getInstance().setStatusBarIconDark(mContext, false);
        } else if (color == Color.BLACK) {
            DynamicTheme.getInstance().setStatusBarIconDark(mContext, true);
        }
    }

    public void setUsingUrlColorConfig(boolean isUsingUrlColorConfig) {
        this.isUsingUrlColorConfig = isUsingUrlColorConfig;
    }

    public void setVisibility(int visibility) {
        rView.getRootView().setVisibility(visibility);
    }

    /**
     * Makes the status bar strip transparent and visible at the real status bar height, then sets
     * the root view to status bar plus title bar height, for example 72 + 150 = 222 px at density
     * 3.
     */
    public final void showStatusBar() {
        View statusBar = rView.getStatusBar();
        statusBar.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams statusParams = statusBar.getLayoutParams();
        statusParams.height = StatusBarUtils.getStatusBarHeight(mContext);
        statusBar.setLayoutParams(statusParams);
        statusBar.setVisibility(View.VISIBLE);
        statusBar.requestLayout();

        // the top bar grows by the status bar height
        ViewGroup.LayoutParams viewParams = getView().getLayoutParams();
        viewParams.height = StatusBarUtils.getStatusBarHeight(mContext) + titleBarHeight();
        getView().setLayoutParams(viewParams);
        getView().requestLayout();
    }

    /**
     * 50 dp converted to pixels, which is 150 px at density 3.
     */
    public int titleBarHeight() {
        return UIUtils.dip2px(CommonApplication.application, 50);
    }

    public void initTopBar() {
    }

    /**
     * No-op here; BaseTopBarBusiness maps view names to views.
     */
    public void setAlpha(String viewName, float alpha) {
    }
}
