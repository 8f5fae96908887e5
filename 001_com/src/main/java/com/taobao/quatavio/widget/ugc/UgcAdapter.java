/*
 * Supplies a paged list of UGC items to lifecycle-aware item views. It picks an image, video or
 * mixed view from each model's type and binds each view with its model and the model after it.
 * setData replaces the list, pushBuffer appends what addBuffer staged, and insertData splices
 * items in. If the list is still empty, insertData holds the items until the next setData puts
 * them at the front.
 */
package com.taobao.quatavio.widget.ugc;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleView;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.LifecycleViewHolder;
import com.taobao.shoppingstreets.ui.view.viewpagermj.adapter.ViewStateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.taobao.shoppingstreets.widget.ugc.UgcImageView;
import com.taobao.shoppingstreets.widget.ugc.UgcMixPicVideoView;

public class UgcAdapter extends ViewStateAdapter {
    private List<UgcDataModel> mData = new ArrayList<>();
    /**
     * Staged items that are not shown yet; pushBuffer moves them to the end of mData and empties
     * this list.
     */
    private List<UgcDataModel> mBuffer = new ArrayList<>();
    /**
     * Items given to insertData while mData was empty; setData adds them to the front of the new
     * data and then clears this list.
     */
    private List<UgcDataModel> waitInsertData = new ArrayList<>();
    private Context mContext;
    /**
     * Set by setData and cleared once a video view binds, so automatic play at position 0 is
     * offered once per reset.
     */
    private boolean needAutoPlay=false;
    private final long ugcId;
    private String mPageName="Page_Immerse";
    private HashMap<String,String> interactiveParams=new HashMap<>();
    public UgcAdapter(Context context, @NonNull LifecycleOwner lifecycleOwner, HashMap<String,String> interactiveParams,String pageName,long ugcId) {
        super(lifecycleOwner);
        mContext=context;
        mPageName=pageName;
        this.interactiveParams = interactiveParams;
        this.ugcId = ugcId;
    }

    public void addBuffer(List<UgcDataModel> dataModels){
        if(dataModels!=null){
            mBuffer.addAll(dataModels);
        }
    }

    public int getBufferCount(){
        return mBuffer.size();
    }

    @Override
    public void bindLifecycleView(@NonNull LifecycleView view, int position) {
        if(position>mData.size()){
            return;
        }
        UgcDataModel ugcDataModel=mData.get(position);
        UgcDataModel nextDataModel=null;
        // The following item feeds the next-item preview; at the last position get throws, the
        // exception is caught, and nextDataModel stays null.
        try{
            nextDataModel = mData.get(position+1);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(ugcDataModel==null){
            return;
        }
        if(view instanceof UgcBaseView){
            ((UgcBaseView)view).ensureMask(ugcDataModel,nextDataModel);
            if(view instanceof UgcVideoView){
                // && binds tighter than ||, so the video plays when play is allowed, autoplay is
                // armed and this is position 0, or whenever the model asks to play now.
                boolean needPlay = canPlayVideo() && position == 0 && needAutoPlay||ugcDataModel.isPlayNow();
                ((UgcVideoView)view).setPlayUrl(needPlay,ugcDataModel);
                needAutoPlay=false;
            }else if(view instanceof UgcImageView){
                ((UgcImageView)view).setPicsData(ugcDataModel,ugcDataModel.getPics());
            }else if(view instanceof UgcMixPicVideoView){
                boolean needPlay = canPlayVideo() && position == 0 && needAutoPlay||ugcDataModel.isPlayNow();
                ((UgcMixPicVideoView)view).setMixData(ugcDataModel,needPlay,ugcDataModel.getMix());
            }
        }
    }

    @NonNull
    @Override
    public LifecycleView createLifecycleView(int viewType) {
        // Type 1 maps to images, 3 to video and 5 to mixed; any other type, including the 2 that
        // getItemViewType returns for a missing model, gets a video view.
        if(viewType==1){
            return new UgcImageView(mContext,interactiveParams,mPageName,ugcId);
        }else if(viewType==3){
            return new UgcVideoView(mContext,interactiveParams,mPageName,ugcId);
        }else if(viewType==5){
            return new UgcMixPicVideoView(mContext,interactiveParams,mPageName,ugcId);
        }
        return new UgcVideoView(mContext,interactiveParams,mPageName,ugcId);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public UgcDataModel getItemData(int position){
        return mData.size()>position?mData.get(position):null;
    }

    @Override
    public int getItemViewType(int position) {
        try{
            if(mData.size()>position&&mData.get(position)!=null){
                return mData.get(position).getModelType();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 2;
    }

    public void pushBuffer(){
        int currentLength=getItemCount();
        if(mBuffer!=null&&mBuffer.size()>0){
            int insertLength=mBuffer.size();
            // Buffered items go after the current ones: with 10 items and 3 buffered, positions 10
            // to 12 are reported as inserted.
            mData.addAll(mBuffer);
            notifyItemRangeInserted(currentLength,insertLength);
            mBuffer.clear();
        }
    }
    public void removeData(String[] resourceIds){
        // Matches are collected first and removed afterwards, because removing from mData while
        // iterating it would throw ConcurrentModificationException; ids compare ignoring case.
        List<UgcDataModel> removeData=new ArrayList<>();
        for(UgcDataModel ugcDataModel:mData){
            for(String id:resourceIds){
                if(ugcDataModel.getResourceId().equalsIgnoreCase(id)){
                    removeData.add(ugcDataModel);
                    break;
                }
            }
        }
        if(removeData.size()>0){
            mData.removeAll(removeData);
            notifyDataSetChanged();
        }
    }

    public void insertData(int positon,List<UgcDataModel> insert){
        // With 5 items, position 7 appends through the plain add, position 5 appends through the
        // indexed add, and an empty list parks the items; the full refresh below runs in every
        // case.
        if(mData.size()==0){
            waitInsertData.addAll(insert);
        }else if(mData.size()<positon){
            mData.addAll(insert);
        }else{
            mData.addAll(positon,insert);
            notifyItemRangeInserted(positon, insert.size());
        }
        notifyDataSetChanged();
    }

    public void setData(List<UgcDataModel> data){
        needAutoPlay=true;
        mData.clear();
        if(data!=null&&waitInsertData.size()>0){
            // Pending inserts go to the front of the caller's own list, which this call changes.
            data.addAll(0,waitInsertData);
        }
        if(data!=null){
            mData.addAll(data);
        }
        // A reset drops any staged buffer, so items buffered for the old list never join the new
        // one.
        mBuffer.clear();
        waitInsertData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull LifecycleViewHolder holder) {
        super.onViewRecycled(holder);
        // Video views release their playback when their holder is recycled.
        if (holder.itemView instanceof UgcVideoView) {
            ((UgcVideoView) holder.itemView).onDestory();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LifecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
