/*
 * Supplies a single list row that shows a mall's service tools in a PoiToolViewPager. bind stores
 * the mall detail result and, when it has poiInfo and a non-empty tool list, prunes that list
 * before any view is built. The item count, type count and view methods all use the same emptiness
 * check, so missing data gives zero rows instead of a blank view. bind has to run before the
 * adapter asks for counts or views, because every one of these methods reads the stored result.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.shoppingstreets.view.PoiToolViewPager;

import java.util.Iterator;
import java.util.List;

public class MallToolMoudle implements PoiMoudle {

    public Context context;
    public long mallId;
    public MallParentFragment fragment;
    public MallDetailResult2 result;
    public MallToolMoudle(Context context, MallParentFragment fragment,long mallId)
    {
        this.context = context;
        this.fragment = fragment;
        this.mallId = mallId;
    }

    /**
     * Matches tool codes without regard to case; a null tool list or an empty code counts as not
     * present.
     */
    private boolean containTool(String code) {
        if (result.serviceToolList == null || TextUtils.isEmpty(code))
            return false;
        for (MallDetailResult2.ServiceToolInfo tool : result.serviceToolList) {
            if (code.equalsIgnoreCase(tool.code))
                return true;
        }
        return false;
    }

    /**
     * Returns the position of the first tool whose code matches without regard to case, or -1 when
     * the list is null or empty, the code is empty, or nothing matches.
     */
    private int indexOfTool(String code) {
        List<MallDetailResult2.ServiceToolInfo> serviceToolList = result.serviceToolList;
        if (serviceToolList == null || serviceToolList.size() == 0 || TextUtils.isEmpty(code))
            return -1;
        for (int i = 0; i < result.serviceToolList.size(); i++) {
            MallDetailResult2.ServiceToolInfo tool = result.serviceToolList.get(i);
            if (code.equalsIgnoreCase(tool.code))
                return i;
        }
        return -1;
    }


    /**
     * Edits result.serviceToolList in place and runs once in bind, so the bound list
     * itself loses these entries.
     */
    private void filterServiceTool() {
        // When the parking info has newParkingByIsv set, every "parksrchcar" entry is removed, and
        // the iterator's own remove keeps the loop valid while the list shrinks.
        if (result.poiInfo.parkInfoVO != null && result.poiInfo.parkInfoVO.newParkingByIsv) {
            for (Iterator<MallDetailResult2.ServiceToolInfo> iter = result.serviceToolList.iterator(); iter.hasNext(); ) {
                MallDetailResult2.ServiceToolInfo tool = iter.next();
                if ("parksrchcar".equalsIgnoreCase(tool.code))
                    iter.remove();
            }
        }

        // when "zdnav" is present, the separate "navin" and "zd" tools are dropped
        if (containTool("zdnav")) {
            // The index is looked up again after the first removal because removing shifts later
            // entries: for [navin, zdnav, zd], navin at 0 is removed, zd moves from 2 to 1, and
            // the list becomes [zdnav].
            int index = indexOfTool("navin");
            if (index >= 0)
                result.serviceToolList.remove(index);
            index = indexOfTool("zd");
            if (index >= 0)
                result.serviceToolList.remove(index);
        }
    }

    /**
     * Filtering only when the data is not empty keeps filterServiceTool from reading a null
     * poiInfo or tool list.
     */
    public void bind(MallDetailResult2 result) {
        this.result = result;
        if (!isEmpty())
            filterServiceTool();
    }


    private boolean isEmpty() {
        // poiInfo is part of the check because both the filter and the view binding read it.
        return result == null || result.poiInfo == null || result.serviceToolList == null || result.serviceToolList.size() == 0;
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    @Override
    public int getItemTypeCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public View getItemView(int i, View view) {
        if (isEmpty())
            return null;
        // A non-null view is cast back to PoiToolViewPager, so the adapter must only hand back a
        // view that this module created earlier.
        if (view == null) {
            view = new PoiToolViewPager(context, fragment);
        }
        // The filter already ran in bind, so the view receives the reduced list.
        ((PoiToolViewPager) view).bind(mallId, result.poiInfo, result.serviceToolList);
        return view;
    }

    @Override
    public void setTitle(String t1, String t2) {
    }
}
