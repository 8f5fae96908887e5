/*
 * Builds one scrolling mall page from a fixed chain of modules, each owning a run of consecutive
 * list rows. The constructor creates the modules in display order and subscribes to the default
 * EventBus, so destroy must be called to unsubscribe. Mall detail data reaches most modules
 * through bind, while brand and guess data arrive later through their own methods, which read the
 * stored detail result. Row count, view type and view are all resolved the same way: walk the
 * module list, subtracting each module's item count until the position falls inside one module.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.taobao.quatavio.adapter.newpoimoudle.MallBannerPagerMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallBrandMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallHeaderBlankMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallNewGuessMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallNotificationlMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallRecommendMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallSignLayoutMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallToolMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallTopbarMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallVenueMoudle;
import com.taobao.quatavio.adapter.newpoimoudle.MallVipMoudle;
import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.quatavio.business.datamanager.GetPoiActivityInfoService;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.shoppingstreets.eventbus.NewPoiAdapterRefreshEvent;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewMallPoiAdapter extends BaseAdapter {
    public static final String TAG = "NewMallPoiAdapter";

    /**
     * Order in this list is display order. getCount, getItemViewType and getView all walk it front
     * to back, so reordering the adds in initMoudles reorders the page.
     */
    public List<PoiMoudle> moudleList = new ArrayList<>();

    public MallTopbarMoudle topbarMoudle;
    public MallToolMoudle toolMoudle;
    public MallBannerPagerMoudle bannerPagerMoudle;
    public MallNotificationlMoudle notificationlMoudle;
    public MallRecommendMoudle recommendMoudle;
    public MallVipMoudle vipMoudle;
    public MallBrandMoudle brandMoudle;
    public MallNewGuessMoudle guessMoudle;
    public MallHeaderBlankMoudle headerBlankMoudle;
    public MallVenueMoudle venueMoudle;
    public MallSignLayoutMoudle signLayoutMoudle;

    public Context mAct;
    public MallParentFragment fragment;
    public long mallId;
    public int headCount = 0;
    /**
     * Holds the last detail result passed to bind. The brand and guess methods read blocks from
     * it, so bind(MallDetailResult2) must run before them.
     */
    public MallDetailResult2 result;
    public NewMallPoiAdapter(Context act, MallParentFragment fragment,long mallId){
        this.mAct = act;
        this.fragment = fragment;
        this.mallId = mallId;

        initMoudles();
        // Registration lets onEvent trigger a redraw, and it stays in place until destroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        venueMoudle.destroy();
    }


    /**
     * Each module is built and appended in the order its rows appear. The header blank comes first
     * and the guess results come last, so guess rows can grow at the end without shifting earlier
     * rows.
     */
    private void initMoudles() {
        headerBlankMoudle = new MallHeaderBlankMoudle(mAct);
        moudleList.add(headerBlankMoudle);

        topbarMoudle = new MallTopbarMoudle(mAct);
        moudleList.add(topbarMoudle);

        signLayoutMoudle = new MallSignLayoutMoudle(mAct,fragment,mallId);
        moudleList.add(signLayoutMoudle);

        toolMoudle = new MallToolMoudle(mAct,fragment,mallId);
        moudleList.add(toolMoudle);

        venueMoudle = new MallVenueMoudle(mAct,fragment,mallId);
        moudleList.add(venueMoudle);

        bannerPagerMoudle = new MallBannerPagerMoudle(mAct,fragment);
        moudleList.add(bannerPagerMoudle);

        notificationlMoudle = new MallNotificationlMoudle(mAct,fragment);
        moudleList.add(notificationlMoudle);

        recommendMoudle = new MallRecommendMoudle(mAct,fragment);
        moudleList.add(recommendMoudle);

        vipMoudle = new MallVipMoudle(mAct,fragment,mallId);
        moudleList.add(vipMoudle);

        brandMoudle = new MallBrandMoudle(mAct,fragment);
        moudleList.add(brandMoudle);


        guessMoudle = new MallNewGuessMoudle(mAct,mallId);
        moudleList.add(guessMoudle);
    }

    /**
     * The header blank, brand and guess modules are not bound here; brand and guess get their data
     * through their own methods.
     */
    public void bind(MallDetailResult2 result) {
        this.result = result;
        topbarMoudle.bind(result);
        toolMoudle.bind(result);
        bannerPagerMoudle.bind(result);
        notificationlMoudle.bind(result);
        signLayoutMoudle.bind(result);
        recommendMoudle.bind(result);
        vipMoudle.bind(result);
        venueMoudle.bind(result);
        notifyDataSetChanged();
    }

    public void bind(GetPoiActivityInfoService.GetPoiActivityInfoResponseData result) {
        // Pairs the response with the brand block of the stored detail result and passes mallId as
        // a string.
        brandMoudle.bind(result, this.result.todayBrandBlock,mallId+"");
        notifyDataSetChanged();
    }

    public void bindGuess(QueryGuessService.QueryGuessResponse result) {
        guessMoudle.bind(result, this.result.guessBlock);
        // Each fresh result sets the more flag back to true; setGuessNoMore and bindGuessEmpty
        // turn it off.
        guessMoudle.setHasMore(true);
        notifyDataSetChanged();
    }

    public void addGuess(QueryGuessService.QueryGuessResponse result) {
        guessMoudle.add(result);
        guessMoudle.setHasMore(true);
        notifyDataSetChanged();
    }

    public void bindGuessEmpty() {
        // Passes null results together with the guess block, so the module is bound with the block
        // but no guess data.
        guessMoudle.bind(null, this.result.guessBlock);
        guessMoudle.setHasMore(false);
        notifyDataSetChanged();
    }

    public void setGuessNoMore() {
        guessMoudle.setHasMore(false);
        notifyDataSetChanged();
    }

    public void clear() {
        brandMoudle.clear();
        guessMoudle.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Sums every module's count. A module with zero items adds no rows, and the position walks
        // below step past it.
        int size = 0;
        for (PoiMoudle moudle : moudleList) {
            size += moudle.getItemCount();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The count is fixed. ListView requires every value from getItemViewType to lie between 0
        // and this count minus one, so each module's types must stay below 15.
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 if the position lies beyond every module.
        int type = 0;
        int offset = position;
        // Example: if the first three modules report 1, 1 and 2 items, position 3 leaves offset 2
        // after the first two modules. Offset 1 then falls inside the third module, which is asked
        // for its type at local index 1.
        for (PoiMoudle moudle : moudleList) {
            if (offset < moudle.getItemCount()) {
                type = moudle.getItemType(offset);
                break;
            }
            offset -= moudle.getItemCount();
        }
        LogUtil.logD(TAG,"getItemViewType :"+position+"  "+type);

        return type;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(viewGroup instanceof ListView){
            headCount = ((ListView) viewGroup).getHeaderViewsCount();
        }
        // The incoming index is already relative to the adapter, since the ListView header wrapper
        // removes header rows before calling here.
        int position = i;

        if(convertView==null) {
            LogUtil.logD(TAG,"getView :"+i);
        }else {
            LogUtil.logD(TAG,"getView :"+i+ "  convertView:" + convertView.toString());
        }

        View view = convertView;
        int offset = position;
        for (PoiMoudle moudle : moudleList) {
            if (offset < moudle.getItemCount()) {
                // The module gets its local offset and the recycled view. ListView only passes a
                // convertView of the same view type, so a module can reuse views of its own types.
                view = moudle.getItemView(offset, view);
                break;
            }
            offset -= moudle.getItemCount();
        }

        // If the position matched no module, the convertView is returned unchanged and may be
        // null.
        return view;
    }

    /**
     * EventBus delivers each posted NewPoiAdapterRefreshEvent to this method by its onEvent name,
     * and all rows are redrawn.
     */
    public void onEvent(NewPoiAdapterRefreshEvent event){
        notifyDataSetChanged();
    }
}
