/*
 * Feeds a floor container from an UltronData snapshot. On load and on refresh it first passes the
 * snapshot's DinamicX template list to the adapter delegate's prepare. It then hands the body,
 * header and footer lists to setData. The data field holds the current snapshot, and refresh swaps
 * it before repeating the same two steps.
 */
package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.HaloUltronDXAdapterDelegate;
import com.alibaba.global.floorcontainer.repo.BaseSource;
import com.alibaba.global.floorcontainer.support.DinamicXAdapterDelegate;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class HaloBaseSource extends BaseSource<List<UltronFloorViewModel>> {

    // 持有的原始数据
    public UltronData data;

    public HaloUltronDXAdapterDelegate dxDelegate;

    public HaloBaseSource(HaloUltronDXAdapterDelegate dxAdapterDelegate, UltronData data) {
        this.dxDelegate = dxAdapterDelegate;
        this.data = data;
    }

    /**
     * Does nothing when the list is null or empty or when no delegate is set. Otherwise prepare
     * receives the whole list in one call.
     */
    private void downloadTemplates(List<DXTemplateItem> dxTemplateItemList){
        if (dxTemplateItemList != null && !dxTemplateItemList.isEmpty()){
            // The field is read once into a local, so the null check and the call use the same
            // reference.
            DinamicXAdapterDelegate dxDelegate = this.dxDelegate;
            if (dxDelegate == null){
                return;
            }
            dxDelegate.prepare(dxTemplateItemList);
        }
    }

    @Override
    public boolean load(Callback callback) {
        downloadTemplates(data.getDxTemplateList());
        setData(data.getBodyList(), data.getHeaderList(), data.getFooterList());
        // Always returns false after setting the data synchronously; the callback is not used.
        return false;
    }

    /**
     * 刷新视图，替换数据模型{@link #data}
     */
    public void refresh(UltronData ultronData) {
        // The field must be replaced first because the next two lines read data, not the
        // parameter; a null argument fails on the next line.
        this.data = ultronData;
        downloadTemplates(data.getDxTemplateList());
        setData(data.getBodyList(), data.getHeaderList(), data.getFooterList());
    }
}
