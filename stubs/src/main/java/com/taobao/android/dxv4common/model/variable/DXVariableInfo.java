/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.variable;

import java.util.ArrayList;
import java.util.List;

/**
 * A state variable of a template: its value, how it follows the data and the animations it
 * starts.
 */
public class DXVariableInfo {

    private DXResponsiveInfo dxResponsiveInfo = new DXResponsiveInfo();
    private DXExpressionVar variableResult = DXExpressionVar.ofNull();
    private List<DXAnimationInfo> dxAnimationInfo = new ArrayList<>();

    public DXResponsiveInfo getDxResponsiveInfo() {
        return dxResponsiveInfo;
    }

    public DXExpressionVar getVariableResult() {
        return variableResult;
    }

    public List<DXAnimationInfo> getDxAnimationInfo() {
        return dxAnimationInfo;
    }

    public DXVariableInfo deepClone() {
        DXVariableInfo copy = new DXVariableInfo();
        copy.dxResponsiveInfo = dxResponsiveInfo;
        copy.variableResult = DXExpressionVar.ofJavaObject(variableResult.getValue());
        copy.dxAnimationInfo = new ArrayList<>(dxAnimationInfo);
        return copy;
    }

    /** How the variable follows the template's data. */
    public static class DXResponsiveInfo {
        private int associatedAnnotationType;
        private boolean needWriteBack;
        private String keyPath;

        public int getAssociatedAnnotationType() {
            return associatedAnnotationType;
        }

        public boolean isNeedWriteBack() {
            return needWriteBack;
        }

        public String getKeyPath() {
            return keyPath;
        }
    }

    /** An animation the variable starts when it changes. */
    public static class DXAnimationInfo {
        private int relationAnimationIndex = -1;
        private int relationAnimationType;

        public int getRelationAnimationIndex() {
            return relationAnimationIndex;
        }

        public int getRelationAnimationType() {
            return relationAnimationType;
        }
    }
}
