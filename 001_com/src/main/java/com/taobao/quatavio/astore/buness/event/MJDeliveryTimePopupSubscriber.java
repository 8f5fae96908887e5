/*
 * Shows a two-pane dialog for picking a delivery day and time slot, then writes the chosen slot
 * back to the component. onHandleEvent checks that the context is a FragmentActivity and that
 * event param 0 is a non-empty JSONArray of day objects. It then reads the stored selection from
 * the component and opens a reused AstoreCommonFragmentDialog. The dialog's content callback
 * builds a left pane of days and a right pane with the slots of the selected day; tapping a day
 * refills the right pane. Tapping an enabled slot stores it in deliveryAndTime ("date time") and
 * deliveryAndTimeResult ("day time"), writes both back, starts an async data refresh, logs a click
 * and dismisses. The three string fields and mFragmentDialog are shared between the event handler
 * and the click listeners.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.quatavio.astore.buness.domain.DeliveryTimeModel;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.shoppingstreets.astore.dialog.AstoreCommonFragmentDialog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 描述:配送时间弹窗
 */
public class MJDeliveryTimePopupSubscriber extends MJBaseSubscriber{


    /**
     * View id of the dialog's content row. When the dialog is reopened, initView finds this row
     * and rebuilds only its children, instead of adding a second divider and row.
     */
    public int layoutId = R.id.mj_astore_delivery_time_root;

    //根据 配送日期返回
    public String deliveryAndTime = null;
    //根据 配送日期和time回去
    public String  deliveryAndTimeResult = null;
    //根据 配送时间回去
    public String deliveryDate = null;


    //当点击了左侧选中项回调调用
    interface IRightNotifyChangeListener{
        /**
         * Receives either the day the user tapped or the day chosen by default, so the right pane
         * can show that day's slots.
         */
        void notifyChangeData(DeliveryTimeModel model);
    }

    //选中项回调
    interface ICall{
        /**
         * Fired once after an enabled slot is tapped and the selection fields are set, and before
         * the dialog is dismissed.
         */
        void call();
    }

    /**
     * Any missing piece makes the method return silently. Any exception, such as a null event or a
     * param that is not a JSONArray, is caught and logged rather than thrown.
     */
    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);

        //弹出配送时间弹框
        try {
            ArrayList eventParams = (ArrayList) event.getEventParams();
            // A FragmentActivity is required because the dialog is shown through its support
            // fragment manager.
            if(!(mContext instanceof FragmentActivity)){
                return;
            }
            if(eventParams == null || eventParams.size()<=0 || eventParams.get(0)==null){
                return;
            }
            JSONArray jsonArray = (JSONArray) eventParams.get(0);
            if(jsonArray == null || jsonArray.size() <=0){
                return;
            }
            // This local shadows the field of the same name. It holds the full stored selection,
            // which showDeliveryTimeDialog later splits to get the date part.
            String deliveryDate = getDeliveryDate();
            showDeliveryTimeDialog((FragmentActivity) mContext,(JSONArray)eventParams.get(0),deliveryDate);

        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }

    }

    /**
     * Returns the component's "deliveryDate" field. It returns an empty string when the key is
     * absent or when reading the fields throws, for example when mComponent is null.
     */
    private String getDeliveryDate() {
        try {
            JSONObject deliveryDateObj = this.mComponent.getFields();
            if(deliveryDateObj.containsKey("deliveryDate")){
                return deliveryDateObj.getString("deliveryDate");
            }
        }catch (Exception e){

        }
        return "";
    }

    /**
     * @param deliveryDate 当前选中的配送日期
     */
    private void showDeliveryTimeDialog(FragmentActivity mContext, JSONArray array,String deliveryDate){
        // Order matters: deliveryAndTime must be set before deliveryDate is derived from it, and
        // both must be set before the content callback runs. initLeftView uses deliveryDate to
        // pick the default day, and notifyTextViewColor uses deliveryAndTime to highlight a slot.
        // Example: a stored value "A B" gives deliveryDate "A".
        this.deliveryAndTime = deliveryDate;
        this.deliveryDate = initDefaultDeliveryDate(this.deliveryAndTime);

        // The dialog is created on the first event and reused by later events.
        if(mFragmentDialog == null){
            mFragmentDialog = new AstoreCommonFragmentDialog();
        }
        mFragmentDialog.setIuiInterface(() -> "更换配送时间");
        //刷新标题
        mFragmentDialog.refreshTitle();

        // Views are built inside the show callback so they attach to the container of the dialog
        // being shown. A null container skips building.
        mFragmentDialog.show(mContext.getSupportFragmentManager(), viewGroup -> {
            //初始化 左右渲染视图
            if(viewGroup == null){
                return;
            }
            try {
                initView(mContext,viewGroup,array);
            }catch (Exception e){
                LogUtil.logE("astoreLogTag",e.getMessage());
            }

        });
    }

    private void initView(FragmentActivity mContext, ViewGroup viewGroup, JSONArray array) {
        // On the first build a 5dp grey divider and a 300dp horizontal row are added. Later builds
        // reuse the row that has the same id.
        LinearLayout rootView = viewGroup.findViewById(layoutId);
        if(rootView == null){
            View dieView = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,5));
            dieView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            viewGroup.addView(dieView,lp);//分割线

            rootView = new LinearLayout(mContext);
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            rootView.setId(layoutId);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,300));
            llp.weight = 1;
            viewGroup.addView(rootView,llp);
        }

        //渲染视图
        initRootView(rootView,array,new ICall() {
            @Override
            public void call() {
                // Write-back needs the component, the SDK and the event; if any is null, a tap
                // only updates the fields and dismisses the dialog. deliveryDate is sent as the
                // full "date time" string and deliveryResult as the "day time" string.
                if(mComponent!=null && mHaloSDK!=null && mEvent !=null){
                    Map<String,String> dataMap = new HashMap<>();
                    dataMap.put("deliveryDate", deliveryAndTime);
                    dataMap.put("deliveryResult",deliveryAndTimeResult);
                    //回传数据
                    writeDataBackToComponent(dataMap);
                    mEvent.getHaloSDK().getDataManager().async(mComponent,mEvent,true);

                    Map<String,String> utMap = new HashMap<>();
                    // The tracking parameter carries the "date time" form of the selection.
                    utMap.put("arrvTime",deliveryAndTime);
                    //执行ut
                    TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","TimeSelect",utMap);
                }
            }
        });
    }



    /**
     * Held in a field so slot click listeners can dismiss the dialog; it is assigned in
     * showDeliveryTimeDialog.
     */
    public AstoreCommonFragmentDialog mFragmentDialog;


    /**
     * Clears the row and builds a grey left scroll pane of days and a white right scroll pane of
     * slots, with dividers between slots and after the last one. The left pane wraps its width,
     * and the right pane takes the rest of the width through weight 1. The left pane is filled
     * before it is attached, and its default selection already fills the right pane through the
     * listener.
     */
    private LinearLayout initRootView(LinearLayout rootView, JSONArray array,ICall call){
        rootView.removeAllViews();

        ScrollView leftScrollView = new ScrollView(rootView.getContext());
        leftScrollView.setVerticalScrollBarEnabled(false);
        leftScrollView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        LinearLayout leftDateView = new LinearLayout(rootView.getContext());
        leftDateView.setOrientation(LinearLayout.VERTICAL);

        leftScrollView.addView(leftDateView);
        ScrollView rightScrollView = new ScrollView(rootView.getContext());
        rightScrollView.setVerticalScrollBarEnabled(false);
        rightScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout rightTimeView = new LinearLayout(rootView.getContext());
        rightTimeView.setOrientation(LinearLayout.VERTICAL);
        rightTimeView.setDividerDrawable(rootView.getContext().getResources().getDrawable(R.drawable.mj_astore_delivery_time_right_divider_line));
        rightTimeView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        rightScrollView.addView(rightTimeView);



        initLeftView(rootView.getContext(),leftDateView,array, model->{
            initRightView(rightTimeView,model,call);
        });

        rootView.addView(leftScrollView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.weight = 1;
        rootView.addView(rightScrollView,rlp);

        return rootView;
    }


    /**
     * Parses each element into a DeliveryTimeModel and adds a text item tagged with its position.
     * Elements that parse to null are skipped. A day is highlighted, and its slots pushed to the
     * right pane, when its date matches deliveryDate ignoring case. If no day matches, nothing is
     * selected and the right pane stays empty. If several days match, the last one wins, because
     * each match re-runs selection and notification.
     */
    private void initLeftView(Context context,LinearLayout leftDateView,JSONArray dateArrays,IRightNotifyChangeListener rightNotifyChangeListener){
        leftDateView.removeAllViews();
        if(dateArrays == null || dateArrays.size() <=0){
            return;
        }
        int size = dateArrays.size();
        for(int i = 0;i< size;i++){
            JSONObject leftObj = dateArrays.getJSONObject(i);
            // The element is turned into a string and parsed again to bind the JSON fields to the
            // model.
            DeliveryTimeModel model = JSON.parseObject(leftObj.toString(), DeliveryTimeModel.class);
            if(model == null){
                continue;
            }
            TextView leftView = getLeftTextView(context,model,i, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtil.showToast("");

                    try {

                        // The tag holds the position set in getLeftTextView, so the shared
                        // listener knows which item to highlight.
                        setSelectLeftItemView(leftDateView,(int)v.getTag());


                        // A tap updates only deliveryDate, not deliveryAndTime. A slot therefore
                        // stays red only when its "date time" equals the selection that was last
                        // confirmed.
                        deliveryDate = model.deliveryDate;

                        if(rightNotifyChangeListener!=null){
                            rightNotifyChangeListener.notifyChangeData(model);
                        }

                        LogUtil.logI("BaseSubscriber","Click left day " + model.deliveryDay);
                    }catch (Exception e){
                        LogUtil.logE("BaseSubscriber",e.getMessage());
                    }
                }
            });
            // This must run before the match check below, so the first day is selected when no
            // date is stored. Example: deliveryDate is empty and day 0 has date "A", so
            // deliveryDate becomes "A", matches, and item 0 is selected.
            if(TextUtils.isEmpty(deliveryDate) && i == 0){
                deliveryDate = model.deliveryDate;
            }

            leftDateView.addView(leftView);


            LogUtil.logI("BaseSubscriber","this.deliveryDay = " + deliveryDate);
            LogUtil.logI("BaseSubscriber","model.deliveryDay = " + model.deliveryDay);

            // At this point only the items added so far exist, so a later match deselects earlier
            // ones when it re-runs selection.
            if(!TextUtils.isEmpty(deliveryDate) && !TextUtils.isEmpty(model.deliveryDate)&& deliveryDate.equalsIgnoreCase(model.deliveryDate)){
                //默认选中一项 左侧
                setSelectLeftItemView(leftDateView,i);
                //默认选中一项 右侧
                if(rightNotifyChangeListener!=null){
                    // Fills the right pane with this day's slots during the initial build, before
                    // any tap.
                    rightNotifyChangeListener.notifyChangeData(model);
                }
            }

        }

    }

    /**
     * A null day leaves the right pane unchanged. A day with no slots clears it.
     */
    private void initRightView(LinearLayout rightTimeView,DeliveryTimeModel model,ICall call){
        if(model == null){
            return;
        }

        if(model.deliveryTimes == null || model.deliveryTimes.size() <=0){
            rightTimeView.removeAllViews();
            return;
        }

        // The slot count is compared with the existing right-pane children to decide whether to
        // reuse views or rebuild them.
        int size = model.deliveryTimes.size();

        int childCount = rightTimeView.getChildCount();


        // One listener is shared by all slot views of this day, and the view's tag indexes into
        // this day's slot list. Order: the fields are stored first, then the slots recolored, then
        // the callback fired, which reads those fields for write-back, then the dialog dismissed.
        // Example: date "A", day label "L", slot "T" gives "A T" and "L T".
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int index = (int) v.getTag();
                    deliveryAndTime = model.deliveryDate + " " + model.deliveryTimes.get(index).time;
                    deliveryAndTimeResult =model.deliveryDay + " " + model.deliveryTimes.get(index).time;
                    setSelectRightItemView(rightTimeView,index);
                    if(call!=null){
                        call.call();
                    }
                    if(mFragmentDialog!=null){
                        mFragmentDialog.dismiss();
                    }
                }catch (Exception e){
                    LogUtil.logE("BaseSubscriber",e.getMessage());
                }
            }
        };



        // Example: a day with 3 slots followed by another 3-slot day reuses the 3 views, while a
        // 4-slot day rebuilds the list. Reused views get the new listener, so taps use the new
        // day.
        if(size == childCount){
            notifyChangeRightData(rightTimeView,model.deliveryTimes,model.deliveryDate,onClickListener);
        }else{
            //创建
            createRightView(rightTimeView,model.deliveryTimes,model.deliveryDate,onClickListener);
        }

    }

    /**
     * Creates one row per slot, tagged by position, then fills text, color and click handling. A
     * null slot entry leaves a blank row, because notifyTextViewColor returns early.
     */
    private void createRightView(LinearLayout rightTimeView,List<DeliveryTimeModel.DeliveryTimeData> timeList,String date,View.OnClickListener onClickListener){

        rightTimeView.removeAllViews();
        Context context = rightTimeView.getContext();
        int i = 0;
        for(DeliveryTimeModel.DeliveryTimeData data : timeList){
            TextView rightView = getRightTextView(context,i);
            rightTimeView.addView(rightView);
            notifyTextViewColor(rightView,data,onClickListener,date);
            i++;
        }
    }

    /**
     * Relies on the caller having checked that the child count equals the list size, and updates
     * the children in place by position.
     */
    private void notifyChangeRightData(LinearLayout rightTimeView,List<DeliveryTimeModel.DeliveryTimeData> timeList,String date,View.OnClickListener onClickListener){
        int i = 0;
        for(DeliveryTimeModel.DeliveryTimeData data : timeList){
            TextView rightView = (TextView) rightTimeView.getChildAt(i);
            rightView.setText(data.time);
            rightView.setTag(i);
            notifyTextViewColor(rightView,data,onClickListener,date);
            i++;
        }
    }




    /**
     * Day items are 101dp wide and share the slot row height. The index tag is read back by the
     * click listener.
     */
    private TextView getLeftTextView(Context context,DeliveryTimeModel leftObj,int index, View.OnClickListener onClickListener){
        TextView date = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 101), getItemHeight(context));
        date.setLayoutParams(lp);
        date.setTextSize(13);
        date.setGravity(Gravity.CENTER_VERTICAL);
        date.setText(leftObj.deliveryDay);
        date.setTextColor(Color.parseColor("#333333"));
        date.setOnClickListener(onClickListener);
        date.setTag(index);
        date.setPadding(UIUtils.dip2px(context,12),0,0,0);
        return date;
    }


    /**
     * 设置左侧选中效果
     * @param dateView
     * @param selectIndex
     */
    private void setSelectLeftItemView(ViewGroup dateView,int selectIndex){
        // Highlights exactly the item at selectIndex; an index outside the children deselects
        // every item.
        if(dateView == null || dateView.getChildCount() <=0){
            return;
        }
        int childCount = dateView.getChildCount();
        for(int i = 0;i < childCount;i++){
            if(i >= childCount){
                continue;
            }
            TextView item  = (TextView) dateView.getChildAt(i);
            setLeftSelected(item,i == selectIndex ? true : false);
        }
    }


    /**
     * 设置右侧选中效果 选中时为红色 未选中为黑色字体
     * @param timeView
     * @param selectIndex
     */
    private void setSelectRightItemView(ViewGroup timeView,int selectIndex){
        // Only the text color changes here; backgrounds are not touched.
        if(timeView == null || timeView.getChildCount() <=0){
            return;
        }
        int childCount = timeView.getChildCount();
        for(int i = 0;i < childCount;i++){
            if(i >= childCount){
                continue;
            }
            TextView item  = (TextView) timeView.getChildAt(i);
            item.setTextColor(Color.parseColor(i == selectIndex ? "#F6002C" : "#333333"));
        }
    }

    /**
     * The row has no text or listener yet; notifyTextViewColor fills both.
     */
    private TextView getRightTextView(Context context,int index){
        TextView time = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context));
        time.setLayoutParams(lp);
        time.setTextSize(14);
        time.setGravity(Gravity.CENTER_VERTICAL);
        time.setSingleLine();
        time.setTag(index);
        time.setPadding(UIUtils.dip2px(context,18),0,0,0);
        return time;
    }

    /**
     * Both panes use this 45dp height so day and slot rows line up.
     */
    private int getItemHeight(Context context){
        return UIUtils.dip2px(context,45);
    }


    /**
     * Enabled slots are clickable and red when "date time" equals deliveryAndTime, otherwise dark.
     * Disabled slots lose their listener, turn grey, and show their tips in parentheses. Example:
     * time "T" with tips "X" shows "T(X)".
     */
    private void notifyTextViewColor(TextView textView,DeliveryTimeModel.DeliveryTimeData data,View.OnClickListener onClickListener,String date){
        if(data == null ){
            return;
        }
        String result = date + " " + data.time;
        if(data.enabled){
            textView.setClickable(true);
            textView.setOnClickListener(onClickListener);
            textView.setText(data.time);
            textView.setTextColor(Color.parseColor(!TextUtils.isEmpty(deliveryAndTime) && !TextUtils.isEmpty(result) && deliveryAndTime.equalsIgnoreCase(result) ? "#F6002C" : "#333333"));
        }else{
            textView.setClickable(false);
            textView.setOnClickListener(null);
            if(!TextUtils.isEmpty(data.tips)){
                textView.setText(data.time + "(" + data.tips + ")");
            }else{
                textView.setText(data.time);
            }
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * When unselected, the background is set to null, which removes the highlight drawable left by
     * an earlier selection.
     */
    private void setLeftSelected(TextView textView,boolean selected){
        Drawable selectBg = null;
        if(selected){
            selectBg = textView.getContext().getResources().getDrawable(R.drawable.mj_astore_delivery_time_left_data_selected_bg);
            textView.setTextColor(Color.parseColor("#F6002C"));
        }else{
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setBackground(selectBg);
    }

    /**
     * Returns the first space-separated token, so "A B" gives "A" and a string without a space is
     * returned whole. A null input makes split throw, and the method returns an empty string.
     */
    private String initDefaultDeliveryDate(String s){
        try {
            String[] times = s.split(" ");
            if(times!=null && times.length >0){
                return times[0];
            }
        }catch (Exception e){

        }
        return "";
    }
}
