/*
 * Drives a ListView from an ordered list of PoiMoudle sections, each owning a run of consecutive
 * rows. refreshWithDetailInfo turns the result's blockList into fashion, coupon and item sections
 * and always adds a guess section last. For each section it records the starting row and title in
 * tagInfoList. getCount, getItemViewType and getView walk the sections, subtracting each section's
 * row count until the position falls inside one. The guess methods and setNoMore change that last
 * section, so refreshWithDetailInfo must run before them.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.poimoudle.MallCouponMoudle;
import com.taobao.quatavio.adapter.poimoudle.MallGuessMoudle;
import com.taobao.quatavio.adapter.poimoudle.MallItemMoudle;
import com.taobao.quatavio.adapter.poimoudle.MallPlayMoudle;
import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.shoppingstreets.business.datatype.CustomizedCouponInfo;
import com.taobao.shoppingstreets.business.datatype.CustomizedItemInfo;
import com.taobao.quatavio.business.datatype.MallDetailBlockResult;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MallPoiAdapter extends BaseAdapter {
    /**
     * Sections in display order. A list row belongs to a section by its offset after the rows of
     * the sections before it.
     */
    public List<PoiMoudle> moudleList = new ArrayList<PoiMoudle>();
    public long mallId;
    public Context mAct;
    public MallDetailResult2 result;
    public ListView listView;
    public Fragment fragment;
    /**
     * Total row count from the last getCount call.
     */
    public int count;

    /**
     * The guess section, which is null until refreshWithDetailInfo has run.
     */
    public MallGuessMoudle moudle;
    /**
     * Keyed by each section's starting row. Insertion order matches display order.
     */
    public LinkedHashMap<Integer, TagInfo> tagInfoList = new LinkedHashMap<>();

    /**
     * Reads the fragment's activity immediately, so the fragment must already be attached.
     */
    public MallPoiAdapter(Fragment act, long mallId) {
        fragment = act;
        this.mallId = mallId;
        mAct = act.getActivity();
    }

    /**
     * Replaces the guess content and marks that more can be loaded.
     */
    public void bindGuessInfo(QueryGuessService.QueryGuessResponse response) {
        moudle.bindGuessModel(response);
        moudle.setHasMore(true);
        notifyDataSetChanged();
    }

    public void bindGuessEmpty() {
        moudle.bindGuessModel(null);
        moudle.setHasMore(false);
        notifyDataSetChanged();
    }

    /**
     * Appends to the guess content instead of replacing it.
     */
    public void addGuessInfo(QueryGuessService.QueryGuessResponse response) {
        moudle.addGuessModel(response);
        moudle.setHasMore(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Summed on every call, so row count changes inside a section appear without rebuilding
        // the section list.
        int c = 0;
        for (PoiMoudle poi : moudleList) {
            c += poi.getItemCount();
        }
        this.count = c;
        return c;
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
        // Each section's getItemType must return a value from 0 to 7.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with sections of 3 and 5 rows, position 4 is not below 3, so it becomes 1 and
        // the second section gives the type for its row 1. Positions past every section get type
        // 0.
        int c = 0;
        for (PoiMoudle poi : moudleList) {
            if (position < poi.getItemCount()) {
                return poi.getItemType(position);
            }
            position -= poi.getItemCount();
        }
        return c;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent must be a ListView for this cast to succeed.
        listView = (ListView)parent;
        for (PoiMoudle poi : moudleList) {
            if (position < poi.getItemCount()) {
                // The section receives its local position and may reuse convertView. A position
                // past every section returns convertView unchanged.
                convertView = poi.getItemView(position, convertView);
                break;
            }
            position -= poi.getItemCount();
        }
        return convertView;
    }

    public void refreshWithDetailInfo(MallDetailResult2 result) {
        this.result = result;
        // Both collections are cleared first, so each call rebuilds every section.
        moudleList.clear();
        tagInfoList.clear();
        List<String> blockList = result.blockList;
        // Tag rows count from 1 and advance by each added section's row count. For example,
        // sections of 4 and 6 rows get tags at 1 and 5, and the guess section gets 11.
        int index = 1;

        for (int i = 0; i < blockList.size(); i++) {
            String block = blockList.get(i);
            // Empty block names are skipped. blockList itself must be non-null.
            if(TextUtils.isEmpty(block)){
                continue;
            }
            // Block names match without regard to case. A fashion block with no data adds no
            // section.
            if (block.equalsIgnoreCase("fashion")) {
                if (result.fashionBlock == null || result.fashionBlock.size() <= 0) {
                    continue;
                }
                MallPlayMoudle moudle = new MallPlayMoudle(mAct, mallId, this.result.fashionBlock);
                moudle.setTitle(getBlockTitle(block), getBlockSubTitle(block));
                moudleList.add(moudle);
                // Fashion tags use the title from blockDetailResultMap, which may be an empty
                // string. Customized tags use the module's own title.
                TagInfo tagInfo = new TagInfo(index,getBlockTitle(block));
                tagInfoList.put(index,tagInfo);
                index += moudle.getItemCount();
            } else if (block.toLowerCase().startsWith("customizedmodule")) {
                Object obj = result.customizedModules.get(block);
                if (obj instanceof CustomizedCouponInfo) {
                    CustomizedCouponInfo cci = (CustomizedCouponInfo) obj;
                    if (cci.data == null) {
                        continue;
                    }
                    // Modules with no data or no contents add no section.
                    if (cci.data.contents == null || cci.data.contents.size() <= 0) {
                        continue;
                    }
                    MallCouponMoudle moudle = new MallCouponMoudle(mAct, mallId, cci);
                    moudle.setTitle(getBlockTitle(block), getBlockSubTitle(block));
                    moudleList.add(moudle);

                    TagInfo tagInfo = new TagInfo(index,cci.title);
                    tagInfoList.put(index,tagInfo);
                    index += moudle.getItemCount();
                } else if (obj instanceof CustomizedItemInfo) {
                    CustomizedItemInfo cii = (CustomizedItemInfo) obj;
                    if (cii.data == null) {
                        continue;
                    }
                    if (cii.data.contents == null || cii.data.contents.size() <= 0) {
                        continue;
                    }
                    MallItemMoudle moudle = new MallItemMoudle(mAct, mallId, cii);
                    moudle.setTitle(getBlockTitle(block), getBlockSubTitle(block));
                    moudleList.add(moudle);

                    TagInfo tagInfo = new TagInfo(index,cii.title);
                    tagInfoList.put(index,tagInfo);
                    index += moudle.getItemCount();
                }
            }
        }
        // The guess section is added even when no other block produced one. index is not advanced
        // afterwards because nothing follows it.
        moudle = new MallGuessMoudle(mAct, mallId);
        moudleList.add(moudle);
        TagInfo tagInfo = new TagInfo(index,fragment.getResources().getString(R.string.guess_string));
        tagInfoList.put(index,tagInfo);
        notifyDataSetChanged();
    }

    public void setNoMore() {
        moudle.setHasMore(false);
        notifyDataSetChanged();
    }

    /**
     * Returns the block's title from blockDetailResultMap, or an empty string when the map is
     * missing or empty, the block has no entry, or the title is empty. It never returns null.
     */
    private String getBlockTitle(String block) {
        String blockTitle = "";
        if(result.blockDetailResultMap != null && result.blockDetailResultMap.size() > 0){
            MallDetailBlockResult blockResult = result.blockDetailResultMap.get(block);
            if(blockResult != null && !TextUtils.isEmpty(blockResult.title)){
                return blockResult.title;
            }
        }else {
            return blockTitle;
        }
        return blockTitle;
    }

    /**
     * Same lookup as getBlockTitle, but for subTitle.
     */
    private String getBlockSubTitle(String block) {
        String blockSubTitle = "";
        if(result.blockDetailResultMap != null && result.blockDetailResultMap.size() > 0){
            MallDetailBlockResult blockResult = result.blockDetailResultMap.get(block);
            if(blockResult != null && !TextUtils.isEmpty(blockResult.subTitle)){
                return blockResult.subTitle;
            }
        }else {
            return blockSubTitle;
        }
        return blockSubTitle;
    }

    /**
     * Returns the live map, which the next refreshWithDetailInfo call clears and refills.
     */
    public LinkedHashMap<Integer,TagInfo> getTagInfos(){
        return tagInfoList;
    }
}
