/* Stand-in for the Fancy Ultron list models (com.alibaba.android.fancy.ultron). See README. */
package com.alibaba.android.fancy.ultron;

import com.alibaba.android.fancy.model.BaseComponentModel;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * One Ultron component as a list item: its container type ("dinamicx" or "native") is the
 * component type, its Ultron type the component name, and a DX component carries its template.
 */
public class UltronComponentModel extends BaseComponentModel {
    private final IDMComponent data;
    private DXTemplateItem dxTemplateItem;

    public UltronComponentModel(IDMComponent data) {
        super(String.valueOf(data.getContainerType()), String.valueOf(data.getType()), null);
        this.data = data;
    }

    public IDMComponent getData() {
        return data;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        this.dxTemplateItem = dxTemplateItem;
    }

    @Override
    public String toString() {
        return "UltronComponentModel(" + data.getKey() + ")";
    }
}
