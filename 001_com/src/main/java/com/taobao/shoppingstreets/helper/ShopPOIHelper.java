/*
 * Maps each shop template type to a sub-view class and builds an instance through that class's
 * Context constructor using reflection. Several types share one class, for example CONTAINER_MORE,
 * SEPARATE_VIEW and EMPTY all use ShopPOIPlaceHolderView. Any failure gives a DefShopPOISubView
 * instead of null: an unmapped type, a missing constructor, an exception while constructing, or an
 * object that is not an IShopPOISubView.
 */
package com.taobao.shoppingstreets.helper;

import android.content.Context;

import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPOISubView;
import com.taobao.quatavio.view.shoppoi.template.DefShopPOISubView;
import com.taobao.quatavio.view.shoppoi.template.FreshEmptyView;
import com.taobao.quatavio.view.shoppoi.template.ShopPOIDoubleCouponView;
import com.taobao.quatavio.view.shoppoi.template.ShopPOIDoubleProductView;
import com.taobao.quatavio.view.shoppoi.template.ShopPOIHeaderView;
import com.taobao.quatavio.view.shoppoi.template.ShopPOIPlaceHolderView;
import com.taobao.quatavio.view.shoppoi.template.ShopPOITitleView;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ShopPOIHelper {
    /**
     * A public static map that callers can change; any type not in it falls back to the default
     * view.
     */
    public static HashMap<ShopPOITemplateType, Class> shopPOITypeMap = new HashMap<>();

    static {
        //static init
        shopPOITypeMap.put(ShopPOITemplateType.HEADER, ShopPOIHeaderView.class);
        shopPOITypeMap.put(ShopPOITemplateType.PRODUT, ShopPOIDoubleProductView.class);
        shopPOITypeMap.put(ShopPOITemplateType.VIPPOINT,ShopPOIDoubleCouponView.class);
        shopPOITypeMap.put(ShopPOITemplateType.FOOD, ShopPOIDoubleCouponView.class);
        shopPOITypeMap.put(ShopPOITemplateType.FRESH,DefShopPOISubView.class );
        shopPOITypeMap.put(ShopPOITemplateType.FRESH_EMPTY,FreshEmptyView.class);
        shopPOITypeMap.put(ShopPOITemplateType.CONTAINER_TITLE, ShopPOITitleView.class);
        shopPOITypeMap.put(ShopPOITemplateType.CONTAINER_MORE, ShopPOIPlaceHolderView.class);
        shopPOITypeMap.put(ShopPOITemplateType.SEPARATE_VIEW, ShopPOIPlaceHolderView.class);
        shopPOITypeMap.put(ShopPOITemplateType.EMPTY, ShopPOIPlaceHolderView.class);
    }

    public static IShopPOISubView getShopPOISubView(Context ctx, ShopPOITemplateType type) {
        IShopPOISubView subView = null;

        try {
            Class c = shopPOITypeMap.get(type);
            if(c != null) {
                // getDeclaredConstructor also finds non-public constructors, and
                // setAccessible(true) lets private ones be called; reflection exceptions are
                // caught below.
                Constructor construtor = c.getDeclaredConstructor(Context.class);
                construtor.setAccessible(true);
                Object obj = construtor.newInstance(ctx);
                if(obj instanceof IShopPOISubView) {
                    subView = (IShopPOISubView)obj;
                }
            }
        } catch (Exception e) {
            subView = null;
        }

        if(subView == null) {
            // The fallback is built with the application context, not ctx itself; ctx must not be
            // null, or this call throws a NullPointerException.
            subView = new DefShopPOISubView(ctx.getApplicationContext());
        }

        return subView;
    }
}
