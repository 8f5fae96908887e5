package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.presenter.NewShopView;
import com.taobao.quatavio.view.NewShopDetailHeaderLayout;
import com.taobao.shoppingstreets.view.scrollablelayout.ScrollableLayout;

/**
 * The shop page's scrolling content: the shop picture's frame (the scale view, which grows while
 * the page is pulled down) above the shop's header. The frame is a clear tap area as tall as the
 * shop picture, which lies behind the page.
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
        content.addView(scaleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.new_shop_picture_height)));
        headerLayout = new NewShopDetailHeaderLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The header's views and its section containers, which its bind reads.
        LayoutInflater.from(context).inflate(R.layout.l_new_shop_detail_header, headerLayout, true);
        headerLayout.bgView = headerLayout.findViewById(R.id.home_mall_bg);
        headerLayout.activityLl = headerLayout.findViewById(R.id.shop_header_activity_layout);
        headerLayout.rightLayout = headerLayout.findViewById(R.id.shop_header_rights_layout);
        headerLayout.payLayout = headerLayout.findViewById(R.id.shop_header_pay_layout);
        headerLayout.popLayout = headerLayout.findViewById(R.id.shop_header_pop_layout);
        headerLayout.queueLayout = headerLayout.findViewById(R.id.shop_header_queue_layout);
        headerLayout.couponLayout = headerLayout.findViewById(R.id.shop_header_coupon_layout);
        headerLayout.itemsLayout = headerLayout.findViewById(R.id.shop_header_items_layout);
        headerLayout.neighborItemsLayout = headerLayout.findViewById(R.id.shop_header_neighbor_items_layout);
        headerLayout.feedbackLayout = headerLayout.findViewById(R.id.shop_header_feedback_layout);
        headerLayout.viewAllFeedbackRl = headerLayout.findViewById(R.id.shop_header_view_all_feedback);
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
