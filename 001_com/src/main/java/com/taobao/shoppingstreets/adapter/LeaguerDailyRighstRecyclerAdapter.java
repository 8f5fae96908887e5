/*
 * Adapts a list of Rights items into TemplateRightLayout item views for a RecyclerView, and gives
 * a divider decoration a transparent paint so items are spaced by an invisible gap. The context
 * field must be set and init() called before any view is built or any margin is read; the subclass
 * in LeaguerDailyRighstRecyclerAdapter_ does both. mallId and isBind are handed to every bind
 * call.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.quatavio.business.datatype.Rights;
import com.taobao.shoppingstreets.ui.recyvlerview.FlexibleDividerDecoration;
import com.taobao.shoppingstreets.ui.recyvlerview.RecyclerViewAdapterBase;
import com.taobao.shoppingstreets.ui.recyvlerview.ViewWrapper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.view.TemplateRightLayout;
import com.taobao.quatavio.view.TemplateRightLayout_;

public class LeaguerDailyRighstRecyclerAdapter extends
        RecyclerViewAdapterBase<Rights, TemplateRightLayout> implements
        FlexibleDividerDecoration.PaintProvider {

    /**
     * Package-private and assigned from outside the class; init() and onCreateItemView both read
     * it.
     */
    Context context;

    private long mallId;

    private int smallMargin;
    private int bigMargin;

    private boolean isBind;

    public void setMallId(long mallId){
        this.mallId = mallId;
    }

    public void setBind(boolean isBind){
        this.isBind = isBind;
    }

    /**
     * Converts 15 dp and 10 dp to pixels for the screen density, so the result depends on the
     * context given.
     */
    void init(){
        bigMargin = UIUtils.dip2px(context, 15);
        smallMargin = UIUtils.dip2px(context, 10);
    }

    @Override
    protected TemplateRightLayout onCreateItemView(ViewGroup parent,
            int viewType) {
        return TemplateRightLayout_.build(context);
    }

    @Override
    public void onBindViewHolder(
            ViewWrapper<TemplateRightLayout> holder, int position) {
        TemplateRightLayout rightLayout = holder.getView();
        rightLayout.bind(items.get(position),mallId,isBind);
        // First item gets only a left blank, last only a right blank, middle ones neither; with a
        // single item, position 0 is also the last but the first branch wins, so it gets only the
        // left blank.
        if (position == 0){
            rightLayout.setLeftBlank(true);
            rightLayout.setRightBlank(false);
        }else if(position == getItemCount() - 1){
            rightLayout.setLeftBlank(false);
            rightLayout.setRightBlank(true);
        }else {
            rightLayout.setLeftBlank(false);
            rightLayout.setRightBlank(false);
        }
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        // A new Paint per call; a transparent colour at stroke width smallMargin draws nothing,
        // leaving a 10 dp gap between items.
        Paint paint = new Paint();
        // 透明
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(smallMargin);
        return paint;
    }
}
