package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.presenter.NewShopView;
import com.taobao.quatavio.view.NewShopDetailHeaderLayout;
import com.taobao.shoppingstreets.view.scrollablelayout.ScrollableLayout;

/**
 * The shop page's scrolling content: the shop picture's frame (the scale view, which grows while
 * the page is pulled down) above the shop's header.
 */
public class ShopScrollableLayout extends ScrollableLayout {

    private final FrameLayout scaleView;
    private final NewShopDetailHeaderLayout headerLayout;
    private NewShopView newShopView;
    private MallDetailResult result;

    public ShopScrollableLayout(Context context) {
        this(context, null);
    }

    public ShopScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scaleView = new FrameLayout(context);
        content.addView(scaleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout = new NewShopDetailHeaderLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(headerLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.initViews();
    }

    /** The page that shows this layout. */
    public void setNewShopView(NewShopView view) {
        this.newShopView = view;
    }

    public NewShopView getNewShopView() {
        return newShopView;
    }

    public NewShopDetailHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    /** The frame of the shop picture. */
    public ViewGroup getScaleView() {
        return scaleView;
    }

    /** Keeps the shop's detail and scrolls back to the top for it. */
    public void bind(MallDetailResult result) {
        this.result = result;
        scrollTo(0, 0);
    }

    public MallDetailResult getResult() {
        return result;
    }
}
