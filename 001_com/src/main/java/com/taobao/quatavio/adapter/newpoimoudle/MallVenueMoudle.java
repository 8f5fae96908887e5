/*
 * Supplies one venue row when the bound result has a mallVenue with a non-empty showTemplate, and
 * no rows otherwise. The view is held in a field so that destroy can release it later. bind only
 * stores the result, and the view reads it again on each getItemView call.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.view.MallVenueView;

public class MallVenueMoudle implements PoiMoudle {

    public Context context;
    public MallParentFragment fragment;
    public long mallId;
    public MallDetailResult2 result;

    public MallVenueMoudle(Context context, MallParentFragment fragment, long mallId) {
        this.context = context;
        this.fragment = fragment;
        this.mallId = mallId;
    }

    public void bind(MallDetailResult2 result) {
        this.result = result;
    }

    private boolean isEmpty() {
        // A venue without a show template counts as empty, so the module adds no row for it.
        if (result == null || result.mallVenue == null || TextUtils.isEmpty(result.mallVenue.showTemplate)) {
            return true;
        }
        return false;
    }

    public MallVenueView mallVenueView;

    @Override
    public int getItemCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemType(int i) {

        // When the module is empty, the type is 0 rather than MOUDLE_VENUE_MOUDLE.
        return isEmpty() ? 0 : NewPoiAdapterType.MOUDLE_VENUE_MOUDLE;
    }

    @Override
    public int getItemTypeCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public View getItemView(int i, View view) {
        // A new MallVenueView is made only when the adapter passes no view to reuse, and otherwise
        // the instance in the field is rebound.
        if (view == null) {
            mallVenueView = new MallVenueView(context);
        }
        mallVenueView.bind(mallId, result);
        return mallVenueView;
    }

    @Override
    public void setTitle(String t1, String t2) {

    }

    /**
     * The owner calls this to release the held venue view, and it does nothing if no view was ever
     * made.
     */
    public void destroy() {
        if (mallVenueView != null) {
            mallVenueView.destroy();
        }
    }
}
