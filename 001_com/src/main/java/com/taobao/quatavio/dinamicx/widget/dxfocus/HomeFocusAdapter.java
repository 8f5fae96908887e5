/*
 * Supplies FocusItemView pages to a RecyclerView as an endless loop over the focus banner list.
 * While it has data it reports Integer.MAX_VALUE items and maps each adapter position onto the
 * list by remainder. updateDatas swaps in the list, preloads videos, and checks live status for
 * banners with a live id; when that check succeeds, FocusItemManager refreshes live URLs and
 * resumes the current page.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.ariver.bunnies.MtopLiveOriginQueryResponseDataLiveModel;
import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.taobao.quatavio.cache.VideoCache;
import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFocusAdapter extends RecyclerView.Adapter<RecyclerViewHolder> implements ALiveMiniLiveHelper.ALiveMiniLiveListener {
    public Context mContext;

    public List<DXHomeFocusGrallyModel> focusData=new ArrayList<>();
    public HomeFocusAdapter(Context context) {
        mContext=context;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 items; otherwise the huge count lets the user scroll either way
        // almost without end.
        if (focusData.size()==0){
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 直播数据获取成功
     */
    @Override
    public void onFetchLiveStatusSuccess(MtopLiveOriginQueryResponseDataLiveModel mtopLiveOriginQueryResponseDataLiveModel)
    {
        // Each item's live URL was resolved before the status was known, so it is resolved again
        // and the current page resumes with the new stream.
        FocusItemManager.getInstance().updateLiveUrl();
        FocusItemManager.getInstance().resumeCurrent(false);
    }

    @Override
    public void onFetchLiveStatusFail()
    {

    }

    public void updateDatas(List<DXHomeFocusGrallyModel> list){
        if (list==null){
            list=new ArrayList<>();
        }
        // The list is kept as passed and not copied, so later changes to it show on the next bind.
        focusData=list;
        notifyDataSetChanged();
        int i = 0;
        List<String> liveUrlList = new ArrayList<>();
        for (DXHomeFocusGrallyModel model : list){
            if (model == null){
                continue;
            }
            // Only the first ten non-null models can start a video preload; null entries do not
            // advance the counter.
            if (!TextUtils.isEmpty(model.video) && i < 10){
                VideoCache.handlePreloadVodeo(model.video);
            }
            if (!TextUtils.isEmpty(model.live)){
                liveUrlList.add(model.live);
            }
            i ++;

        }
        if (liveUrlList.size()>0)
        {
            // The live check needs an Activity, so with any other context no live status is
            // fetched and the live URLs stay as first resolved.
            if (mContext instanceof Activity)
            {
                ALiveMiniLiveHelper.checkLiveIdAliving((Activity)mContext, liveUrlList,this);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int position) {
        if (focusData.size()!=0){
            // With 3 banners, adapter position 7 binds banner 7 % 3 = 1.
            position=position%focusData.size();
        }
        if (recyclerViewHolder.itemView instanceof FocusItemView) {
            if (focusData.size()>position && focusData.get(position)!=null){
                DXHomeFocusGrallyModel item = focusData.get(position);
                ((FocusItemView) recyclerViewHolder.itemView).reFresh(position,item);
                // The tag holds the data index, not the adapter position.
                recyclerViewHolder.itemView.setTag(position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=new FocusItemView(mContext);
        // Each page fills the RecyclerView in both directions.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(layoutParams);

        return new RecyclerViewHolder(view);
    }
}
