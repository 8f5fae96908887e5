/*
 * Carries out Weex navigator bar requests for a page container. push opens a URL through NavUtil,
 * optionally for a result and with a slide-in animation. The title, right, left and more item
 * requests parse JSON and fill TopBar views. Each icon is either a native drawable name resolved
 * by ImageUtils or an iconfont entity converted to one character. Tags set on the right views and
 * the more-menu index events carry taps back to the page through the fragment or, without one, the
 * FireEventListener. The right and more item setters skip their view work when no TopBar was
 * given. pop and the clear methods return false without acting.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.aliweex.utils.WXContainerNavManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.aliweex.model.MoreItem;
import com.taobao.quatavio.aliweex.model.TopbarItems;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.util.CartItemCountManager;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截Weex容器中Title的Native事件, push等事件
 */
public class ActivityNavBarSetter implements IMJActivityNavBarSetter {

    private static final String TAG = "ActivityNavBarSetter";
    /**
     * Event name fired with {"index": i} when a more-menu row is tapped.
     */
    private static final String CLICK_MORE_ITEM = "clickmoreitem";
    /**
     * The pushType value that selects the slide-in animation.
     */
    private static final int SLIDE_IN = 2;

    private TopBar mTopBar;
    private Context mContext;
    private WXPageFragment fragment;
    /**
     * Built by setNavBarMoreItem only when it receives a non-empty item list. The button's click
     * handler ignores taps while it is null.
     */
    private PopupWindow morePopupWindow;
    private BaseTopBarBusiness barBusiness;
    /**
     * Used only when fragment is null. The first constructor leaves it null.
     */
    private WXContainerNavManager.FireEventListener fireEventListener;

    /**
     * barBusiness stays null here, so setNavBarTitle always uses the TopBar.
     */
    public ActivityNavBarSetter(WXPageFragment fragment,Context context, TopBar topBar) {
        this.fragment = fragment;
        this.mContext = context;
        this.mTopBar = topBar;
    }

    /**
     * For a page whose top bar is a {@link BaseTopBarBusiness} (the Weex 2 page, MUSPageActivity):
     * pushes and the title go through; the TopBar items (right, left, more) are not set.
     * {@code fireEventListener} takes the page events that a WXPageFragment would fire.
     */
    public ActivityNavBarSetter(Context context, BaseTopBarBusiness barBusiness,
                                WXContainerNavManager.FireEventListener fireEventListener) {
        this.mContext = context;
        this.barBusiness = barBusiness;
        this.fireEventListener = fireEventListener;
    }

    @Override
    public boolean push(String params) {
        // Uses the context given to the constructor.
        return doPush(mContext, params);
    }

    @Override
    public boolean push(Context context, String params) {
        return doPush(context, params);
    }

    /**
     * Static, so callers can push without an instance. The params JSON must have a "url". An empty
     * url returns true and opens nothing. For example, "...?requestCode=7&pushType=2" starts the
     * page for a result with code 7 and then applies the slide-in if the context is an Activity. A
     * non-numeric requestCode or pushType throws from Integer.valueOf, which is not caught here.
     */
    public static boolean doPush(Context context, String params) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String url = jsonObject.getString("url");
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        if (uri!=null && uri.getQueryParameter("requestCode")!=null) {
            NavUtil.startWithUrlForResult(context, url, Integer.valueOf(uri.getQueryParameter("requestCode")));
        }else {
            NavUtil.startWithUrl(context, url);
        }
        if (uri!=null && uri.getQueryParameter("pushType")!=null) {
            int type = Integer.valueOf(uri.getQueryParameter("pushType"));
            // overridePendingTransition applies to the start just made, so it has to come after
            // the NavUtil call.
            if (type == SLIDE_IN && context != null && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.city_slide_in,
                        R.anim.stay_stable);
            }
        }
        //返回true  native 逻辑不下沉
        return true;
    }


    @Override
    public boolean pop(String s) {
        return false;
    }

    /**
     * The first right icon slot comes from the top-level icon, or else items[0]. The text slot
     * comes from the top-level title, or else items[0].title. The second icon slot comes only from
     * items[1]. It returns false for an unparsable or null payload and for any exception. It
     * returns true otherwise, including when the context or TopBar is null.
     */
    @Override
    public boolean setNavBarRightItem(String s) {
        //目前TopBar有三个icon，两个文字
        /**
         {
             "position":"right",
             "items": [
                 {
                 "icon": "invite_icon_openicon"
                 },
                 {
                 "icon": "invite_icon_openicon"
                 },
                 {
                 "title" : "邀人" ,icon may be empty
                 }
             ]
         }
         */
        if (mContext != null && mTopBar != null) {
            try {
                //解析json
                TopbarItems topbarItems = JSON.parseObject(s, TopbarItems.class);

                //获取相应的icon，可能来自本地，或native
                if ((topbarItems == null)) {
                    return false;
                }

                Drawable temp1IconDrawable = null; //icon可能来自native，也可能来自文字iconfont
                String temp1IconName = null;

                // When neither the top-level icon nor items[0].icon passes validIcon, the first
                // icon slot is left as it was.
                if (!validIcon(topbarItems.icon, topbarItems.fromNative)
                        && !((topbarItems.items != null)
                        && (topbarItems.items.size() > 0)
                        && (topbarItems.items.get(0) != null)
                        && (validIcon(topbarItems.items.get(0).icon,topbarItems.items.get(0).fromNative)))) {
                    //两者都不合法
                } else { //temp1维度，topbar，和items0维度，二者取其一，优先取topbar的
                    // The top-level icon wins. In that case, items[0]'s tag is not set, even if
                    // items[0] also has an icon.
                    if (validIcon(topbarItems.icon, topbarItems.fromNative)) {
                        if (topbarItems.fromNative) { //native
                            temp1IconDrawable = ImageUtils.getDrawableByName(mContext,topbarItems.icon);
                        } else { //文字iconfont
                            temp1IconName = topbarItems.icon;
                        }
                    } else {
                        //for setTag, the tag will be used by fireEvent
                        if (topbarItems.items.get(0).fromNative) { //native
                            temp1IconDrawable = ImageUtils.getDrawableByName(mContext, topbarItems.items.get(0).icon);
                        } else {//文字iconfont
                            temp1IconName = topbarItems.items.get(0).icon;
                        }
                        if (!TextUtils.isEmpty(topbarItems.items.get(0).tag)){
                            // A "cart" tag also starts updating the badge text next to this slot
                            // from the cart count manager.
                            mTopBar.getIvRightParent().setTag(topbarItems.items.get(0).tag);
                            if ("cart".equals(topbarItems.items.get(0).tag)) {
                                setCarListner(mTopBar.getTvRightCount());
                            }
                        }
                    }

                    //显示右边icon
                    mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
                    // A drawable shows the image view and hides the iconfont text view. Otherwise
                    // the converted character goes into the text view.
                    if(temp1IconDrawable != null){
                        mTopBar.getIvRight().setVisibility(View.GONE);
                        mTopBar.getIvRight1().setVisibility(View.VISIBLE);
                        mTopBar.getIvRight1().setImageDrawable(temp1IconDrawable);
                    }else{
                        if (topbarItems.items != null && topbarItems.items.size() > 0
                                && topbarItems.items.get(0) != null && !TextUtils.isEmpty(topbarItems.items.get(0).color)) {
                            // Colors come without '#', for example "ff5000" becomes "#ff5000".
                            // items[0].color is applied even when the icon came from the top
                            // level. A bad color throws and is caught below.
                            mTopBar.getIvRight().setTextColor(Color.parseColor("#" + topbarItems.items.get(0).color));
                        }
                        mTopBar.getIvRight().setText(getIconfontString(temp1IconName));
                    }
                }

                //文字
                if (!TextUtils.isEmpty(topbarItems.title) || (topbarItems.items != null) && (topbarItems.items.size() > 0)
                        && (topbarItems.items.get(0) != null) && (!TextUtils.isEmpty(topbarItems.items.get(0).title))) {
                    String tempTitle = null;
                    if (!TextUtils.isEmpty(topbarItems.title)) { //topbar 里面的title，优先级最高
                        tempTitle = topbarItems.title;
                    } else { //items 第1个的title
                        tempTitle = topbarItems.items.get(0).title;

                        if (!TextUtils.isEmpty(topbarItems.items.get(0).tag)){
                            mTopBar.getTvRightParent().setTag(topbarItems.items.get(0).tag);
                        }
                    }
                    mTopBar.getTvRightParent().setVisibility(View.VISIBLE);
                    mTopBar.getTvRight().setText(tempTitle);
                }

                // items[1] supplies only an icon and no title, shown in the second (search) slot.
                if (((topbarItems.items != null) && (topbarItems.items.size() > 1) && !(topbarItems.items.get(1) == null)
                        && validIcon(topbarItems.items.get(1).icon, topbarItems.items.get(1).fromNative))) { //items 第2个，只有icon
                    Drawable temp2IconDrawable1 = null;
                    String temp2IconName1 = null;
                    if (topbarItems.items.get(1).fromNative) {
                        temp2IconDrawable1 = ImageUtils.getDrawableByName(mContext, topbarItems.items.get(1).icon);
                    } else {
                        temp2IconName1 = topbarItems.items.get(1).icon;
                    }

                    mTopBar.getIvRightSearchParent().setVisibility(View.VISIBLE);
                    if (temp2IconDrawable1 != null) {
                        mTopBar.getIvRightSearch().setVisibility(View.GONE);
                        mTopBar.getIvRightSearch1().setVisibility(View.VISIBLE);
                        mTopBar.getIvRightSearch1().setImageDrawable(temp2IconDrawable1);
                    } else {
                        mTopBar.getIvRightSearch().setText(getIconfontString(temp2IconName1));
                        if (topbarItems.items.get(1) != null && !TextUtils.isEmpty(topbarItems.items.get(1).color)) {
                            mTopBar.getIvRightSearch().setTextColor(Color.parseColor("#" + topbarItems.items.get(1).color));
                        }
                    }

                    //for setTag, the tag will be used by fireEvent
                    if (!TextUtils.isEmpty(topbarItems.items.get(1).tag)){
                        mTopBar.getIvRightSearchParent().setTag(topbarItems.items.get(1).tag);
                        if ("cart".equals(topbarItems.items.get(1).tag)) {
                            setCarListner(mTopBar.getTvRightSearchCount());
                        }
                    }
                }
            } catch (Exception e) {
                // Views already changed before the exception stay changed. Only the return value
                // reports the failure.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * A native icon needs only a non-empty name. An iconfont icon must also start with "&#x". For
     * example, "e60b" passes as a native name but fails as an iconfont.
     */
    private boolean validIcon(String icon, boolean fromNative) {
        if (fromNative) {
            if ((TextUtils.isEmpty(icon))) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(icon) || (!icon.startsWith("&#x"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 传过来的是&#xe60b; 格式，需要转换一下
     * @param str
     * @return
     */
    private String getIconfontString(String str) {
        // Takes the four characters before the last one. For "&#xe60b;" (length 8), that is
        // substring(3, 7) = "e60b", parsed as hex 0xE60B = 59915 and turned into one char. The
        // input is expected to hold exactly four hex digits and one closing character.
        String tempStr = str.substring((str.length() - 5), (str.length() - 1));
        int icon_int = (int) Long.parseLong(tempStr, 16);
        char[] toChars = Character.toChars(icon_int);
        return new String(toChars);
    }

    private void setCarListner(final TextView countText){
        // Registers with the shared CartItemCountManager. Each count update rewrites the given
        // badge view.
        CartItemCountManager.getCartItemCountManager().register(new CartItemCountManager.UpdateItemCountInCartListener() {
            @Override
            public void updateItemCountInCart(int itemCountInCart) {
                CartItemCountManager.updateItemCountInCart(countText, itemCountInCart);
            }
        });
    }

    @Override
    public boolean clearNavBarRightItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String s) {
        // Every path returns false, including after the view has been updated. Parse and view
        // errors are only printed.
        try {
            JSONObject jsonObject = JSON.parseObject(s);
            if(jsonObject!=null){
                Drawable temp1IconDrawable = null; //icon可能来自native，也可能来自文字iconfont
                String temp1IconName = null;
                String icon = jsonObject.getString("icon");
                boolean fromNative = jsonObject.getBoolean("fromNative");
                if(!validIcon(icon, fromNative)){
                    return false;
                }
                if(fromNative){
                    temp1IconDrawable = ImageUtils.getDrawableByName(mContext,icon);
                }else{
                    temp1IconName = icon;
                }

                //显示左边icon
                mTopBar.getIvLeftParent().setVisibility(View.VISIBLE);
                if(temp1IconDrawable != null){
                    mTopBar.getIvLeft1().setVisibility(View.VISIBLE);
                    mTopBar.getIvLeft().setVisibility(View.GONE);
                    mTopBar.getIvLeft1().setImageDrawable(temp1IconDrawable);
                }else{
                    mTopBar.getIvLeft().setText(getIconfontString(temp1IconName));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String item) {
        // Requires a TopBar and returns false without one.
        if (mTopBar == null) {
            return false;
        }
        mTopBar.getIvRightParent().setVisibility(View.VISIBLE);
        // Reuses the first right icon text view and replaces its click listener. Whichever of this
        // and setNavBarRightItem runs later decides that slot's text.
        mTopBar.getIvRight().setText(R.string.topbar_more);
        mTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopupWindow == null) {
                    return;
                }
                // Each tap toggles the popup. It drops 65dp to the left and 9dp up relative to the
                // icon.
                if (morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                } else {
                    int paddingHeight = UIUtils.dip2px(mContext,9);
                    int paddingWidth = UIUtils.dip2px(mContext,65);
                    morePopupWindow.showAsDropDown(mTopBar.getIvRight(), -paddingWidth, -paddingHeight);
                }
            }
        });
        JSONObject jsonObject = JSON.parseObject(item);
        JSONArray jsonArray = jsonObject.getJSONArray("items");
        // A missing "items" array gives a null list, and no popup is built.
        List<MoreItem> moreItemList = jsonArray == null ? null : JSON.parseArray(jsonArray.toJSONString(),MoreItem.class);
        if(moreItemList!=null && moreItemList.size()>0){
            View moreItemsView = LayoutInflater.from(mContext).inflate(R.layout.wx_more_items,null,false);
            LinearLayout mItems = (LinearLayout)moreItemsView.findViewById(R.id.items);
            // One row per item. Only the last row hides its divider, so with 3 items, rows 0 and 1
            // keep theirs.
            for(int i=0;i<moreItemList.size();i++){
                View singleItemView = LayoutInflater.from(mContext).inflate(R.layout.wx_more_item,null,false);
                ImageView icon = (ImageView)singleItemView.findViewById(R.id.icon);
                TextView text = (TextView)singleItemView.findViewById(R.id.text);
                View divider = (View)singleItemView.findViewById(R.id.divider);
                icon.setImageDrawable(ImageUtils.getDrawableByName(mContext,moreItemList.get(i).getIcon()));
                text.setText(moreItemList.get(i).getText());
                if(i == moreItemList.size() - 1){
                    divider.setVisibility(View.GONE);
                }
                final Map opt = new HashMap();
                // The index is sent as a string. For example, the second row fires clickmoreitem
                // with index "1".
                opt.put("index","" + i);
                singleItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the event fires. The fragment is preferred
                        // over the listener.
                        morePopupWindow.dismiss();
                        if (fragment != null) {
                            fragment.fireEvent(CLICK_MORE_ITEM, opt);
                        } else if (fireEventListener != null) {
                            fireEventListener.onFireEvent(CLICK_MORE_ITEM, opt);
                        }
                    }
                });
                mItems.addView(singleItemView);
            }
            int moreWidth = UIUtils.dip2px(mContext,100);
            // A new popup replaces any earlier one. An empty list leaves an earlier popup in
            // place. Width is 100dp and height wraps the rows.
            morePopupWindow = new PopupWindow(moreItemsView, moreWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background drawable, together with outside touchability, lets taps outside the
            // popup dismiss it.
            morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            morePopupWindow.setOutsideTouchable(true);
        }


        // Returns true even when no items were given.
        return true;
    }

    @Override
    public boolean clearNavBarMoreItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String s) {
        // The TopBar takes precedence over barBusiness. With neither, nothing is set, but true is
        // still returned.
        if(mTopBar!=null){
            JSONObject jsonObject = JSONObject.parseObject(s);
            String title = jsonObject.getString("title");
            mTopBar.setTitle(title);
        } else if (barBusiness != null) {
            barBusiness.setTitle(JSONObject.parseObject(s).getString("title"));
        }
        return true;
    }

}
