/*
 * Declares an extension point with one method that starts a permission guide for a permission name
 * and a scene. The nested Inner class registers a dispatcher with ExtensionOpt that maps the
 * method name "startPermissionGuide" to a typed call on the extension and rejects every other
 * name.
 */
package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

public interface PermissionGuildePoint extends Extension {

    boolean startPermissionGuide(String permissionName, String permissionScene);

    /**
     * Dispatches calls by method name to {@link PermissionGuildePoint}
     */
    public class Inner {
        /**
         * Registers a new optimizer for PermissionGuildePoint.class each time it is called, so
         * ExtensionOpt can dispatch to this interface by method name.
         */
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(PermissionGuildePoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public Object doMethodInvoke(String methodName, Extension extension, Object[] params) throws Throwable {
                    switch(methodName) {
                        case "startPermissionGuide":
                            // params must hold at least two entries that are Strings or null; a
                            // shorter array or another type throws ArrayIndexOutOfBoundsException
                            // or ClassCastException.
                            return ((PermissionGuildePoint)extension).startPermissionGuide((String)params[0], (String)params[1]);
                        default:
                            throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                }
            });
        }
    }
}
