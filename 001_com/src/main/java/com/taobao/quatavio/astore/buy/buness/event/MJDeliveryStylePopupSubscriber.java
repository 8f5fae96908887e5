/*
 * Shows a dialog listing delivery styles and applies the one the user picks. onHandleEvent takes a
 * non-empty JSONArray from the first event parameter and opens a reused
 * AstoreCommonFragmentDialog, using the component's current "deliveryId" as the default; initView
 * fills its root view. Each element becomes a DeliveryStyleModel row. Tapping an enabled row moves
 * the check icon, stores the row's id in deliveryId and writes deliveryId and deliveryName back to
 * the component. It then starts the engine's async call, sends a tracking click from the old id to
 * the new one and dismisses the dialog.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.astore.buy.buness.domain.DeliveryStyleModel;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.astore.buy.dialog.AstoreCommonFragmentDialog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJDeliveryStylePopupSubscriber extends MJBaseSubscriber{
    private MJDeliveryTimePopupSubscriber subscriber;

    /**
     * View id of the vertical list container; initView looks it up first, so a dialog view that
     * already holds the list is refilled rather than given a second one.
     */
    private int layoutId = R.id.mj_astore_delivery_style_root;

    /**
     * Created on the first show and reused afterwards, with its title callback replaced each time.
     */
    private AstoreCommonFragmentDialog mFragmentDialog;

    /**
     * Id of the style marked as selected; it is seeded from the component on each show and
     * replaced when a row is tapped.
     */
    private String deliveryId = null;

    /**
     * The component's deliveryId, read just before a new choice is written back and sent as the
     * fromType of the tracking click.
     */
    private  String lastDeliveryId = "";

    /**
     * Builds one full-width 46dp row showing the style name; the tag carries its data index, which
     * the click listener reads back to choose the row to mark.
     */
    private TextView createDeliveryStyleItem(final  Context context, final DeliveryStyleModel model,
                                             final Integer index, View.OnClickListener listener){

        TextView itemTitle = new TextView(context);
        itemTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        itemTitle.setTextSize(15);
        itemTitle.setGravity(Gravity.CENTER_VERTICAL);
        itemTitle.setText(model.deliveryName);
        itemTitle.setTextColor(Color.parseColor("#202020"));
        itemTitle.setOnClickListener(listener);
        itemTitle.setTag(index);
        itemTitle.setPadding(UIUtils.dip2px(context,16),0,UIUtils.dip2px(context,16),0);

        return itemTitle;
    }

    /**
     * Row for a disabled style that has tips: a FrameLayout with the name on the left and the grey
     * tips text on the right, 15dp from the edge. Callers pass a null listener, and because the
     * row is not a TextView, setSelectItemView never marks it.
     */
    private FrameLayout createDeliveryStyleRootItem(final  Context context, final DeliveryStyleModel model,
                                             final Integer index, View.OnClickListener listener){
        FrameLayout itemRootView = new FrameLayout(context);
        itemRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        TextView itemTitle =  createDeliveryStyleItem(context,model,index,listener);
        FrameLayout.LayoutParams itemTitleLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getItemHeight(context));
        itemTitleLp.gravity = Gravity.LEFT;
        itemRootView.addView(itemTitle,itemTitleLp);
        TextView tipsView = new TextView(context);
        FrameLayout.LayoutParams tipsLp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getItemHeight(context));
        tipsLp.gravity = Gravity.RIGHT;
        tipsLp.rightMargin = UIUtils.dip2px(context, 15);
        tipsView.setTextSize(15);
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        tipsView.setText(model.deliveryTips);
        tipsView.setTextColor(Color.parseColor("#999999"));
        itemRootView.addView(tipsView,tipsLp);
        return itemRootView;
    }

    /**
     * Clears the container and adds one row per parsable element, in order. A disabled style with
     * tips gets the two-part row and no listener. Every other style gets a title row whose
     * listener ignores taps while the style is disabled. That row shows the check icon only when
     * both its id and the default are non-empty and equal ignoring case.
     */
    private View createDeliveryLayout(final LinearLayout root,JSONArray datas,String defaultDeliveryId,final ICall call){
        root.removeAllViews();
        final int size = datas.size();
        for (int i = 0; i < size; i++) {
            final  DeliveryStyleModel model =  JSON.parseObject(datas.getJSONObject(i).toString(),DeliveryStyleModel.class);
            if (model == null) continue;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!model.enabled)return;
                    try {
                        int index = (int) view.getTag();
                        setSelectItemView(root,index);
                        deliveryId = model.deliveryId;
                        if (call!=null)call.call(model);
                        if (mFragmentDialog!=null)mFragmentDialog.dismiss(); //点击关闭
                    }catch (Exception e){
                        MJLogUtil.logE("MJBaseSubscriber",e.getMessage());
                    }
                }
            };
            if (!model.enabled && !TextUtils.isEmpty(model.deliveryTips)){
                root.addView(this.createDeliveryStyleRootItem(root.getContext(),model,i,null));
            }else {
                TextView itemTitle = this.createDeliveryStyleItem(root.getContext(), model, i, listener);
                boolean isSelect = !TextUtils.isEmpty(model.deliveryId) && !TextUtils.isEmpty(defaultDeliveryId) && model.deliveryId.equalsIgnoreCase(defaultDeliveryId);
                this.setSelected(itemTitle, isSelect);
                root.addView(itemTitle);
            }
        }
        return root;
    }

    /**
     * Callback run after a row tap, once the selection mark and deliveryId have been updated.
     */
    interface ICall{
        void call(DeliveryStyleModel deliveryStyleModel);
    }

    /**
     * Returns the component's "deliveryId" field, or an empty string when the key is absent or
     * reading it throws, for instance when there is no component.
     */
    private String getDeliveryId(){
        try {
            JSONObject fieldJO = mComponent.getFields();
            if (fieldJO.containsKey("deliveryId")){
                return fieldJO.getString("deliveryId");
            }
        }catch (Exception e){}
        return "";
    }

    private int getItemHeight(Context context){
      return  UIUtils.dip2px(context,46);
    }

    private void initView(final FragmentActivity activity, ViewGroup viewGroup,JSONArray deliveryStyleDataList) {

        // The list area is at least three rows tall: two styles give 3 × 46dp = 138dp and five
        // give 230dp, and a fixed 75dp (45dp + 30dp) is added to that.
        int tableVieHeight = Math.max(deliveryStyleDataList.size(), 3) * getItemHeight(activity);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.getScreenWidth(activity), tableVieHeight + UIUtils.dip2px(activity,45) + UIUtils.dip2px(activity,30)));

        LinearLayout root = viewGroup.findViewById(layoutId);

        if (root == null){
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setDividerDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.mj_astore_delivery_time_right_divider_line));
            root.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
            root.setId(layoutId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            viewGroup.addView(root,lp);
        }

        createDeliveryLayout(root, deliveryStyleDataList,deliveryId,new ICall() {
            @Override
            public void call(DeliveryStyleModel deliveryStyleModel) {
               // Nothing is applied unless the component, the engine and the stored event are all
               // present. The old id is read first, before the new deliveryId and deliveryName go
               // to writeDataBackToComponent and the engine's async call.
               if (mComponent!=null && mHaloEngine!=null && mEvent != null) {
                   lastDeliveryId = mComponent.getFields().getString("deliveryId");
                   Map param = new HashMap();
                   param.put("deliveryId",deliveryStyleModel.deliveryId);
                   param.put("deliveryName",deliveryStyleModel.deliveryName);
                   writeDataBackToComponent(param);
                   mEvent.getHaloEngine().async(mComponent,mEvent,true);
                   Map utParam = new HashMap();
                   utParam.put("fromType",lastDeliveryId);
                   utParam.put("toType",deliveryStyleModel.deliveryId);
                   TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "LogisticsSelect", utParam);
               }
            }
        });

    }

    /**
     * Moves the check icon to the child at selectIndex and clears it from every other TextView
     * child; two-part FrameLayout rows are skipped.
     */
    private void setSelectItemView(ViewGroup convertView,int selectIndex){
        if (convertView!=null && convertView.getChildCount() > 0){
           int size = convertView.getChildCount();
            for (int i = 0; i < size; i++) {
                if (i < size) {
                    View temp = convertView.getChildAt(i);
                    if (temp!=null && temp instanceof TextView){
                        TextView itemTitle = (TextView) temp;
                        boolean isSelect  = i == selectIndex;
                        this.setSelected(itemTitle,isSelect);
                    }
                }
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon is first given its minimum
     * size; passing null removes the right-hand icon from unselected rows.
     */
    private void setSelected(TextView itemTitle,boolean isSelected){
        Drawable drawable = null;
        if (isSelected) {
            Resources res = itemTitle.getContext().getResources();
            drawable =  res.getDrawable(R.drawable.mj_selected_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        }
        itemTitle.setCompoundDrawables(null ,null ,drawable ,null );
    }

    /**
     * The title callback is set before refreshTitle, and the list is built only once the dialog
     * reports its root view; a null root is ignored and a failure while building is logged.
     */
    private void showDeliveryStyleModelDialog(final FragmentActivity activity, final JSONArray deliveryStyleDataList, String oldDeliveryStyle) {
       this.deliveryId = oldDeliveryStyle;
        if (mFragmentDialog == null) {
            mFragmentDialog = new AstoreCommonFragmentDialog();
        }

        mFragmentDialog.setIuiInterface(new AstoreCommonFragmentDialog.IUIInterface() {
            @Override
            public String title() {
                return "更换配送方式";
            }
        });

        mFragmentDialog.refreshTitle();

        mFragmentDialog.show(activity.getSupportFragmentManager(), new AstoreCommonFragmentDialog.IViewCreated() {
            @Override
            public void onCreateRootView(ViewGroup root) {
                if (root == null) return;
                try {
                    initView(activity,root, deliveryStyleDataList);
                }catch (Exception e){
                    MJLogUtil.logE("astoreLogTag",e.getMessage());
                }
            }
        });

    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent rawEvent) {
        super.onHandleEvent(rawEvent);

        try {
            ArrayList arrayList = (ArrayList) rawEvent.getEventParams();
            // The dialog needs a FragmentActivity for its fragment manager. Any other context, a
            // missing first parameter or an empty array shows nothing, and a first parameter that
            // is not a JSONArray throws and is logged.
            if (mContext!=null && mContext instanceof FragmentActivity){
                if (arrayList != null && arrayList.size() > 0 && arrayList.get(0) != null) {
                    if (((JSONArray) arrayList.get(0)).size() > 0) {
                        String deliveryId = getDeliveryId();
                        showDeliveryStyleModelDialog((FragmentActivity) mContext, (JSONArray) arrayList.get(0),deliveryId);
                    }
                }
            }
        }catch (Exception e){
            MJLogUtil.logE("MJBaseSubscriber",e.getMessage());
        }
    }
}
