/*
 * Base controller for a top bar view of type T. The constructor works out a page tag, sizes the
 * status-bar strip when the theme is immersive, and applies base colors. Festival theming applies
 * only when the page tag matches a comma-separated whitelist and a remote-config flag is set; both
 * come from the DynamicTheme singleton. Background images can come from a bitmap cache, a local
 * file or a network load, and each of these paths ends in rViewBgSet. That method scales and crops
 * the bitmap to the bar, caches the result and sets the icon color.
 */
package com.quanoto.android.dynamictheme.topbar.business;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.quanoto.android.dynamictheme.topbar.TopBarConfig;
import com.quanoto.android.dynamictheme.topbar.style.ATopBarStyle;
import com.quanoto.android.dynamictheme.utils.FileUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.quanoto.uikit.imageloader.OnResourceReadyCallback;

/**
 * 抽象的具体业务逻辑类
 * 
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class ABusiness<T extends ATopBarStyle> {
    private static final String TAG = "ABusiness";
    /**
     * 当前Activity的对象
     * */
    public Activity mContext;
    private Fragment mFragment;

    /**
     * 所有的业务逻辑直接操作的抽象对象，由于需要拿到不同的子类，所以加了泛型
     * */
    public T rView;

    /**
     * 用户设置TopBar上面个元素的显示与隐藏
     * 
     * @param showLeft
     *            左元素是否显示
     * @param showLeftAlt
     *            左元素是否显示（与showLeft任一为true即显示）
     * @param showTvRight
     *            右侧文字区域是否显示
     * @param showRightSearch
     *            右侧搜索按钮是否显示
     * @param showRight
     *            右显示更多图标按钮
     */
    public abstract void setTopBarItemVisible(boolean showLeft, boolean showLeftAlt, boolean showTvRight, boolean showRightSearch,
                                              boolean showRight);

    /**
     * tag与View的对应关系如下：
     * 
     * <p>
     * <ul>
     * <li>"leftViews"---左侧所有View</li>
     * <li>"titleView"----中间title</li>
     * <li>"rightViews"---右侧所有View</li>
     * </ul>
     * </p>
     * */
    public void setAlpha(String tag, float alpha) {
    }

    public void initTopBar() {
    }

    /**
     * Set once in the constructor; matchWhiteList tests it by substring.
     */
    private String currentPageTag = "";

    public ABusiness(Context context, T rView) {
        this(context, rView, "");
    }

    /**
     * Order matters here. rView must be assigned before initBaseColor, which draws on it and calls
     * setIconBtnColor, so subclass overrides run before the subclass constructor body. The context
     * is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    @SuppressWarnings("deprecation")
    public ABusiness(Context context, T rView, String tag) {
        mContext = (Activity) context;
        // With an empty tag, currentPageTag is the activity's simple class name.
        if (TextUtils.isEmpty(tag)) {
            // Splitting the fully qualified name on dots keeps the last segment, e.g.
            // a.b.HomeActivity gives HomeActivity.
            String[] pages = context.getClass().getName().split("\\.");
            if (pages.length > 0) {
                // 类名
                currentPageTag = pages[pages.length - 1];
            }
        } else {
            currentPageTag = tag;
        }
        this.rView = rView;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The strip is stretched to the system status-bar height only in immersive mode; otherwise
        // it keeps its inflated height.
        if (DynamicTheme.getInstance().getStatusConfig().isImmersed()) {
            this.rView.getStatusBar().getLayoutParams().height = statusBarHeight;
        }
        initBaseColor();
    }

    /**
     * Starts from black icons and the default background. Under festival theming a configured
     * image URL wins over a base color, and a base color of 0 counts as unset and keeps the
     * defaults. On the image path the icon color changes only if setBackground finds a bitmap.
     */
    public void initBaseColor() {
        setIconBtnColor(Color.BLACK);
        setBackgroundColor(TopBarConfig.DEFAULT_BGCOLOR, false);
        if (isFestivalConfigEffective()) {
            if (!TextUtils.isEmpty(DynamicTheme.getInstance().getTopBarConfig().getBaseBgUrl())) {
                setBackground(DynamicTheme.getInstance().getTopBarConfig().getBaseBgUrl());
            } else {
                if (DynamicTheme.getInstance().getTopBarConfig().getBaseBgColor() != 0) {
                    setIconBtnColor(DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor());
                    setBackgroundColor(DynamicTheme.getInstance().getTopBarConfig().getBaseBgColor(), false);
                }
            }
        }
    }

    /**
     * These two getters return the configured values under festival theming and the same defaults
     * initBaseColor starts from otherwise; the configured background may be 0.
     */
    public int getBaceBtnColor() {
        if (isFestivalConfigEffective()) {
            return DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor();
        }
        return Color.BLACK;
    }

    public int getBaceBgColor() {
        if (isFestivalConfigEffective()) {
            return DynamicTheme.getInstance().getTopBarConfig().getBaseBgColor();
        }
        return TopBarConfig.DEFAULT_BGCOLOR;
    }

    /**
     * 页面是否匹配到白名单
     * 
     * @return
     */
    public boolean matchWhiteList() {
        // A tag carrying useFestival=true matches whatever the whitelist holds.
        if (currentPageTag.contains("useFestival=true")) {// 特殊Activity+参数
            return true;
        }
        if (!TextUtils.isEmpty(currentPageTag) && !TextUtils.isEmpty(DynamicTheme.getInstance().getWhiteList())) {
            // Entries match as substrings of the tag: with whitelist "Home,Cart" and tag
            // HomeActivity, the first entry matches and the result is true.
            String[] pageNames = DynamicTheme.getInstance().getWhiteList().split(",");
            for (int i = 0; i < pageNames.length; i++) {
                if (currentPageTag.contains(pageNames[i])) {// 按照类名称
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 白名单配置且拉取得到新配置
     * 
     * @return
     */
    public boolean isFestivalConfigEffective() {
        // Re-evaluated on every call, so subclass icon setters always see the current config.
        return matchWhiteList() && DynamicTheme.getInstance().getTopBarConfig().remoteConfig;
    }

    /**
     * 用于为该业务注入Fragment的上下文对象
     * */
    public final void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public final View getView() {
        return rView.getRootView();
    }

    /**
     * 设置背景图片的抽象级别
     * */
    public final void setBackground(String url) {
        // Looks in the cache first, then in the local file for the URL; a cache hit is the already
        // cropped bitmap stored by rViewBgSet. If neither exists or decoding throws, the
        // background is left unchanged.
        if (DynamicTheme.getInstance().getTopBarConfig().getBgBitmap(url) != null) {
            rViewBgSet(DynamicTheme.getInstance().getTopBarConfig().getBgBitmap(url), DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor(),
                       url);
        } else {
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (FileUtil.exists(DynamicTheme.getInstance().getFilePath(url))) {
                        rViewBgSet(ImageUtils.sampleFileToBitmap(DynamicTheme.getInstance().getFilePath(url), 0, 0),
                                   DynamicTheme.getInstance().getTopBarConfig().getBaseBtnColor(), url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 设置背景透明度
     */
    public final void setBackgroundAlpha(float alpha) {
        if (rView.getRootView() != null && rView.getRootView().getBackground() != null) {
            // Scales the 0..1 alpha to 0..255 and clamps it, e.g. 0.5 gives 127 and 1.5 gives 255.
            rView.getRootView().getBackground().setAlpha(Math.max(0, Math.min(0xff, (int) (alpha * 0xff))));
        }
    }

    /**
     * 设置背景图片的抽象级别(自定义白黑色按钮)
     * */
    public final void setBackgroundByNet(final String url, final int baseColor) {
        ImageLoaderManager.getInstance().getImageLoader().loadBitmap(IntimeRuntime.getApplication(), url, new OnResourceReadyCallback() {
            @Override
            public void onResourceReady(final Bitmap bitmap) {
                if (bitmap != null) {
                    // The view update is posted to the main looper so views are touched on the UI
                    // thread. A null bitmap or a failed load leaves the background unchanged.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            rViewBgSet(bitmap, baseColor, url);
                        }
                    });
                }

            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    public int titleBarHeight() {

        // Bar height without the status bar. Subclasses override it, and rViewBgSet and
        // showStatusBar both read it.
        return ScreenUtil.dip2px(IntimeRuntime.getApplication(), 50.0F);
    }

    /**
     * 对rView进行内部设置的方法
     *
     * @param bgUrl url
     */
    private void rViewBgSet(Bitmap bitmap, int baseColor, String bgUrl) {
        if (rView == null) {
            return;
        }
        if (bitmap != null) {
            // Fills the bar (title height, plus the status bar when immersive) by scaling with the
            // larger of the width and height ratios. The other axis is then cropped from the
            // top-left.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int statusBarHeight = 0;
            if (DynamicTheme.getInstance().getStatusConfig().isImmersed()) {
                statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            }
            int titleBarHeight = titleBarHeight() + statusBarHeight;
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            float scaleWidth = (float) (screenWidth * 1.0 / width);
            float scaleHeight = (float) (titleBarHeight * 1.0 / height);
            // Example: a 1080 px screen and a bar of 150 + 75 = 225 px. A 750x200 bitmap gives
            // scaleWidth 1.44 and scaleHeight 1.125, so this branch keeps the top 156 source rows
            // and yields about 1080x225. The crop height stays below the bitmap height because
            // scaleWidth is the larger ratio.
            if (scaleWidth > scaleHeight) {
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleWidth);
                // 因为可能超出范围所以高度需要减掉部分
                Bitmap newmap = Bitmap.createBitmap(bitmap, 0, 0, width, (int) (titleBarHeight / scaleWidth), matrix, true);
                rView.setBackground(new BitmapDrawable(mContext.getResources(), newmap));
                // Caching under the URL lets a later setBackground with the same URL skip the file
                // read.
                DynamicTheme.getInstance().getTopBarConfig().cacheBgBitmap(bgUrl, newmap);
            } else {
                Matrix matrix = new Matrix();
                matrix.postScale(scaleHeight, scaleHeight);
                // 因为可能超出范围所以宽度需要减掉部分
                Bitmap newmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (screenWidth / scaleHeight), height, matrix, true);
                rView.setBackground(new BitmapDrawable(mContext.getResources(), newmap));
                DynamicTheme.getInstance().getTopBarConfig().cacheBgBitmap(bgUrl, newmap);
            }
            // Icon color is applied only when a bitmap was drawn.
            setIconBtnColor(baseColor);
        }
    }

    /**
     * 统一设置背景图片。
     * <p/>
     * <p/>
     * 如果使用的背景图片需要注意图片不能超过控件边界。
     */
    public final boolean setBackgroundDrawable(int resid) {
        rView.setBackground(mContext.getResources().getDrawable(resid));
        rView.setBottomLineVisible(View.GONE);
        return true;
    }

    public final boolean setBackgroundColor(int color) {
        // Three cases: 0 or transparent white gives a transparent background and no divider,
        // opaque white shows the bottom divider, and any other color hides it.
        if (color == 0 || color == Color.parseColor("#00ffffff")) {
            // 全透明的颜色
            rView.setBackground(new ColorDrawable(0));
            rView.setBottomLineVisible(View.GONE);
        } else if (color == Color.WHITE) {
            rView.setBackground(new ColorDrawable(color));
            rView.setBottomLineVisible(View.VISIBLE);
        } else {
            rView.setBackground(new ColorDrawable(color));
            rView.setBottomLineVisible(View.GONE);
        }
        return true;
    }

    public final boolean setBackgroundColor(int color, boolean needStatusBar) {
        // Applies the same three cases as the single-argument form.
        if (color == 0 || color == Color.parseColor("#00ffffff")) {
            // 全透明的颜色
            rView.setBackground(new ColorDrawable(0));
            rView.setBottomLineVisible(View.GONE);
        } else if (color == Color.WHITE) {
            rView.setBackground(new ColorDrawable(color));
            rView.setBottomLineVisible(View.VISIBLE);
        } else {
            rView.setBackground(new ColorDrawable(color));
            rView.setBottomLineVisible(View.GONE);
        }
        return true;
    }

    /**
     * 设置按钮的icon颜色
     * */
    public void setIconBtnColor(int color) {
        // Only exact white or black switch the status-bar icons (white gives light icons, black
        // dark); any other color leaves them as they are.
        if (color == Color.WHITE) {
            DynamicTheme.getInstance().setStatusBarIconDark(mContext, false);
        } else if (color == Color.BLACK) {
            DynamicTheme.getInstance().setStatusBarIconDark(mContext, true);
        }
    }

    /**
     * 重新显示状态栏并调整整体高度
     */
    public final void showStatusBar() {
        // Shows the strip at the system status-bar height and grows the root to status bar plus
        // titleBarHeight, e.g. 75 + 150 = 225 px.
        final View statusBar = rView.getStatusBar();
        statusBar.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(mContext);
        statusBar.setLayoutParams(lp);
        statusBar.setVisibility(View.VISIBLE);
        statusBar.requestLayout();

        ViewGroup.LayoutParams lp1 = getView().getLayoutParams();
        lp1.height = StatusBarUtils.getStatusBarHeight(mContext) + titleBarHeight();
        getView().setLayoutParams(lp1);
        getView().requestLayout();
    }

    public void setVisibility(int visibility){
        rView.getRootView().setVisibility(visibility);
    }

    /**
     * Read by BaseTopBarBusiness icon setters, which treat it like festival theming; this class
     * never reads it.
     */
    private boolean isUsingUrlColorConfig = false;

    public boolean isUsingUrlColorConfig() {
        return isUsingUrlColorConfig;
    }

    public void setUsingUrlColorConfig(boolean usingUrlColorConfig) {
        isUsingUrlColorConfig = usingUrlColorConfig;
    }
}
