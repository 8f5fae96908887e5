/*
 * Rewrites the "fields" object inside a component's data so that one Halo container can update
 * another. The target is the component named by the "componentName" param, or the event's own
 * component when that param is empty. The "fields" param is a JSON string that either replaces the
 * current fields or, when "merge" is true, is merged into them.
 */
package com.taobao.quatavio.astore.ability;

import android.text.TextUtils;

import com.alibaba.android.halo.ability.BaseChainSubscriber;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.util.JSONUtil;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * 改fields字段 实现子业务容器和主业务容器联动
 */
public class ShsHaloChangeFieldsAbility extends BaseChainSubscriber {

    public static final String SubScriberName = "shsHaloChangeFields";
    public static final long SHSHALOCHANGEFIELDS = 2995822088645065346L;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        JSONObject params = getParams();
        boolean merge = params.getBooleanValue("merge");
        String fieldsStr = params.getString("fields");
        String otherComponent = params.getString("componentName");
        IDMComponent component = null;
        if(!TextUtils.isEmpty(otherComponent)){
            component = mHaloEngine.getDmContext().getComponentByName(otherComponent);
        }else{
            component = getComponent();
        }
        // Stops without changes when the target component, its fields or its data is missing, so
        // the put below always has a data object to write into.
        if(component == null || component.getFields() ==null || component.getData() ==null) return;
        JSONObject fields = component.getFields();
        JSONObject fieldsJsonObject = JSON.parseObject(fieldsStr);
        if(merge){
            component.getData().put("fields", JSONUtil.mergeJsonObject(fields,fieldsJsonObject));
        }else{
            component.getData().put("fields",fieldsJsonObject );
        }

    }
    @Override
    public long getAbilityHashKey() {
        return SHSHALOCHANGEFIELDS;
    }


}
