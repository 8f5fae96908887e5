/*
 * Handles numeric input for items of the list stored in the component field "pointsList". The
 * params are a key, a numeric index passed to the watcher as a BigDecimal, and execIndex, the list
 * position. One NumTextInputTextWatcher per execIndex is kept in sparseArray and reused across
 * events. The watcher gets the text stored under key in the item at execIndex. Its requests write
 * the value into that item and start an async refresh; backText does nothing, so nothing is rolled
 * back. onDestroy releases every stored watcher.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buness.event.util.NumTextInputTextWatcher;
import com.taobao.quatavio.astore.buness.subscriber.MJTextInputBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * 数字类型输入框 支持整型 | 小数
 * 键盘弹出效果
 */
public class MJNumTextListInputSubscriber extends MJTextInputBaseSubscriber {



    //通用添加监听屏幕软键盘
    public SparseArray<NumTextInputTextWatcher> sparseArray;

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);

        try {
            ArrayList eventParams = (ArrayList) event.getEventParams();
            final String key = (String) eventParams.get(0);
            // Unparsable positions become Integer.MAX_VALUE. For execIndex, the list lookup below
            // then fails, and the exception is caught and logged.
            final int index = parseInt((String) eventParams.get(1));
            final int execIndex = parseInt((String) eventParams.get(2));


            if(sparseArray == null){
                sparseArray = new SparseArray<>();
            }
            // The watcher is looked up, or created and stored, before the list is read, so it
            // stays cached even if the lookup below throws.
            NumTextInputTextWatcher tempNumTextInputWatcher = sparseArray.get(execIndex,null);
            if(tempNumTextInputWatcher == null){
                tempNumTextInputWatcher = new NumTextInputTextWatcher();
                sparseArray.put(execIndex,tempNumTextInputWatcher);
            }

            JSONArray jsonArray = JSON.parseArray(String.valueOf(mComponent.getFields().get("pointsList")));
            String text = jsonArray.getJSONObject(execIndex).getString(key);

            tempNumTextInputWatcher.setRequestInputChangeCallBack(new NumTextInputTextWatcher.IRequestInputChangeCallBack() {
                @Override
                public Editable getText() {
                    return MJNumTextListInputSubscriber.this.getText();
                }

                @Override
                public void sendReruest(String requestData) {
                    setTexttoFileds(execIndex, key, requestData);
                    mEvent.getHaloSDK().getDataManager().async(mComponent, mEvent, false);
                }

                @Override
                public void backText(String backContent) {
                }
            });
            tempNumTextInputWatcher.onHandleEvent(new BigDecimal(index), text,mContext);

        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }


    //修改监听数据
    private void setTexttoFileds(int index, String key, String text) {
        if (mComponent == null|| mComponent.getFields() == null) {
            return;
        }

        // The list is re-parsed from its string form, which yields a new array. That array is put
        // back under "pointsList" so the edited item replaces the stored list.
        JSONArray jsonArray = JSON.parseArray(String.valueOf(mComponent.getFields().get("pointsList")));
        JSONObject jsonObject = jsonArray.getJSONObject(index);
        jsonObject.put(key,text);

        mComponent.getFields().put("pointsList",jsonArray);
    }

    /**
     * Example: "3" gives 3, while an empty string or "x" gives Integer.MAX_VALUE.
     */
    private int parseInt(String s){
        if(!TextUtils.isEmpty(s)){
            int data = Integer.MAX_VALUE;
            try {
               data =  Integer.parseInt(s);
            }catch (NumberFormatException e){
                LogUtil.logE("BaseSubscriber",e.getMessage());
            }
            return data;
        }
        return Integer.MAX_VALUE;
    }


    /**
     * Calls onDestroy on each cached watcher; the array itself is left in place.
     */
    public void onDestroy() {
        if(sparseArray!=null && sparseArray.size() >0){
            int size = sparseArray.size();
            for (int i = 0; i < size;i++){
                NumTextInputTextWatcher numTextInputTextWatcher = sparseArray.valueAt(i);
                numTextInputTextWatcher.onDestroy();
            }
        }

    }
}
