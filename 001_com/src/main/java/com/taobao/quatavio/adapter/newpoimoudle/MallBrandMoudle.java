/*
 * Lays out a pop recommendation section as a header image row, then rows holding two items each,
 * then a bottom row, all drawn from a GetPoiActivityInfoResponseData plus an ImageBlock that
 * supplies the picture and link. bind stores the data and works out how many two-item rows fit,
 * and getItemCount, getItemType and getItemView index into result.items by row. Each item drawn in
 * a row is logged as an exposure through TBSUtil only once, because utList and utPopSet remember
 * what was already sent across redraws. A tap on the header logs a click and opens block.url.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datamanager.GetPoiActivityInfoService;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MallBrandView;
import com.taobao.quatavio.view.MallMoudleBottomView;
import com.taobao.quatavio.view.MallTopReactMJUrlImageView;

import java.util.HashSet;
import java.util.Properties;

public class MallBrandMoudle implements PoiMoudle,View.OnClickListener{
    public Context context;
    public MallParentFragment fragment;
    public GetPoiActivityInfoService.GetPoiActivityInfoResponseData result;
    public MallDetailResult2.ImageBlock block;
    public String mallId;
    public int itemSize;

    /**
     * Exposure keys built from position plus request id, used when the response carries a
     * requestId.
     */
    public HashSet<String> utList = new HashSet<String>();
    /**
     * Pop ids already logged, used in place of utList when the response has no requestId.
     */
    public HashSet<Long> utPopSet = new HashSet<Long>();

    public MallBrandMoudle(Context context, MallParentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void clear(){
        // A null result makes isEmpty true, so the section shows no rows; itemSize keeps its old
        // value but is only read when the section is not empty.
        result = null;
    }

    public void bind(GetPoiActivityInfoService.GetPoiActivityInfoResponseData result, MallDetailResult2.ImageBlock block,String mallId){
        this.result = result;
        this.block = block;
        this.mallId = mallId;
        int size = 0;
        if(result!=null && result.items!=null){
            size = result.items.size();
        }
        // Integer division drops an unpaired last item: 5 items give 2 rows showing items 0 to 3,
        // and item 4 is never drawn.
        itemSize = size/2;
    }

    private boolean isEmpty(){
        boolean empty = false;
        // A single item counts as empty because each middle row needs a pair, and one item would
        // give itemSize 0.
        if(result==null || result.items==null || result.items.size()==0 || result.items.size()==1){
            empty = true;
        }
        return empty;
    }

    //-----------------------------------------------------------------------//
    //UT Log
    //-----------------------------------------------------------------------//
    private Properties getCommonProperties(){
        // result is read without a null check, so this must only run while a result is bound;
        // concatenating with "" turns a null mallId into the text "null" rather than passing null
        // to Properties.
        Properties properties = new Properties();
        properties.put("mallId","" + mallId);
        if(result.requestId != null){
            properties.put("sid", "" + result.requestId);
        }
        if(result.bucketId != null){
            properties.put("bucket_id", "" + result.bucketId);
        }
        return properties;
    }

    private void utScroll(int pos, GetPoiActivityInfoService.PoiActivity item){
        if(result==null || item==null){
            return;
        }
        // Example: pos 3 with requestId "r1" gives "3r1"; with no requestId the key would be
        // "3null" for every response, so pop ids are checked instead.
        String conKey = pos + result.requestId;
        // Without a request id, exposures are deduplicated by pop id
        boolean findIt = false;
        if(result.requestId == null){
            findIt = utPopSet.contains(item.popId);
        }
        if(!findIt){
            findIt = utList.contains(conKey);
        }

        if(!findIt){
            Properties prop = getCommonProperties();
            prop.put("shopId", "" + item.storeId);
            prop.put("pop_id", "" + item.popId);
            TBSUtil.ctrlClickedRN("Page_Mall", "PopRecommendShow", prop);
            // The item goes into the set that matches the check above, so later redraws of the
            // same row are not logged again.
            if(result.requestId == null){
                utPopSet.add(item.popId);
            }else{
                utList.add(conKey);
            }
        }
    }

    //-----------------------------------------------------------------------//
    //UI
    //-----------------------------------------------------------------------//
    @Override
    public int getItemCount() {
        // Header and bottom rows plus one row per pair: 6 items give itemSize 3 and 5 rows.
        return isEmpty() ? 0 : itemSize + 2;
    }

    @Override
    public int getItemTypeCount() {
        return isEmpty()? 0 : 3;
    }

    @Override
    public int getItemType(int position) {
        // Position 0 is the header, the last position is the bottom row, and every position in
        // between is a pair row.
        if(position==0){
            return 3;
        }else if(position == getItemCount() - 1){
            return 4;
        }else{
            return 6;
        }
    }

    @Override
    public View getItemView(int position, View convertView) {
        if(position == 0){
            if(convertView==null){
                convertView = new MallTopReactMJUrlImageView(context);
            }
            // The listener is set again on each call because a recycled view may arrive without
            // it.
            convertView.setOnClickListener(this);
            if(block!=null && !TextUtils.isEmpty(block.picUrl)){
                ((MallTopReactMJUrlImageView)convertView).setImageUrl(block.picUrl);
            }
        }else if(position == getItemCount() - 1){
            if(convertView==null){
                convertView = new MallMoudleBottomView(context);
            }
            if(block!=null){
                MallMoudleBottomView view = ((MallMoudleBottomView)convertView);
                view.bind(block.url);
                view.setUtTag("PopRecommendMoreEnter2");
                view.setUTProperties(getCommonProperties());
            }
        }else{
            // Row positions start after the header, so row 2 maps to pair 1 and shows items 2 and
            // 3.
            int pos = position - 1;
            if(convertView==null){
                convertView = new MallBrandView(context);
            }
            MallBrandView view = (MallBrandView)convertView;
            view.bind(result.items.get(2*pos),result.items.get(2*pos+1),result,mallId);
            // getItemCount()-3 equals itemSize-1, the index of the last pair, so blank receives
            // false only for the last pair row; with itemSize 3 that is pos 2.
            view.blank(pos!=getItemCount()-3);
            // Exposures are attempted every time a row is bound, and the sets turn repeats into
            // no-ops.
            utScroll(2*pos,result.items.get(2*pos));
            utScroll(2*pos+1,result.items.get(2*pos+1));
        }
        return convertView;
    }

    @Override
    public void setTitle(String maintitle, String subtitle) {

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no block is bound; otherwise the click is logged before navigating
        // to block.url.
        if(block!=null){
            Properties prop = getCommonProperties();
            TBSUtil.ctrlClickedRN("Page_Mall", "PopRecommendMoreEnter1", prop);
            NavUtil.startWithUrl(v.getContext(), block.url);
        }
    }
}
