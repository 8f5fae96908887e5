/*
 * Supplies one sign-in row to the sectioned list, built from the last bound MallDetailResult2. The
 * row appears only when poiInfo and its inner poiInfo are present and MallTopSignView.isVisible
 * accepts the result.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.view.MallTopSignView;

public class MallSignLayoutMoudle implements PoiMoudle{
    public MallParentFragment fragment;
    public Context context;
    public long mallId;
    public MallDetailResult2 result;

    public MallSignLayoutMoudle(Context context, MallParentFragment fragment, long mallId) {
        this.context = context;
        this.fragment = fragment;
        this.mallId = mallId;
    }

    private boolean isEmpty(){
        // The visibility decision for the row is handed to MallTopSignView.isVisible, after the
        // null checks.
        if(result!=null && result.poiInfo!=null && result.poiInfo.poiInfo!=null && MallTopSignView.isVisible(result)){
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
        // fragment and mallId reach the view only when it is created, so a recycled view keeps the
        // values it was built with while bind refreshes its data.
        if(convertView==null){
            convertView = new MallTopSignView(context,fragment,mallId);
        }
        ((MallTopSignView)convertView).bind(result);
        return convertView;
    }

    @Override
    public int getItemType(int position) {
        // One type value covers the single row, whatever position is asked for.
        return 10;
    }

    @Override
    public void setTitle(String maintitle, String subtitle) {

    }
}
