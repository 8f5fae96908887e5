/*
 * Resolves a value from the render context's data by a path expression. getOriginData supplies the
 * root object and is the hook a subclass overrides to read another source. When fillDataType is 1
 * or the root is null, the first argument is split into path steps and walked from the root;
 * otherwise the root itself is returned.
 */
package com.taobao.android.dinamicx_v4.expr.fuction.data;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dxv4common.model.variable.DXExpressionVar;
import com.taobao.android.dxv4common.v4protocol.AbsDXV4Function;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DXDataFunction extends AbsDXV4Function {
    @Override
    public String getDxFunctionName() {
        return "data";
    }

    @Override
    public DXExpressionVar execute(DXRuntimeContext runtimeContext, DXExpressionVar origData, int fillDataType, DXExpressionVar[] params) throws DXExprFunctionError {
        Object data = getOriginData(runtimeContext);

        // If the root is null, the walk has nothing to descend into, so the path is consumed
        // without effect and a null value results.
        if (fillDataType == 1 || null == data) {
            // walk the path given in the first parameter, e.g. "a.b[0].c"
            String str = String.valueOf(params[0]);
            // Spaces, dots and brackets all act as delimiters and are dropped, so "a.b[0].c"
            // yields the steps a, b, 0, c.
            StringTokenizer st = new StringTokenizer(str, " .[]", false);
            try {
                while (st.hasMoreElements()) {
                    String word = st.nextToken();
                    // Maps are indexed by the token as a key and lists by its integer value. When
                    // the current value is neither, the step is skipped and the value stays
                    // unchanged.
                    if (data instanceof Map) {
                        data = ((Map) data).get(word);
                    } else if (data instanceof List) {
                        data = ((List) data).get(Integer.parseInt(word));
                    }
                }
                if (data != null) {
                    return DXExpressionVar.ofJavaObject(data);
                }
                return DXExpressionVar.ofNull();
            } catch (Exception e) {
                throw new DXExprFunctionError(e);
            }
        }
        return DXExpressionVar.ofJavaObject(data);
    }

    /**
     * Package-private so that subclasses in this package can swap the root the path is walked
     * from.
     */
    Object getOriginData(DXRuntimeContext runtimeContext) {
        return runtimeContext.getData();
    }

}
