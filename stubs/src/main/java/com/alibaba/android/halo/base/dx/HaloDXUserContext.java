/* Stand-in for the Halo engine's DinamicX glue (com.alibaba.android.halo.base.dx). See README. */
package com.alibaba.android.halo.base.dx;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.dinamicx.DXUserContext;

/** What a DX view of a Halo page carries: the page's engine and the component it shows. */
public class HaloDXUserContext extends DXUserContext {
    private final HaloEngine haloEngine;
    private final UltronComponentModel viewModel;
    private DMViewModel dmViewModel;
    private HaloBaseSDK haloSDK;
    private Class<? extends DMViewModel> vmClass;

    /** The context of a floor of a page built on HaloBaseSDK. */
    public HaloDXUserContext(DMViewModel dmViewModel) {
        this(null, null);
        this.dmViewModel = dmViewModel;
    }

    public HaloDXUserContext(HaloEngine haloEngine, UltronComponentModel viewModel) {
        this.haloEngine = haloEngine;
        this.viewModel = viewModel;
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public UltronComponentModel getViewModel() {
        return viewModel;
    }

    public DMViewModel getDMViewModel() {
        return dmViewModel;
    }

    public HaloBaseSDK getHaloSDK() {
        return haloSDK;
    }

    public void setHaloSDK(HaloBaseSDK haloSDK) {
        this.haloSDK = haloSDK;
    }

    public Class<? extends DMViewModel> getVM() {
        return vmClass;
    }

    public void setVM(Class<? extends DMViewModel> vmClass) {
        this.vmClass = vmClass;
    }
}
