/*
 * Adapts a list of POI rights to TemplateRightLayout views, with each view told the mall id and
 * the bind flag set before binding. init converts the dp margins and needs context set first; the
 * generated subclass sets context and then calls it. The transparent divider paint, sized to the
 * small margin, makes the divider an empty gap.
 */
package com.taobao.shoppingstreets.leaguer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.shoppingstreets.leaguer.view.TemplateRightLayout;
import com.taobao.quatavio.leaguer.view.TemplateRightLayout_;
import com.taobao.shoppingstreets.ui.recyvlerview.FlexibleDividerDecoration;
import com.taobao.shoppingstreets.ui.recyvlerview.RecyclerViewAdapterBase;
import com.taobao.shoppingstreets.ui.recyvlerview.ViewWrapper;
import com.taobao.quatavio.utils.UIUtils;

public class LeaguerDailyRighstRecyclerAdapter extends RecyclerViewAdapterBase<POIRightsService.Rights, TemplateRightLayout> implements FlexibleDividerDecoration.PaintProvider {
    private int smallMargin;
    private int bigMargin;
    private long mallId;
    private boolean isBind;
    Context context;
    public void setMallId(long id){
        mallId=id;
    }
    public void setBind(boolean needbind){
        isBind=needbind;
    }
    /**
     * Must run after context is assigned, because dip2px needs it to convert dp to pixels.
     */
    void init() {
        bigMargin = UIUtils.dip2px(context, 15);
        smallMargin = UIUtils.dip2px(context, 10);
    }
    @Override
    protected TemplateRightLayout onCreateItemView(ViewGroup parent, int viewType) {
        return TemplateRightLayout_.build(context);
    }

    /**
     * mallId and isBind are read at bind time, so their setters take effect only for views bound
     * afterwards.
     */
    @Override
    public void onBindViewHolder(ViewWrapper<TemplateRightLayout> holder, int position) {
        TemplateRightLayout view = holder.getView();
        view.bind(items.get(position),mallId,isBind);
        // The first item gets a left blank and the last a right blank; with a single item the
        // first branch wins, so it gets only the left blank.
        if (position==0){
            view.setLeftBlank(true);
            view.setRightBlank(false);
        }else if (position==getItemCount()-1){
            view.setLeftBlank(false);
            view.setRightBlank(true);
        }else{
            view.setLeftBlank(false);
            view.setRightBlank(false);
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(smallMargin);
        return paint;
    }
}
