/*
 * Shows a dialog for choosing a delivery style from the JSON array in the first event parameter.
 * The component's current deliveryId marks the matching row with a check icon. Tapping an enabled
 * row moves the icon and records its id. It then writes deliveryId and deliveryName back to the
 * component, starts an async data request, sends a from/to track and dismisses the dialog.
 * Disabled rows that carry tips are drawn as a two-label row with no click handling. The dialog
 * object is kept and reused across events.
 */
package com.taobao.quatavio.astore.buness.event;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.astore.buness.domain.DeliveryStyleModel;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.shoppingstreets.astore.dialog.AstoreCommonFragmentDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJDeliveryStylePopupSubscriber extends MJBaseSubscriber {
    /**
     * Id given to the row container, so initView finds and reuses it instead of adding a second
     * one when the root already holds it.
     */
    public int layoutId = R.id.mj_astore_delivery_style_root;
    public AstoreCommonFragmentDialog mFragmentDialog;
    public MJDeliveryTimePopupSubscriber subscriber;
    /**
     * Set from the component when the dialog opens and to the chosen id on each tap; initView
     * passes it on to mark the selected row.
     */
    public String deliveryId=null;
    /**
     * Holds the component's deliveryId as read just before a new choice is written, and is sent as
     * fromType in the track.
     */
    public String lastDeliveryId="";
    /**
     * Called with the tapped model after the row icon is updated and before the dialog is
     * dismissed.
     */
    interface ICall{
        public void call(DeliveryStyleModel model);
    }

    /**
     * Rebuilds all rows from scratch, adding one child per parsed entry, and returns the container
     * itself.
     */
    private View createDeliveryLayout(LinearLayout layout, final JSONArray jsonArray,String deliveryId,ICall cb) {
        layout.removeAllViews();
        View dTimeView = null;
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            final DeliveryStyleModel model=JSON.parseObject(jsonArray.getJSONObject(i).toString(),DeliveryStyleModel.class);
            if(model == null){
                continue;
            }
            // A disabled entry with no tips still takes the clickable branch, but its listener
            // returns at once.
            if(!model.enabled&&!TextUtils.isEmpty(model.deliveryTips)){
                dTimeView = createDeliveryStyleRootItem(layout.getContext(), model, i,null);
                layout.addView(dTimeView);
            }else {
                dTimeView = createDeliveryStyleItem(layout.getContext(), model, i, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!model.enabled){
                            return;
                        }
                        try {
                            // The tag is the entry index set in createDeliveryStyleItem;
                            // setSelectItemView compares it with child positions.
                            int position= (int) v.getTag();
                            setSelectItemView(layout,position);
                            MJDeliveryStylePopupSubscriber.this.deliveryId=model.deliveryId;
                            if(cb!=null){
                                cb.call(model);
                            }
                            if(mFragmentDialog!=null){
                                mFragmentDialog.dismiss();
                            }
                        }catch (Exception e){
                            LogUtil.logE("BaseSubscriber",e.getMessage());
                        }
                    }
                });

                // A row is selected only when both ids are non-empty and equal ignoring case, so
                // "abc" matches "ABC".
                setSelected((TextView) dTimeView, !TextUtils.isEmpty(model.deliveryId) && !TextUtils.isEmpty(deliveryId) && model.deliveryId.equalsIgnoreCase(deliveryId));
                layout.addView(dTimeView);
            }
        }
        return layout;
    }

    /**
     * Builds a full-width 46dp row whose tag carries the index that the click listener reads back.
     */
    private TextView createDeliveryStyleItem(Context context, DeliveryStyleModel model, Integer index, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context));
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(15.0f);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(model.deliveryName);
        textView.setTextColor(Color.parseColor("#202020"));
        textView.setOnClickListener(listener);
        textView.setTag(index);
        textView.setPadding(UIUtils.dip2px(context,16),0,UIUtils.dip2px(context,16),0);
        return textView;
    }

    /**
     * Two labels in one frame: the name on the left and grey tips on the right with a 15dp margin.
     * Because it is a FrameLayout, setSelectItemView never gives it the check icon or clears it.
     */
    private FrameLayout createDeliveryStyleRootItem(Context context, DeliveryStyleModel model, Integer index, View.OnClickListener listener) {
        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context));
        frameLayout.setLayoutParams(layoutParams);
        TextView textView = createDeliveryStyleItem(context, model, index, listener);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getItemHeight(context));
        layoutParams1.gravity = Gravity.LEFT;
        frameLayout.addView(textView, layoutParams1);

        textView = new TextView(context);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getItemHeight(context));
        layoutParams2.gravity = Gravity.RIGHT;
        layoutParams2.rightMargin = UIUtils.dip2px(context, 15.0f);
        textView.setTextSize(15.0f);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(model.deliveryTips);
        textView.setTextColor(Color.parseColor("#999999"));
        frameLayout.addView(textView, layoutParams2);

        return frameLayout;
    }
    private String getDeliveryId(){
        // Returns an empty string when the key is absent or when reading the fields throws, such
        // as when there is no component.
        try {
            JSONObject jsonObject=mComponent.getFields();
            if(jsonObject.containsKey("deliveryId")){
                return jsonObject.getString("deliveryId");
            }
            return "";
        }catch (Exception e){
            return "";
        }

    }
    private int getItemHeight(Context context) {
        return UIUtils.dip2px(context, 46.0f);
    }

    private void initView(FragmentActivity context, ViewGroup root, JSONArray jsonArray) {
        // Height reserves at least three rows plus 45dp and 30dp: 2 entries give 3×46+75 = 213dp,
        // and 5 entries give 5×46+75 = 305dp.
        int mData=3;
        int count=Math.max(jsonArray.size(),mData);
        int h = count * getItemHeight(context)+UIUtils.dip2px(context, 45)+UIUtils.dip2px(context, 30);
        root.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.getScreenWidth(context), h));
        LinearLayout container = (LinearLayout) root.findViewById(layoutId);
        // Created once per root view as a vertical list with a divider between rows and after the
        // last one.
        if (container == null) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setDividerDrawable(root.getContext().getResources().getDrawable(R.drawable.mj_astore_delivery_time_right_divider_line));
            container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
            container.setId(layoutId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(container, layoutParams);
        }
        createDeliveryLayout(container, jsonArray,deliveryId,new ICall() {
            @Override
            public void call(DeliveryStyleModel deliveryStyleModel) {
                // A missing component, SDK or event skips the write and the track, though the
                // click handler still dismisses the dialog.
                if(mComponent==null||mHaloSDK==null||mEvent==null){
                    return;
                }
                // Read before writeDataBackToComponent, so the old id rather than the new one goes
                // into fromType.
                lastDeliveryId=mComponent.getFields().getString("deliveryId");
                Map maps=new HashMap<>();
                maps.put("deliveryId",deliveryStyleModel.deliveryId);
                maps.put("deliveryName",deliveryStyleModel.deliveryName);
                writeDataBackToComponent(maps);
                // The request is started only after the new values have been written to the
                // component.
                mEvent.getHaloSDK().getDataManager().async(mComponent, mEvent, true);
                Map<String,String> maptrack=new HashMap<>();
                maptrack.put("fromType",lastDeliveryId);
                maptrack.put("toType",deliveryStyleModel.deliveryId);
                TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","LogisticsSelect",maptrack);
            }
        });

    }

    private void setSelectItemView(ViewGroup view,int selectIndex){
        // Only TextView children are toggled: the icon goes on the child whose position equals
        // selectIndex and is removed from the rest.
        if(view==null||view.getChildCount()<=0){
            return;
        }
        int count=view.getChildCount();
        for(int i=0;i<count;i++) {
            int index=i;
            if(index<count){
                View itemView=view.getChildAt(index);
                if(itemView!=null&&itemView instanceof TextView) {
                    setSelected((TextView) itemView,index==selectIndex);
                }
            }
        }
    }

    private void setSelected(TextView textView,boolean isSelected){
        Drawable drawable=null;
        if(isSelected){
            drawable=textView.getContext().getResources().getDrawable(R.drawable.mj_selected_icon);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
            // size; a null drawable clears the right icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null,null, drawable, null);
    }

    // 配送方式弹框
    private void showDeliveryStyleModelDialog(FragmentActivity context, JSONArray jsonArray,String deliveryId) {
        // Stores the current id so initView can mark it, then reuses the dialog and sets its title
        // each time. The rows are built in the show callback once the root view exists, and any
        // build error there is logged.
        this.deliveryId=deliveryId;
        if (mFragmentDialog == null) {
            mFragmentDialog = new AstoreCommonFragmentDialog();
        }
        mFragmentDialog.setIuiInterface(new AstoreCommonFragmentDialog.IUIInterface(){
            @Override
            public String title() {
                return "更换配送方式";
            }
        });

        mFragmentDialog.refreshTitle();
        mFragmentDialog.show(context.getSupportFragmentManager(), root -> {
            if (root == null) {
                return;
            }
            try {
                initView(context, root, jsonArray);
            } catch (Exception e) {
                LogUtil.logE("astoreLogTag", e.getMessage());
            }
        });
    }

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            // Nothing is shown unless the context is a FragmentActivity and parameter 0 is a
            // non-empty JSONArray; a different type there is caught and logged.
            ArrayList eventParams= (ArrayList) event.getEventParams();
            if(mContext!=null && mContext instanceof FragmentActivity){
                if(eventParams!=null&&eventParams.size()>0&&eventParams.get(0)!=null){
                    int size=((JSONArray)eventParams.get(0)).size();
                    if(size>0){
                        String deliveryId=getDeliveryId();
                        showDeliveryStyleModelDialog((FragmentActivity) mContext, (JSONArray) eventParams.get(0),deliveryId);
                    }
                }
            }
        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }
}
