/*
 * Maps component class names to classes for the export service, and it knows only the sepC1 key
 * that IMExportCRegister also uses.
 */
package com.taobao.shoppingstreets.service;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.shoppingstreets.exportcomponent.MJSepcificationC1MessageView;

public class IMExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String className) {
        switch (className){
            case "component.message.flowItem.sepC1":
                return MJSepcificationC1MessageView.class;
        }
        // Any other name gets null; a null className throws NullPointerException at the switch.
        return null;
    }

}
