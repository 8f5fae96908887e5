/*
 * Supplies one notification row to the sectioned list from the notificationList of the last bound
 * MallDetailResult2. The row is counted only while that list is non-empty, and getItemView returns
 * null otherwise.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.view.MallNotificationView;

public class MallNotificationlMoudle implements PoiMoudle{
    public MallParentFragment fragment;
    public Context context;
    public MallDetailResult2 result;

    public MallNotificationlMoudle(Context context, MallParentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }


    private boolean isEmpty(){
        if(result!=null && result.notificationList!=null && result.notificationList.size()!=0){
            return false;
        }else{
            return true;
        }
    }

    public void bind(MallDetailResult2 result){
        this.result = result;
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemTypeCount() {
        return isEmpty() ? 0 :1;
    }

    @Override
    public View getItemView(int position, View convertView) {
        // Returning null here matches getItemCount reporting 0, so the host should not ask for a
        // view in that state.
        if(isEmpty()){
            return null;
        }
        // A recycled view is reused, and either way it is rebound so it shows the latest
        // notification list.
        if(convertView==null){
            convertView = new MallNotificationView(context);
        }
        ((MallNotificationView)convertView).bind(result.notificationList);
        return convertView;
    }

    @Override
    public int getItemType(int position) {
        return 9;
    }

    @Override
    public void setTitle(String maintitle, String subtitle) {

    }
}
