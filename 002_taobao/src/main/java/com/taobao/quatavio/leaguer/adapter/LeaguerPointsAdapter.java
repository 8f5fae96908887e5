/*
 * Shows a points history grouped under headings. reBuild flattens pointsList into adapterList,
 * inserting the group string before each run of points that share a group, and getView draws
 * strings as time headings and points as entries. setPointsList replaces the points and addPoints
 * appends them, and both rebuild the whole flat list. Appended points therefore join the last
 * heading when their group matches it. context is a package-visible field that must be set before
 * getView runs, because both view builders take it.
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
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() -
     * 1.
     */
    final static private int NORMAL = 0;
    final static private int TITLE = 1;
    Context context;
    List<QueryPointsDetailService.QueryPoint> pointsList = new ArrayList<QueryPointsDetailService.QueryPoint>();
    /**
     * A mixed list of String headings and QueryPoint entries; adapter positions index this list,
     * not pointsList.
     */
    List<Object> adapterList = new ArrayList<Object>();

    public void setPointsList(List<QueryPointsDetailService.QueryPoint> pointsList) {
        this.pointsList.clear();
        this.pointsList.addAll(pointsList);
        reBuild();
    }

    public void addPoints(List<QueryPointsDetailService.QueryPoint> pointsList) {
        this.pointsList.addAll(pointsList);
        reBuild();
    }

    /**
     * Only neighbouring equal groups merge. Groups A, A, B, A give A, p1, p2, B, p3, A, p4, which
     * is 7 rows. lastGroup starts null, so the first point always opens a heading. Each point's
     * group must be non-null because equals is called on it.
     */
    private void reBuild() {
        adapterList.clear();
        String lastGroup = null;
        for (int i = 0, c = pointsList.size(); i < c; i++) {
            QueryPointsDetailService.QueryPoint point = pointsList.get(i);
            if (!point.group.equals(lastGroup)) {
                adapterList.add(point.group);
                lastGroup = point.group;
            }
            adapterList.add(point);
        }
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterList.get(position) instanceof String ? TITLE : NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = adapterList.get(position);
        View view;
        if (item instanceof String) {
            // A view of the other type is not reused; a fresh heading view is built instead.
            if (convertView == null || !(convertView instanceof LeaguerPointItemTimeView)) {
                view = LeaguerPointItemTimeView_.build(context);
            } else {
                view = convertView;
            }
            ((LeaguerPointItemTimeView)view).bind((String)item);
        }
        else {
            int c = adapterList.size();
            if (convertView == null || !(convertView instanceof LeaguerPointItemView)) {
                view = LeaguerPointItemView_.build(context);
            } else {
                view = convertView;
            }
            // A point is last in its group when it is the final row or the next row is a heading.
            // In A, p1, p2, B, p3, p2 at position 2 is last because position 3 is "B". The
            // short-circuit keeps get(position + 1) from running past the end.
            boolean isLast = position + 1 == c || (adapterList.get(position + 1) instanceof String);
            ((LeaguerPointItemView)view).bind((QueryPointsDetailService.QueryPoint)item, isLast);
        }
        return view;
    }

    @Override
    public int getCount() {
        // Shows nothing while there are no points; otherwise one row per heading and per point.
        return pointsList.size() > 0 ? adapterList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
