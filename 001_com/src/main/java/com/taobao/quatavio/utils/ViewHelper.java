/*
 * Static helpers that inflate layouts, look up views with an unchecked cast to the caller's type,
 * and toggle visibility and enabled state, ignoring null views.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ViewHelper {


    /**
     * Inflated with no parent, so layout_ attributes on the root element are not applied. A wrong
     * T fails with ClassCastException where the result is assigned.
     */
    public static <T> T loadView(Context context, int id){
        return (T) LayoutInflater.from(context).inflate(id, null);
    }

    public static <T> T getView(int id, View rootView){
        return (T) rootView.findViewById(id);
    }


    public static <T> T getViewByTag(Object id, View rootView){
        return (T) rootView.findViewWithTag(id);
    }

    /**
     * Hiding uses GONE, so the view also stops taking up layout space.
     */
    public static void setViewShow(View view, boolean show){
        if(view != null){
            if(show){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }
    }
    public static void enableView(View view, boolean enable){
        if(view != null){
            view.setEnabled(enable);
        }
    }

    public static void setTextAndGoneIfEmpty(TextView contentView, String content){
        if(contentView != null){
            // When hidden as empty, the old text is left in place and is not cleared.
            if(SUtil.isEmpty(content)){
                contentView.setVisibility(View.GONE);
            }else{
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

}
