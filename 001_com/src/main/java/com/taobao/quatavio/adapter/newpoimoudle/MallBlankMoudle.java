/*
 * Adds one fixed spacer row to the sectioned list; it always reports one item of one type, has
 * nothing to bind, and ignores setTitle.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.shoppingstreets.view.MallBlankView;

public class MallBlankMoudle implements PoiMoudle{
    public Context context;

    public MallBlankMoudle(Context context) {
        this.context = context;
    }


    @Override
    public void setTitle(String maintitle, String subtitle) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemTypeCount() {
        return 1;
    }

    @Override
    public View getItemView(int position, View convertView) {
        // A recycled view passed in is returned unchanged, and a new MallBlankView is built only
        // when none is supplied.
        if(convertView==null){
            convertView = new MallBlankView(context);
        }
        return convertView;
    }

    @Override
    public int getItemType(int position) {
        // The same type value is reported for every position, since the section has only one row.
        return 13;
    }
}
