/*
 * Shows a two-column picker for an order's delivery day and time slot, opened by an event whose
 * first parameter is a JSON array of day objects. The handler reads the stored choice from the
 * component's deliveryDate field. The reusable dialog then builds its body in a creation callback,
 * with days in a left column and the highlighted day's slots in a right column. The fields
 * deliveryAndTime ("date slot"), deliveryAndTimeResult ("day label slot") and deliveryDate (date
 * alone) hold the selection that all click handlers share. Picking an enabled slot writes both
 * strings back to the component, starts the engine's async pass, reports the click and closes the
 * dialog.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.astore.buy.buness.domain.DeliveryTimeModel;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.astore.buy.dialog.AstoreCommonFragmentDialog;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJDeliveryTimePopupSubscriber extends MJBaseSubscriber {

    /**
     * 刷新右边模块数据接口
     */
    interface IRightNotifyChangeListener {
        /**
         * Called with a day's model whenever that day becomes selected, so the right column can be
         * refilled with that day's slots.
         */
        void notifyChangeData(DeliveryTimeModel model);
    }

    interface ICall {
        /**
         * Run after a slot is chosen and the selection fields are already set; it reads those
         * fields to write the choice back.
         */
        void call();
    }

    /**
     * Created on first use and kept, so later events reuse the same dialog instance.
     */
    private AstoreCommonFragmentDialog mFragmentDialog;

    /**
     * Id of the horizontal row, used to find the row built on an earlier opening so it is not
     * added a second time.
     */
    private int layoutId = R.id.mj_astore_delivery_time_root;
    /**
     * Full selection shaped "date slot", seeded from the component and compared with "date + space
     * + slot" to colour the chosen slot.
     */
    private String deliveryAndTime = null;
    private String deliveryAndTimeResult = null; // 组装结果
    /**
     * Date of the day highlighted on the left; when it is empty, the first parsed day becomes the
     * default.
     */
    private String deliveryDate = null;

    @Override
    protected void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            // The first parameter must be the JSON array of days; a failed cast ends in the catch
            // below and nothing is shown.
            ArrayList<Object> rawParams = (ArrayList<Object>) event.getEventParams();

            // Only a FragmentActivity can host the dialog, so any other context ignores the event.
            if (mContext != null && mContext instanceof FragmentActivity) {

                if (rawParams == null || rawParams.size() <= 0) {
                    return;
                }

                if (rawParams.get(0) == null) {
                    return;
                }
                JSONArray jsonArray = (JSONArray) rawParams.get(0);
                if (jsonArray.size() <= 0) {
                    return;
                }
                // 默认选中时间
                String deliveryDefaultDate = getDeliveryDate();

                showDeliveryTimeDialog((FragmentActivity) mContext, jsonArray, deliveryDefaultDate);
            }
        } catch (Exception e) {
            MJLogUtil.logE("MJBaseSubscriber", e.getMessage());
        }
    }

    private void showDeliveryTimeDialog(final FragmentActivity activity, final JSONArray jsonArray, String defaultDeliveryDate) {
        // The whole stored string is kept for slot matching, while only its date part is used for
        // day matching: "X Y" gives deliveryDate "X".
        deliveryAndTime = defaultDeliveryDate;

        this.deliveryDate = initDefaultDeliveryDate(deliveryAndTime);
        if (mFragmentDialog == null) {
            mFragmentDialog = new AstoreCommonFragmentDialog();
        }
        // The title interface is replaced on each opening because the dialog instance is shared.
        mFragmentDialog.setIuiInterface(new AstoreCommonFragmentDialog.IUIInterface() {
            @Override
            public String title() {
                return "更换配送时间";
            }
        });
        // The body is built only when the dialog creates its root view, so the activity and array
        // are captured here for that moment.
        AstoreCommonFragmentDialog.IViewCreated iViewCreated = new AstoreCommonFragmentDialog.IViewCreated() {
            @Override
            public void onCreateRootView(@Nullable ViewGroup layout) {
                if (layout == null) {
                    return;
                }

                try {
                    initView(activity, layout, jsonArray);
                } catch (Exception e) {
                    MJLogUtil.logE("astoreLogTag", e.getMessage());
                }

            }
        };
        mFragmentDialog.refreshTitle();
        mFragmentDialog.show(activity.getSupportFragmentManager(), iViewCreated);
    }

    /**
     * 获取默认配送日期
     */
    private String initDefaultDeliveryDate(String deliveryAndTime) {
        try {
            // Takes the text before the first space, so "X Y" gives "X"; a null input throws in
            // split and the catch leads to the empty string.
            String[] array = deliveryAndTime.split(" ");
            if (array != null && array.length > 0) {
                return array[0];
            }
        } catch (Exception e) {
        }
        return "";
    }

    // 初始化主框架
    private void initView(final FragmentActivity activity, @Nullable ViewGroup layout, JSONArray jsonArray) {


        // On a reused layout the row from an earlier opening is found by id and only its contents
        // are rebuilt; otherwise a 5dp grey divider and a 300dp horizontal row with weight 1 are
        // added.
        LinearLayout rootView = layout.findViewById(layoutId);
        if (rootView == null) {
            View divider = new View(activity);
            LinearLayout.LayoutParams layoutParamsDiv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 5));
            divider.setBackgroundColor(Color.parseColor("#f0f0f0"));
            layout.addView(divider, layoutParamsDiv);

            rootView = new LinearLayout(activity);
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            rootView.setId(layoutId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 300));
            layoutParams.weight = 1;

            layout.addView(rootView, layoutParams);
        }

        // The callback writes deliveryDate and deliveryResult into the component, starts the async
        // pass and logs the click with arrvTime; it does nothing unless component, engine and
        // event are all set.
        initRootView(rootView, jsonArray, new ICall() {
            @Override
            public void call() {
                if (mComponent != null && mHaloEngine != null && mEvent != null) {
                    Map<String, Object> replaceMap = new HashMap<>();
                    replaceMap.put("deliveryDate", deliveryAndTime);
                    replaceMap.put("deliveryResult", deliveryAndTimeResult);
                    writeDataBackToComponent(replaceMap);
                    mEvent.getHaloEngine().async(mComponent, mEvent, true);
                    //上报
                    Map<String, String> argMap = new HashMap<>();
                    argMap.put("arrvTime", deliveryAndTime);
                    TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "TimeSelect", argMap);
                }
            }
        });
    }

    private LinearLayout initRootView(LinearLayout rootView, JSONArray jsonArray,
                                      final ICall call) {

        // Removing all children first lets the same row be rebuilt on every opening.
        rootView.removeAllViews();
        ScrollView leftScrollView =  new ScrollView(rootView.getContext());
        leftScrollView.setVerticalScrollBarEnabled(false);
        leftScrollView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        final LinearLayout leftView = new LinearLayout(rootView.getContext());
        leftView.setOrientation(LinearLayout.VERTICAL);
        leftScrollView.addView(leftView);

        ScrollView rightScrollView =  new ScrollView(rootView.getContext());
        rightScrollView.setVerticalScrollBarEnabled(false);
        rightScrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        final LinearLayout rightTimeView = new LinearLayout(rootView.getContext());
        rightTimeView.setOrientation(LinearLayout.VERTICAL);
        // The divider drawable separates slot rows and also closes the last row, but nothing is
        // drawn above the first.
        Drawable divider = rootView.getContext().getResources().getDrawable(R.drawable.mj_astore_delivery_time_right_divider_line);
        rightTimeView.setDividerDrawable(divider);
        rightTimeView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        rightScrollView.addView(rightTimeView);

        // This listener ties the columns together: selecting a day, both during the build and on a
        // later click, refills the right column through it.
        initLeftView(rootView.getContext(), leftView, jsonArray, new IRightNotifyChangeListener() {
            @Override
            public void notifyChangeData(DeliveryTimeModel model) {
                initRightView(rightTimeView, model, call);
            }
        });
        // The day column takes only its content width, and the slot column gets the remaining
        // width through weight 1.
        rootView.addView(leftScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        rootView.addView(rightScrollView, params);
        return rootView;
    }

    // 初始化左边数据
    private void initLeftView(Context context, final LinearLayout leftDateView, JSONArray jsonArray, final IRightNotifyChangeListener rightNotifyChangeListener) {
        // The day column is rebuilt from scratch; a null or empty array leaves it empty.
        leftDateView.removeAllViews();
        if (jsonArray == null || jsonArray.size() <= 0) {
            return;
        }
        int size = jsonArray.size();
        for (int index = 0; index < size; index++) {
            JSONObject obj = jsonArray.getJSONObject(index);
            // A model that parses to null is skipped, but index still advances, so each tag keeps
            // the item's position in the array.
            final DeliveryTimeModel model = JSON.parseObject(obj.toString(), DeliveryTimeModel.class);
            if (model == null) {
                continue;
            }
            // 配置左侧栏
            TextView leftTime = (TextView) getLeftTextView(context, model, index, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtil.showToast("");
                    try {
                        // The tag is the array index stored by getLeftTextView, used as the child
                        // position to highlight.
                        int tag = (int) v.getTag();
                        setSelectLeftItemView(leftDateView, tag);
                        // Recording the clicked date keeps deliveryDate in step with the
                        // highlighted day.
                        deliveryDate = model.deliveryDate;
                        if (rightNotifyChangeListener != null) {
                            rightNotifyChangeListener.notifyChangeData(model);
                        }

                        MJLogUtil.logI("MJBaseSubscriber", "Click left day " + model.deliveryDay);
                    } catch (Exception e) {
                        MJLogUtil.logE("MJBaseSubscriber", e.getMessage());
                    }
                }
            });

            // With no stored choice, the first day's date becomes the default, so the matching
            // block below selects that day.
            if (TextUtils.isEmpty(deliveryDate) && index == 0) {
                this.deliveryDate = model.deliveryDate;
            }

            leftDateView.addView(leftTime);

            MJLogUtil.logI("MJBaseSubscriber", "this.deliveryDay = " + this.deliveryDate);
            MJLogUtil.logI("MJBaseSubscriber", "model.deliveryDay = " + model.deliveryDay);
            // 选中模式
            if (TextUtils.isEmpty(deliveryDate) == false && TextUtils.isEmpty(model.deliveryDate) == false) {
                if (deliveryDate.equalsIgnoreCase(model.deliveryDate)) {
                    setSelectLeftItemView(leftDateView, index);
                    if (rightNotifyChangeListener != null) {
                        rightNotifyChangeListener.notifyChangeData(model);
                    }
                }
            }
        }
    }

    /**
     * Highlights only the child at index and resets every other child, so each child must be a
     * TextView.
     */
    private void setSelectLeftItemView(ViewGroup leftDateView, int index) {

        if (leftDateView == null || leftDateView.getChildCount() <= 0) {
            return;
        }

        int size = leftDateView.getChildCount();
        for (int i = 0; i < size; i++) {
            if (i >= size) {
                continue;
            }
            setLeftSelected((TextView) leftDateView.getChildAt(i), i == index);
        }
    }


    private TextView getLeftTextView(Context context, DeliveryTimeModel model, int index, View.OnClickListener onClickListener) {
        TextView leftTime = new TextView(context);
        // Each day is a fixed 101dp by 45dp cell, and its tag holds the array index that the click
        // handler reads.
        LinearLayout.LayoutParams layoutLeftParams = new LinearLayout.LayoutParams(UIUtils.dip2px(context, 101), getItemHeight(context));
        leftTime.setLayoutParams(layoutLeftParams);
        leftTime.setTextSize(13);
        leftTime.setGravity(Gravity.CENTER_VERTICAL);
        leftTime.setText(model.deliveryDay);
        leftTime.setTextColor(Color.parseColor("#333333"));
        leftTime.setOnClickListener(onClickListener);
        leftTime.setTag(index);
        leftTime.setPadding(UIUtils.dip2px(context, 12), 0, 0, 0);
        return leftTime;
    }

    private void setLeftSelected(TextView textView, boolean selected) {
        // An unselected item gets a null background, which clears any earlier highlight drawable.
        Drawable selectMode= null;
        if (selected) {
            selectMode = textView.getContext().getResources().getDrawable(R.drawable.mj_astore_delivery_time_left_data_selected_bg);
            textView.setTextColor(Color.parseColor("#F6002C"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setBackground(selectMode);
    }

    private int getItemHeight(Context context) {
        return UIUtils.dip2px(context, 45);
    }



    /**
     * A day with no time slots clears the right column and returns early.
     */
    private void initRightView(LinearLayout rightView, DeliveryTimeModel model, ICall call) {
        if (model == null) {
            return;
        }

        if (model.deliveryTimes == null || model.deliveryTimes.size() <= 0) {
            rightView.removeAllViews();
            return;
        }

        // When the new day has as many slots as the column already shows, the existing rows are
        // rebound; any other count rebuilds them.
        int timesSize = model.deliveryTimes.size();
        int originRightChild = rightView.getChildCount();
        // Shared by every slot row, whose tag is its position in deliveryTimes.
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int tag = (int) v.getTag();
                    // Both strings are set before call.call(), which reads them: date "X", day
                    // label "L" and slot "S" give "X S" and "L S".
                    deliveryAndTime = model.deliveryDate + " " + model.deliveryTimes.get(tag).time;
                    deliveryAndTimeResult =  model.deliveryDay + " " + model.deliveryTimes.get(tag).time;
                    setSelectRightItemView(rightView, tag);
                    if (call != null) {
                        call.call();
                    }
                    // The dialog closes only after the choice has been written back.
                    if (mFragmentDialog != null) {
                        mFragmentDialog.dismiss();
                    }
                }  catch (Exception e) {
                    MJLogUtil.logE("MJBaseSubscriber", e.getMessage());
                }
            }
        };
        if (timesSize == originRightChild) {
            notifyChangeRightData(rightView, model.deliveryTimes, model.deliveryDate, onViewClickListener);
        } else {
            createRightView(rightView, model.deliveryTimes, model.deliveryDate, onViewClickListener);
        }
    }

    // 刷新右侧数据
    private void notifyChangeRightData(LinearLayout rightView, List<DeliveryTimeModel.DeliveryTimeData> times, String deliveryDate, View.OnClickListener onClickListener) {
        // Relies on the column holding exactly one TextView per slot, which the caller checks
        // before choosing this path.
        int index = 0;
        for (DeliveryTimeModel.DeliveryTimeData timeData : times) {
            TextView rightTime = (TextView) rightView.getChildAt(index);
            rightTime.setText(timeData.time);
            rightTime.setTag(index);
            notifyTextViewColor(rightTime, timeData, onClickListener, deliveryDate);
            ++index;
        }
    }


    private void createRightView(LinearLayout rightView, List<DeliveryTimeModel.DeliveryTimeData> times, String deliveryDate, View.OnClickListener onClickListener) {
        // Old rows are dropped and one new TextView per slot is added in list order, so child
        // position matches slot index.
        rightView.removeAllViews();
        int index = 0;
        for (DeliveryTimeModel.DeliveryTimeData timeData : times) {
            TextView rightTime = getRightTextView(rightView.getContext(), index);
            rightView.addView(rightTime);
            // 修改字体颜色和样式
            notifyTextViewColor(rightTime, timeData, onClickListener, deliveryDate);
            ++index;
        }
    }

    private TextView getRightTextView(Context context, int index) {
        TextView rightTime = new TextView(context);
        LinearLayout.LayoutParams layoutRightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context));
        rightTime.setLayoutParams(layoutRightParams);
        rightTime.setTextSize(14);
        rightTime.setGravity(Gravity.CENTER_VERTICAL);
        rightTime.setSingleLine();
        // 置入index
        rightTime.setTag(index);
        rightTime.setPadding(UIUtils.dip2px(context, 18), 0, 0, 0);

        return rightTime;
    }

    private void notifyTextViewColor(TextView rightTime, DeliveryTimeModel.DeliveryTimeData timeData, View.OnClickListener onClickListener, String deliveryDate) {
        if (timeData == null) {
            return;
        }

        // temp has the same "date slot" shape as deliveryAndTime, so an enabled slot is drawn red
        // only when it is the stored choice.
        String temp = deliveryDate + " " + timeData.time;

        // 可选order 可用，以Enable为主
        if (timeData.enabled) {
            rightTime.setClickable(true);
            rightTime.setOnClickListener(onClickListener);
            rightTime.setText(timeData.time);
            int color = Color.parseColor("#333333");

            if (TextUtils.isEmpty(deliveryAndTime) == false && TextUtils.isEmpty(temp) == false) {
                if (deliveryAndTime.equalsIgnoreCase(temp)) {
                    color = Color.parseColor("#F6002C");
                }
            }
            rightTime.setTextColor(color);
        } else {
            rightTime.setClickable(false);
            rightTime.setOnClickListener(null);
            // A disabled slot shows its tips in brackets when present: slot "S" with tips "T"
            // reads "S(T)".
            if (!TextUtils.isEmpty(timeData.tips)) {
                rightTime.setText(timeData.time + "(" + timeData.tips + ")");
            } else {
                rightTime.setText(timeData.time);
            }
            rightTime.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Colours only the row at index red and sets every other row to the dark text colour.
     */
    private void setSelectRightItemView(ViewGroup rightTimeView, int index) {

        if (rightTimeView == null || rightTimeView.getChildCount() <= 0) {
            return;
        }

        int size = rightTimeView.getChildCount();
        for (int i = 0; i < size; i++) {
            if (i >= size) {
                continue;
            }
            TextView textView = (TextView) rightTimeView.getChildAt(i);
            textView.setTextColor(Color.parseColor((i == index)?"#F6002C":"#333333"));
        }
    }

    /**
     * Reads the stored "date slot" string from the component's deliveryDate field; a missing key
     * or any exception gives the empty string.
     */
    private String getDeliveryDate() {
        try {
            JSONObject jsonObject = this.mComponent.getFields();
            if (jsonObject.containsKey("deliveryDate")) {
                return jsonObject.getString("deliveryDate");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
