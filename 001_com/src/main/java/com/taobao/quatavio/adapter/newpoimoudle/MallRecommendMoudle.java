/*
 * Supplies one recommended-venue row to the sectioned list from the recommondVenue of the last
 * bound MallDetailResult2. The row appears only when vaildSize() is 4, 5, 7 or 8, and any other
 * value hides the section.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.view.MallRecommondView;

public class MallRecommendMoudle implements PoiMoudle{
    public MallParentFragment fragment;
    public Context context;
    public MallDetailResult2 result;

    public MallRecommendMoudle(Context context, MallParentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    private boolean isEmpty(){
        // Sizes of 6, or below 4, or above 8 all count as empty, so no row is produced for them.
        if(result!=null && result.recommondVenue!=null && result.recommondVenue.recommedVenueDOs!=null
                && (result.recommondVenue.vaildSize() == 4 || result.recommondVenue.vaildSize() == 5|| result.recommondVenue.vaildSize() == 7||result.recommondVenue.vaildSize() == 8)){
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
        // result is read without a check, so this must only be called while getItemCount reports
        // 1; a recycled view is rebound with the latest result.
        if(convertView==null){
            convertView = new MallRecommondView(context);
        }
        ((MallRecommondView)convertView).bind(result);
        return convertView;
    }

    @Override
    public int getItemType(int position) {
        // One type value covers the single row, whatever position is asked for.
        return 2;
    }

    @Override
    public void setTitle(String maintitle, String subtitle) {

    }

}
