/*
 * Filters a component list and puts a BundleLineComponent divider in front of each component whose
 * cornerType field is "both" or "top". No divider is added when that component would be first in
 * the output. Null components and components without fields are dropped.
 */
package com.alibaba.android.fancy.ultron.data;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class BundleLineProcessor implements OnProcessListener{


    @Override
    public List<IDMComponent> onProcess(List<IDMComponent> idmComponents) {
        if (idmComponents == null){
            return new ArrayList<>();
        }
        List<IDMComponent> result = new ArrayList<>();
        for (int i = 0; i < idmComponents.size(); i++) {
            IDMComponent component = idmComponents.get(i);
            // Skipping here also protects addBundleLine, which reads getFields() without its own
            // null check.
            if (component == null || component.getFields() == null){
                continue;
            }
            addBundleLine(component, result, i);
        }
        return result;
    }

    private void addBundleLine(IDMComponent component, List<IDMComponent> result, int i) {
        if (component == null || result == null)return;
        String cornerType = component.getFields().getString("cornerType");
        // Example: input [A, B(top)] becomes [A, line, B]. A "top" component that lands first in
        // the output gets no line.
        if ("both".equals(cornerType) || "top".equals(cornerType)){
            BundleLineComponent lineComponent = new BundleLineComponent();
            // Only add the divider when a component has already been kept in result.
            if (!result.isEmpty()){
                // 不是第一个，就在距离上一个组件加一条分割线
                result.add(lineComponent);
            }
            result.add(component);
        }else {
            result.add(component);
        }
    }
}
