/*
 * Provides one banner-pager row to a list assembled from PoiMoudle sections, fed by the
 * headBannerList of the last MallDetailResult2 passed to bind. getItemCount and getItemTypeCount
 * report 0 when no banners are present and 1 otherwise, and getItemView then returns the banner
 * view.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.shoppingstreets.view.MallBannerPagerView;

public class MallBannerPagerMoudle implements PoiMoudle{
    public MallParentFragment fragment;
    public Context context;
    public MallDetailResult2 result;
    public MallBannerPagerView bannerPagerView;

    public MallBannerPagerMoudle(Context context, MallParentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    private boolean isEmpty(){
        if(result!=null && result.headBannerList!=null && result.headBannerList.size()!=0){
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
        if(isEmpty()){
            return null;
        }
        // The pager view is held in a field and reused on every call, so convertView is ignored
        // and one instance serves the row for the life of this object.
        if(bannerPagerView==null){
            bannerPagerView = new MallBannerPagerView(context);
        }

        // Rebinding on each call makes the view show whatever result was bound most recently,
        // along with its mall id.
        bannerPagerView.bind(result.headBannerList,result.getMallId());
        return bannerPagerView;
    }

    @Override
    public int getItemType(int position) {
        return 1;
    }

    @Override
    public void setTitle(String maintitle, String subtitle) {

    }
}
