/*
 * Shows a guess feed section: a header image row, rows pairing two GuessModel items, and a bottom
 * row only once hasMore is false. bind replaces the content with a first response and add appends
 * later pages; both keep only models of type 8 and record, for each kept index, the response it
 * came from, so exposure logs carry that response's uuid and bucketId. The section stays hidden
 * until bind has run, and clear hides it again without dropping the loaded models. When a loaded
 * section has no items, an empty-state row follows the header.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MallGuessBottomView;
import com.taobao.quatavio.view.MallGuessEmptyView;
import com.taobao.quatavio.view.MallNewGuessView;
import com.taobao.quatavio.view.MallTopReactMJUrlImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

public class MallNewGuessMoudle implements PoiMoudle,View.OnClickListener{
    public Context context;
    public MallDetailResult2.ImageBlock block;
    public List<GuessModel> guessModels = new ArrayList<>();
    /**
     * Maps each index in guessModels to the response that supplied it, keyed in the same order as
     * the list.
     */
    public SparseArray<QueryGuessService.QueryGuessResponse> responseSparseArray = new SparseArray<>();
    public long mallId;
    public boolean loaded = false;
    /**
     * Mirrors guessModels.size(); middleItemCount is the number of pair rows that size needs.
     */
    public int size;
    public int middleItemCount;
    /**
     * Starts true, so no bottom row appears until setHasMore(false) is called.
     */
    public boolean hasMore = true;
    public HashSet<String> utList = new HashSet<String>();


    public MallNewGuessMoudle(Context context,long mallId) {
        this.context = context;
        this.mallId = mallId;
    }


    public void bind(QueryGuessService.QueryGuessResponse response,MallDetailResult2.ImageBlock block){
        this.block = block;

        // Set even for a null response, so the section then shows the header and the empty-state
        // row.
        loaded = true;

        guessModels.clear();
        responseSparseArray.clear();
        if (response != null) {
            if (response.list != null) {
                for (GuessModel model : response.list) {
                    if(model.type == 8) {
                        guessModels.add(model);
                        // Keys are always size-1 after an add, so they rise in step with the list
                        // and append only ever adds at the end.
                        responseSparseArray.append(guessModels.size()-1,response);
                    }
                }
            }
        }
        size = guessModels.size();
        // Odd counts round up: 5 items give 3 rows, and the last row has an empty second slot.
        if(size%2 ==0){
            middleItemCount = size/2;
        }else{
            middleItemCount = size/2 +1;
        }
    }


    public void clear(){
        // Only hides the section; guessModels are kept, so an add after clear appends to the old
        // list until bind runs again.
        loaded = false;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Does not set loaded, so pages added before the first bind stay hidden; new indices continue
     * from the current size, which keeps the sparse-array keys aligned with the list.
     */
    public void add(QueryGuessService.QueryGuessResponse response){
        if (response != null) {
            if (response.list != null) {
                for (GuessModel model : response.list) {
                    if(model.type == 8) {
                        guessModels.add(model);
                        responseSparseArray.append(guessModels.size()-1,response);
                    }
                }
            }
        }
        size = guessModels.size();
        if(size%2 ==0){
            middleItemCount = size/2;
        }else{
            middleItemCount = size/2 +1;
        }
    }


    public boolean isEmpty(){
        return !loaded;
    }

    //-----------------------------------------------------------------------//
    //UT Log
    //-----------------------------------------------------------------------//
    private Properties getCommonProperties(QueryGuessService.QueryGuessResponse response){
        Properties properties = new Properties();
        properties.put("mallId","" + mallId);
        // A response without uuid or bucketId simply omits sid or bucket_id from the properties.
        if(response.uuid != null){
            properties.put("sid", "" + response.uuid);
        }
        if(response.bucketId != null){
            properties.put("bucket_id", "" + response.bucketId);
        }
        return properties;
    }

    private void utScroll(int pos, GuessModel item){
        QueryGuessService.QueryGuessResponse response = responseSparseArray.get(pos);
        // Nothing is logged without a uuid, nor for the missing second item of an odd last row.
        if(response==null || response.uuid==null || item==null){
            return;
        }
        // Example: pos 4 with uuid "u" gives "4u", so the same index from a page with a different
        // uuid counts as a new exposure; utList is never cleared, so an index repeated under the
        // same uuid after bind is not logged again.
        String conKey = pos + response.uuid;
        boolean findIt = utList.contains(conKey);

        if(!findIt){
            Properties prop = getCommonProperties(response);
            prop.put("itemId", "" + item.id);
            // rn is the 1-based position of the item in the feed.
            prop.put("rn", String.valueOf(pos + 1));
            TBSUtil.ctrlClickedRN("Page_Mall", "RecommendShow", prop);
            utList.add(conKey);
        }
    }


    //---------------------------------------------------------------//
    //UI
    //---------------------------------------------------------------//
    @Override
    public void setTitle(String maintitle, String subtitle) {

    }

    @Override
    public int getItemCount() {
        // Example: 5 items give 3 pair rows, so the count is 4 while hasMore is true and 5 once it
        // is false; with no items it is the header plus the empty-state row.
        if(isEmpty()){
            return 0;
        }
        if(size == 0){
            return 2;
        }else{
            if(hasMore) {
                return middleItemCount + 1;
            }else{
                return middleItemCount + 2;
            }
        }
    }

    @Override
    public int getItemTypeCount() {
        if(isEmpty()){
            return 0;
        }
        if(size == 0){
            return 2;
        }else{
            if(hasMore){
                return 2;
            }else{
                return 3;
            }
        }
    }

    @Override
    public int getItemType(int position) {
        // The header comes first, then either the empty-state row or pair rows, with the bottom
        // row last only when hasMore is false.
        if(position == 0){
            return 3;
        }
        if(size == 0){
            return 11;
        }
        if(!hasMore && position == getItemCount() - 1){
            return 8;
        }

        return 7;
    }

    @Override
    public View getItemView(int position, View convertView) {
        // The view class is chosen only when no view is supplied, so a recycled view must already
        // match the type reported for this position.
        if(convertView==null){
            if(position==0){
                convertView = new MallTopReactMJUrlImageView(context);
            }else{
                if(size==0){
                    convertView = new MallGuessEmptyView(context);
                }else{
                    if(!hasMore && position == getItemCount() -1) {
                        convertView = new MallGuessBottomView(context);
                    }else{
                        convertView = new MallNewGuessView(context);
                    }
                }
            }
        }
        if(position == 0) {
            convertView.setOnClickListener(this);
            if(block!=null && !TextUtils.isEmpty(block.picUrl)){
                ((MallTopReactMJUrlImageView)convertView).setImageUrl(block.picUrl);
            }
        }else{
            // Binding happens only on pair rows; the empty-state row and the bottom row need no
            // data.
            if(size != 0 && (hasMore || position != getItemCount() -1) ) {
                int pos = position - 1;
                GuessModel item1 = guessModels.get(2 * pos);
                GuessModel item2 = null;
                if (2 * pos + 1 < size) {
                    item2 = guessModels.get(2 * pos + 1);
                }
                // The response is looked up for the first item of the pair, and its uuid and
                // bucketId go to the view for both items, even when the second came from a later
                // page.
                QueryGuessService.QueryGuessResponse response = responseSparseArray.get(2 * pos);
                ((MallNewGuessView)convertView).setPos(2 * pos);
                ((MallNewGuessView)convertView).bind(pos == 0, item1, item2, mallId,response.uuid,response.bucketId);
                utScroll(2 * pos, item1);
                utScroll(2 * pos + 1, item2);
            }
        }


        return convertView;

    }

    @Override
    public void onClick(View v) {
        // Header taps open block.url without logging, and are ignored when no block is bound.
        if(block!=null){
            NavUtil.startWithUrl(v.getContext(), block.url);
        }
    }
}
