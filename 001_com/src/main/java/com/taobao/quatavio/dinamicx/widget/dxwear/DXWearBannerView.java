/*
 * Hosts the banner carousel: a RecyclerView driven by a snapping layout manager, plus a progress
 * indicator. initView inflates the layout, attaches a HomeWearAdapter that reports clicks back to
 * this view, and attaches a SnapPagerLayoutManager that scales items through TransformerWear and
 * reports selection back here. updateData stores the list for getFocusData and hands it to the
 * adapter. A selection moves the indicator; a click opens the item's link and logs a click event.
 */
package com.taobao.quatavio.dinamicx.widget.dxwear;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.dinamicx.model.DXHomeWearBannerModel;
import com.taobao.quatavio.dinamicx.widget.dxfocus.OnItemSelectedListener;
import com.taobao.quatavio.dinamicx.widget.dxfocus.SnapPagerLayoutManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class DXWearBannerView extends FrameLayout implements OnItemSelectedListener, HomeWearAdapter.OnRecyclerViewItemClickListener {
    private static final String TAG = "DXWearBannerView";
    private RecyclerView recyclerViewWear;
    private HomeWearAdapter mAdapterWear;
    /**
     * List from the last updateData call, read by getFocusData for change detection and by
     * onItemSelected for the item count; it may be null while the adapter holds an empty list.
     */
    private List<DXHomeWearBannerModel> wearData;
    private DXWearIndicator dxWearIndicator;

    public DXWearBannerView(Context context) {
        this(context, null);
    }

    public DXWearBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_home_wear_banner, this);
        recyclerViewWear = (RecyclerView) findViewById(R.id.recyclerView);
        dxWearIndicator = (DXWearIndicator) findViewById(R.id.dx_wearIndicator);

        // 初始化adapter
        mAdapterWear = new HomeWearAdapter(context);
        recyclerViewWear.setAdapter(mAdapterWear);
        // 设置item点击事件
        mAdapterWear.setmOnItemClickListener(this);
        mAdapterWear.notifyDataSetChanged();

        final SnapPagerLayoutManager snapPagerLayoutManager = new SnapPagerLayoutManager(context, true);
        // Prefetch count of two items for the layout manager.
        snapPagerLayoutManager.setInitialPrefetchItemCount(2);
        snapPagerLayoutManager.attach(recyclerViewWear);
        snapPagerLayoutManager.setOnItemSelectedListener(this);
        TransformerWear transformerWear = new TransformerWear();
        snapPagerLayoutManager.setTransformer(transformerWear);

    }

    public List<DXHomeWearBannerModel> getFocusData() {
        return wearData;
    }

    @Override
    public void onItemClick(int position, View view, DXHomeWearBannerModel dxHomeTabModel) {
        // Items with an empty bus link are ignored completely, so there is neither navigation nor
        // click logging. The position here is already the list index, because the adapter reduces
        // it modulo the list size.
        if (dxHomeTabModel != null && !TextUtils.isEmpty(dxHomeTabModel.bus)) {
            if (view == null || view.getContext() == null) {
                return;
            }
            //处理事件
            NavUtil.startWithUrl(view.getContext(), dxHomeTabModel.bus);

            // Logs the click after navigation, with the link, the banner id and the list index as
            // a string.
            Properties prop = new Properties();
            prop.put("url_p", dxHomeTabModel.bus);
            prop.put("bannerId", dxHomeTabModel.rid);
            prop.put("rn", position + "");
            TBSUtil.ctrlClickedRN("Page_Home", "FashionMatchEnter", prop);
        }
    }

    @Override
    public void onItemSelected(View view, int position, int positionOffset) {
        // With no data there is nothing to measure progress against, and DXWearIndicator needs a
        // non-zero count, so the update is skipped.
        if (CommonUtil.isNotEmpty(wearData) && dxWearIndicator != null) {
            dxWearIndicator.updateIndicator(position, wearData.size());
        }
    }


    /**
     * No equality check happens here; DXSHSWearBannerWidgetNode.onRenderView does that before
     * calling.
     */
    public void updateData(List<DXHomeWearBannerModel> wears) {
        this.wearData = wears;
        mAdapterWear.updateDatas(wears);

    }
}
