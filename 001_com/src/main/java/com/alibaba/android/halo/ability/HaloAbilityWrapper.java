/*
 * Bridges DinamicX event-chain abilities to Halo events. When an ability runs, it finds the DX
 * runtime context for the triggering view and takes the HaloEngine and component from that
 * context's HaloDXUserContext. It then dispatches a BaseEvent through the engine's event handler.
 * The event carries the ability type, the params read by reflection, the runtime context and the
 * chain callback, which BaseChainSubscriber reads back to continue the chain.
 */
package com.alibaba.android.halo.ability;

import android.view.View;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.android.halo.base.utils.SuperClassReflectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

public class HaloAbilityWrapper extends AKBaseAbility<DXUIAbilityRuntimeContext> {
    public static final String KEY_ABILITY_CALLBACK = "ext_key_ability_callback";

    /**
     * Builds a new wrapper on every call and does not use the data argument.
     */
    public static class Builder implements AKIBuilderAbility {

        @Override
        public HaloAbilityWrapper build(Object data) {
            HaloAbilityWrapper wrapper = new HaloAbilityWrapper();
            return wrapper;
        }
    }

    public JSONObject getParams(AKBaseAbilityData abilityData) {
        // Reads a field named "params" on abilityData through SuperClassReflectionUtils and casts
        // it to JSONObject, so a value of another type fails the cast.
        return (JSONObject) SuperClassReflectionUtils.getFieldValue(abilityData, "params");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData, DXUIAbilityRuntimeContext context, AKIAbilityCallback callback) {
        View view = context.getView();
        DXRuntimeContext dxRuntimeContext = null;
        // 先拿节点
        if (view.getTag(DXWidgetNode.TAG_WIDGET_NODE) instanceof DXWidgetNode) {
            DXWidgetNode node = (DXWidgetNode) view.getTag(DXWidgetNode.TAG_WIDGET_NODE);
            dxRuntimeContext = node.getDXRuntimeContext();
        } else {
            // 节点没拿成功，再拿根节点（动态生成的View节点只有最外层拿的到）
            dxRuntimeContext = context.getDXRootViewRuntimeContext();
        }
        // Returns null rather than an error result when no runtime context is found or it holds a
        // non-Halo user context, so the ability does nothing.
        if (dxRuntimeContext == null || !(dxRuntimeContext.getDxUserContext() instanceof HaloDXUserContext)) {
            return null;
        }
        HaloEngine haloEngine = ((HaloDXUserContext)dxRuntimeContext.getDxUserContext()).getHaloEngine();
        if (haloEngine == null) {
            return new AKAbilityErrorResult(new AKAbilityError(-1, "ultron instance is null"), true);
        }
        BaseEventHandler eventHandler = haloEngine.getEventHandler();
        if (eventHandler == null) {
            return new AKAbilityErrorResult(new AKAbilityError(-1, "ultron eventHandler is null"), true);
        }
        IDMComponent component = ((HaloDXUserContext) dxRuntimeContext.getDxUserContext()).getViewModel().getData();
        // Only DMComponent data is dispatched; anything else also ends the call with null.
        if (!(component instanceof DMComponent)) {
            return null;
        }
        BaseEvent event = new BaseEvent(haloEngine, component);
        // 设置参数
        event.setEventType(abilityData.getAbilityType())
                .setExtraData("extraParams", getParams(abilityData))
                .setExtraData("fromEvent", true)
                .setExtraData("DXRuntimeContext", dxRuntimeContext);
        // 设置事件链需要信息
        event.setExtraData(KEY_ABILITY_CALLBACK, callback);
        // Finished is reported as soon as dispatch returns. The chain's next step comes from the
        // subscriber calling the stored callback, as HaloAsyncAbility does from its request
        // callbacks.
        eventHandler.dispatchEvent(event);
        return new AKAbilityFinishedResult();
    }
}
