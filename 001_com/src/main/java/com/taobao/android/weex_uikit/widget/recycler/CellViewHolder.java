package com.taobao.android.weex_uikit.widget.recycler;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;

/**
 * Shows a template cell: its template runs on a MUS instance of its own, made at the first bind
 * and made again when the holder is bound to another template; a bind with the same template
 * refreshes the data. The instance is resumed while the cell is on screen and attached, and paused
 * when it disappears.
 */
public class CellViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    private final String mBundleUrl;
    private MUSInstance mInstance;
    private RecyclerAdapter.Template mTemplate;
    private boolean mAttached;

    public CellViewHolder(ViewGroup parent, TemplateManager templateManager, String bundleUrl) {
        super(new FrameLayout(parent.getContext()));
        mBundleUrl = bundleUrl;
    }

    public void bindData(int position, CellBean bean) {
        if (mInstance != null && mTemplate == bean.template) {
            mInstance.refresh(bean.data, null);
            return;
        }
        destroy();
        mTemplate = bean.template;
        String url = mTemplate != null && mTemplate.url != null ? mTemplate.url : mBundleUrl;
        MUSInstanceConfig config = new MUSInstanceConfig();
        config.setBundleUrl(url);
        mInstance = MUSInstanceFactory.getInstance().createInstance(itemView.getContext(), config);
        Uri uri = url == null ? Uri.EMPTY : Uri.parse(url);
        if (mTemplate != null && mTemplate.bytes != null) {
            mInstance.initWithData(mTemplate.bytes, uri);
        } else {
            mInstance.initWithURL(uri);
        }
        mInstance.render(bean.data, null);
    }

    public void onWidgetViewAppear() {
        if (mInstance != null && mAttached) {
            mInstance.onActivityResume();
        }
    }

    public void onWidgetViewDisappear() {
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    public void onAttachedToWindow() {
        mAttached = true;
    }

    public void onDetachedFromWindow() {
        mAttached = false;
    }

    public void destroy() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        mTemplate = null;
    }
}
