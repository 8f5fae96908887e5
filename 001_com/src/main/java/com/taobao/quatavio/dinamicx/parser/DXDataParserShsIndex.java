/*
 * Template function that returns the zero-based position of the current container model among its
 * parent's children, for example 2 for the third child.
 */
package com.taobao.quatavio.dinamicx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerUserContext;

/**
 * 获取当前行数
 */
public class DXDataParserShsIndex extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSINDEX = 6459939514327957582L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Arguments are ignored. The result is null outside a DXContainerUserContext, when either
        // weak reference is missing, or once the model has been collected.
        if (!(dxRuntimeContext.getUserContext() instanceof DXContainerUserContext)) {
            return null;
        }

        DXContainerUserContext containerUserContext = (DXContainerUserContext) dxRuntimeContext.getUserContext();
        if (containerUserContext.engineWeakReference != null &&
                containerUserContext.dxcModelWeakReference != null) {

            DXContainerModel containerModel = containerUserContext.dxcModelWeakReference.get();

            if  (containerModel != null) {
                // indexOf compares with equals and gives -1 if the model is not among the
                // children.
                int index = containerModel.getParent().getChildren().indexOf(containerModel);
                return index;
            }

        }

        return null;
    }
}
