/*
 * Gathers a node's v4 model data: expression groups, constants, dynamic and event property tables,
 * variables, commands, animations, state machines, logic data and effect lists, each filled by a
 * setter and read back by a getter. After construction only the variable map, the command list and
 * the logic wrapper exist; every other field stays null until its setter runs. deepClone builds a
 * sibling that shares nearly every table with this one and, when asked, copies only the variables
 * and animations, so edits to any other table are seen by both.
 */
package com.taobao.android.dxv4common.model.node;

import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.RestrictTo;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.model.DXReadWriteLongSparseArray;
import com.taobao.android.dinamicx_v4.loader.DXExtensionSectionLoader;
import com.taobao.android.dxv4common.model.animation.DXAnimationModel;
import com.taobao.android.dxv4common.model.command.DXCommandInfo;
import com.taobao.android.dxv4common.model.responsive.IDXChangeNotificationProtocol;
import com.taobao.android.dxv4common.model.responsive.IDXStateProtocol;
import com.taobao.android.dxv4common.model.variable.DXVariableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DXV4Properties {

    /**
     * Starts as an empty list rather than null, so it can be read before any setter call.
     */
    List<DXCommandInfo> dxCommandInfoList;
    /**
     * Keyed by variable name; the constructor wraps a LinkedHashMap, so iteration follows
     * insertion order.
     */
    Map<String, DXVariableInfo> variableNameMap;
    SparseArray<byte[]>              exprGroupArray;
    SparseArray<Object>              constantContent;
    DXLongSparseArray<IDXDynamicProperty> dynamicPropertyMap;
    List<DXAnimationModel>                animationModels;
    DXReadWriteLongSparseArray<IDXEventProperty>            eventPropertyMap;
    Map<String, IDXStateProtocol>         stateMap;
    //逻辑相关
    LogicDataWrapper logicDataWrapper;

    IDXChangeNotificationProtocol idxChangeNotificationProtocol;

    /**
     * Effect lists grouped by an integer key; getDXLaunchedEffectList reads key 1.
     */
    Map<Integer, List<DXExtensionSectionLoader.DXEffectBase>> effectBaseListMap;


    public DXV4Properties() {
        variableNameMap = Collections.synchronizedMap(new LinkedHashMap<>()); // 线程安全的
        dxCommandInfoList = new ArrayList<>();
        logicDataWrapper = new LogicDataWrapper();
    }


    /**
     * The flag chooses between copying and sharing for variables and animations only; every other
     * field is copied by reference into the new instance.
     */
    public DXV4Properties deepClone(boolean deepClone) {
        DXV4Properties dxv4Properties = new DXV4Properties();
        dxv4Properties.eventPropertyMap = this.eventPropertyMap;
        dxv4Properties.dynamicPropertyMap = this.dynamicPropertyMap;
        dxv4Properties.exprGroupArray = this.exprGroupArray;
        dxv4Properties.constantContent = this.constantContent;
        dxv4Properties.dxCommandInfoList = this.dxCommandInfoList;
        dxv4Properties.stateMap = stateMap;
        dxv4Properties.idxChangeNotificationProtocol = this.idxChangeNotificationProtocol;
        dxv4Properties.logicDataWrapper = this.logicDataWrapper;
        dxv4Properties.effectBaseListMap = this.effectBaseListMap;

        // With no variable map the method returns early, whatever the flag, leaving the clone with
        // its constructor's empty synchronized map and null animation models.
        if (variableNameMap == null) {
            return dxv4Properties;
        }

        //需要深度拷贝的内容
        if (deepClone) {
            // The copy is a plain LinkedHashMap, not the synchronized wrapper from the
            // constructor, and keeps the source order; each DXVariableInfo is cloned, so later
            // value changes stay with one instance.
            Map<String, DXVariableInfo> tempVariableMap = new LinkedHashMap<>();
            dxv4Properties.variableNameMap = tempVariableMap;
            for(Map.Entry<String, DXVariableInfo> entry : variableNameMap.entrySet()) {
                DXVariableInfo copy = entry.getValue().deepClone();
                tempVariableMap.put(entry.getKey(), copy);
            }

            // A null animation list stays null in the clone rather than becoming empty.
            if (animationModels != null) {
                List<DXAnimationModel> modelList = new ArrayList<>();
                dxv4Properties.animationModels = modelList;
                for (DXAnimationModel model : this.animationModels) {
                    modelList.add(model.deepClone());
                }
            }
        } else {
            // Shallow mode shares both the variable map and the animation list, so changes made
            // through either instance show in the other.
            dxv4Properties.variableNameMap = variableNameMap;
            dxv4Properties.animationModels = this.animationModels;
        }



        return dxv4Properties;
    }


    //======================================================== get function ===========================================
    public List<DXAnimationModel> getAnimationModels() {
        return animationModels;
    }

    public SparseArray<Object> getConstantContent() {
        return constantContent;
    }

    /**
     * Returns null when no effect map was set or when it has no entry under key 1.
     */
    public List<DXExtensionSectionLoader.DXEffectBase> getDXLaunchedEffectList() {
        if (effectBaseListMap == null) {
            return null;
        }
        return effectBaseListMap.get(1);
    }

    public List<DXCommandInfo> getDxCommandInfoList() {
        return dxCommandInfoList;
    }

    public DXLongSparseArray<IDXDynamicProperty> getDynamicPropertyMap() {
        return dynamicPropertyMap;
    }

    public Map<Integer, List<DXExtensionSectionLoader.DXEffectBase>> getEffectBaseListMap() {
        return effectBaseListMap;
    }

    public DXReadWriteLongSparseArray<IDXEventProperty> getEventPropertyMap() {
        return eventPropertyMap;
    }

    public SparseArray<byte[]> getExprGroupArray() {
        return exprGroupArray;
    }

    public IDXChangeNotificationProtocol getIdxChangeNotificationProtocol() {
        return idxChangeNotificationProtocol;
    }

    /**
     * Does not throw on a fresh instance because the wrapper is created in the constructor, but
     * returns null until setLogicData is called.
     */
    public List<Pair<String, byte[]>> getLogicData() {
        return logicDataWrapper.logicData;
    }

    //状态机容器
    public Map<String, IDXStateProtocol> getStateMap() {
        return stateMap;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Map<String, DXVariableInfo> getVariableNameMap() {
        return variableNameMap;
    }

    //======================================================= set function ============================================

    public void setAnimationModels(List<DXAnimationModel> animationModels) {
        this.animationModels = animationModels;
    }

    public void setConstantContent(SparseArray<Object> constantContent) {
        this.constantContent = constantContent;
    }


    public void setDxCommandInfoList(List<DXCommandInfo> dxCommandInfoList) {
        this.dxCommandInfoList = dxCommandInfoList;
    }

    public void setDynamicPropertyMap(DXLongSparseArray<IDXDynamicProperty> dynamicPropertyMap) {
        this.dynamicPropertyMap = dynamicPropertyMap;
    }

    public void setEffectBaseListMap(Map<Integer, List<DXExtensionSectionLoader.DXEffectBase>> effectBaseListMap) {
        this.effectBaseListMap = effectBaseListMap;
    }

    public void setEventPropertyMap(DXReadWriteLongSparseArray<IDXEventProperty> eventPropertyMap) {
        this.eventPropertyMap = eventPropertyMap;
    }

    public void setExprGroupArray(SparseArray<byte[]> exprGroupArray) {
        this.exprGroupArray = exprGroupArray;
    }

    public void setIdxChangeNotificationProtocol(IDXChangeNotificationProtocol idxChangeNotificationProtocol) {
        this.idxChangeNotificationProtocol = idxChangeNotificationProtocol;
    }

    /**
     * Writes into the shared wrapper instead of replacing it, so every instance made by deepClone
     * from this one sees the new list too.
     */
    public void setLogicData(List<Pair<String, byte[]>> logicData) {
        this.logicDataWrapper.logicData = logicData;
    }

    public void setStateMap(Map<String, IDXStateProtocol> stateMap) {
        this.stateMap = stateMap;
    }

    public void setVariableNameMap(Map<String, DXVariableInfo> variableNameMap) {
        this.variableNameMap = variableNameMap;
    }

    class LogicDataWrapper{
        List<Pair<String, byte[]>> logicData;
    }
}
