/*
 * Flattens a list of points records into one list view, with a header row before each run of
 * records that share a group string. Callers feed data through setPointsList or addPoints. Both
 * keep pointsList as the source and rebuild adapterList, which every other method indexes, so the
 * two lists must change together. Strings in adapterList are headers and render as time views,
 * while records render as item views and learn whether they close their group.
 */
package com.taobao.quatavio.leaguer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;
import com.taobao.quatavio.leaguer.view.LeaguerPointItemTimeView;
import com.taobao.quatavio.leaguer.view.LeaguerPointItemTimeView_;
import com.taobao.quatavio.leaguer.view.LeaguerPointItemView;
import com.taobao.quatavio.leaguer.view.LeaguerPointItemView_;

import java.util.ArrayList;
import java.util.List;

public class LeaguerPointsAdapter extends BaseAdapter {
    /**
     * View type ids. The list view expects them to fall between 0 and getViewTypeCount() minus
     * one, so they stay 0 and 1 to match the count of 2.
     */
    private final static int NORMAL = 0, TITLE = 1;
    Context context;
    List<QueryPointsDetailService.QueryPoint> pointsList = new ArrayList<QueryPointsDetailService.QueryPoint>();
    List<Object> adapterList = new ArrayList<Object>();

    /**
     * A header is added only when the group differs from the previous record's, so equal groups
     * that are not adjacent get a second header: groups A, A, B, A give "A", p1, p2, "B", p3, "A",
     * p4.
     */
    private void reBuild() {
        this.adapterList.clear();
        String prevGroup = null;
        int totalLength = this.pointsList.size();
        for (int index = 0; index < totalLength; index++) {
            QueryPointsDetailService.QueryPoint point = this.pointsList.get(index);
            if (!point.group.equals(prevGroup)) {
                this.adapterList.add(point.group);
                prevGroup = point.group;
            }
            this.adapterList.add(point);
        }
    }

    /**
     * Appends to the records already held and rebuilds the whole flat list, so a page that
     * continues the last group gets no second header for it.
     */
    public void addPoints(List<QueryPointsDetailService.QueryPoint> points) {
        this.pointsList.addAll(points);
        reBuild();
    }

    @Override
    public int getCount() {
        if (this.pointsList.size() > 0) {
            return this.adapterList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = adapterList.get(position);
        if (o instanceof String) {
            return TITLE;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object o = adapterList.get(position);
        if (o instanceof String) { // 标题
            // A recycled view may be of the other row type, so a new one is built unless it
            // already is a time view.
            if (convertView == null || convertView instanceof LeaguerPointItemTimeView == false) {
                convertView = LeaguerPointItemTimeView_.build(context);
            }
            ((LeaguerPointItemTimeView) convertView).bind((String) o);
        } else {
            int totalLength = this.adapterList.size();
            if (convertView == null || convertView instanceof LeaguerPointItemView == false) {
                convertView = LeaguerPointItemView_.build(context);
            }
            // Looks one entry ahead: a record is last in its group when the next entry is a header
            // or there is none. With "A", p1, p2, "B", p3, p2 at 2 sees "B", and p3 at 4 reaches
            // the size 5, so both are last.
            position += 1;
            boolean isLastOne = position == totalLength || adapterList.get(position) instanceof String;
            ((LeaguerPointItemView) convertView).bind((QueryPointsDetailService.QueryPoint) o, isLastOne);
        }
        return convertView;
    }

    /**
     * Copies the given records into the adapter's own list instead of keeping the caller's list.
     */
    public void setPointsList(List<QueryPointsDetailService.QueryPoint> pointsList) {
        this.pointsList.clear();
        this.pointsList.addAll(pointsList);
        reBuild();
    }
}
