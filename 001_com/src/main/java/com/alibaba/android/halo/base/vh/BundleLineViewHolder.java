/*
 * Provides a list component that inflates a fixed layout and binds no data. The static factory
 * creates it for the tag "bundleLine", the view model wraps the component data as it is, and
 * onBind is empty, so the row shows only what the layout itself defines.
 */
package com.alibaba.android.halo.base.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.Component;
import com.alibaba.android.halo.base.NativeAdapterDelegate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.R;

public class BundleLineViewHolder extends Component<DMViewModel> {
    /**
     * The adapter delegate looks this factory up by the tag below. Inflating with attachToRoot
     * false leaves adding the view to the parent to the caller.
     */
    public static Component.ComponentFactory<DMViewModel> FACTORY = new ComponentFactory<DMViewModel>() {
        @Override
        public BundleLineViewHolder createComponent(ViewGroup parent, NativeAdapterDelegate delegate) {
            return new BundleLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_default_bundle_line, parent, false), delegate);
        }

        @Override
        public String getTag() {
            return "bundleLine";
        }
    };

    public BundleLineViewHolder(View itemView, NativeAdapterDelegate delegate) {
        super(itemView, delegate);
    }

    @Override public DMViewModel createViewModel(IDMComponent data) {
        return new DMViewModel(data);
    }

    @Override public void onBind() {

    }
}
