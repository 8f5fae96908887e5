/*
 * Shows a horizontal list of filters and turns each tap into a "type_filter" effect on the
 * session's effect editor. In onViewCreated it loads the filter resources from the FilterManager,
 * records which item was chosen on entry, and clears every chosen flag. It then builds the
 * adapter, selects the item matching the first existing filter effect, and sets up exposure
 * tracking. The manager reports later loading through materialCallback, which refreshes the
 * adapter and marks the tracking data ready. rollback puts back the chosen flags recorded on
 * entry, and the "from" argument switches between the image layout, which has close targets, and
 * the video layout.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ModuleHelper;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.List;

public final class FilterPanelFragment extends CustomFragment<FilterPanelFragmentEditorModule> {

    private EffectEditor mEffectEditor;
    private FilterManager mFilterManager;

    private TrackRecyclerViewHelper helper;
    private RecyclerView mFilterRecyclerView;
    private FilterBeautyAdapter filterBeautyAdapter;
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
    private int mCurrentPosition = -1; // 当前位置的索引(从0开始)
    private int mPrePosition = -1;     // 进入编辑页时的，原本索引

    /**
     * Replaced in onCreate by the "from" argument; a null value counts as not the image page,
     * because TextUtils.equals accepts null.
     */
    private String from = "video";

    private boolean isFromImagePage() {
        return TextUtils.equals(from, "image");
    }

    /**
     * Casts the host activity to ObjectLocator, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    protected final EditorComponent getComponent() {
        final ObjectLocator locator = (ObjectLocator) getActivity();
        return (EditorComponent) locator.locate(null, EditorComponent.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the bundle has no "from" key, getString returns null, which replaces the "video"
            // default and still selects the video layout.
            from = getArguments().getString("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (isFromImagePage()) {
            return inflater.inflate(R.layout.ly_filter_image_panel, null);
        }
        return inflater.inflate(R.layout.ly_filter_panel, null);
    }

    @Override
    public void onViewCreated(View dialogView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(dialogView, savedInstanceState);
        mEffectEditor = getModule().getEditorSession().getEffectEditor();

        mFilterManager = getComponent().getFilterManager();
        // Registered before the resource list is loaded; callbacks that arrive before the adapter
        // exists are dropped by the null checks in materialCallback.
        mFilterManager.setMaterialCallback(materialCallback);
        mFilterRecyclerView = (RecyclerView) dialogView.findViewById(R.id.tp_edit_video_filter);
        mFilterRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
        // The manager fills the passed list and returns the list to use, so the field takes the
        // returned reference.
        resArrayList = mFilterManager.initBeautyFilterRes(resArrayList);
        // 记录原本选中的位置，并清除所有选中状态
        for (int i = 0; i < resArrayList.size(); i++) {
            if (resArrayList.get(i).choosed) {
                mPrePosition = i;
            }
            resArrayList.get(i).choosed = false;
        }
        // Built after the flags are cleared, so the adapter starts with nothing chosen until
        // setChoosedV2 below.
        filterBeautyAdapter = new FilterBeautyAdapter(getContext(), mFilterManager, resArrayList, 0, null, FilterBeautyAdapter.TYPE_EDIT);


        List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");
        // Both helpers call into filterBeautyAdapter, so they must run after it is constructed.
        setCustomUI(dialogView);
        setItemListener();
        mFilterRecyclerView.setAdapter(filterBeautyAdapter);
        // Only the first filter effect is consulted; its data holds the position written in
        // onItemChoosed, and -1 selects item 0 instead. With no effect, nothing is selected.
        if (effects != null && effects.size() > 0) {
            final int pos = ((FilterRes1) effects.get(0).data).position;
            if (-1 != pos) {
                filterBeautyAdapter.setChoosedV2(pos);
            } else {
                filterBeautyAdapter.setChoosedV2(0);
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(manager);

        // helper is created only after this listener is installed, hence the null check before
        // tracking exposure when scrolling stops.
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });
        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, manager, mFilterRecyclerView);
        // Stays false until onFilterUpdate reports that the manager has delivered the filter data.
        helper.setDataPrepared(false);

        // On the image page, both the close button and a tap on the root layout close the image
        // module.
        if (isFromImagePage()) {
            final View closeView = dialogView.findViewById(R.id.close);
            FrameLayout rootView = dialogView.findViewById(R.id.tp_edit_filter_layout);
            closeView.setOnClickListener(clickListener);
            rootView.setOnClickListener(clickListener);
        }
    }

    private void setCustomUI(View dialogView) {
        if (getArguments() != null) {
            final String titleColor = getArguments().getString("key_filterTitleColor");
            final String choosedBg = getArguments().getString("key_filterChoosedBackground");
            // Each argument string is resolved to a resource id through CustomManager and handed
            // to the adapter for titles and the chosen background.
            final int titleColorId = CustomManager.getInstance().getResourceId(titleColor);
            final int choosedBgId = CustomManager.getInstance().getResourceId(choosedBg);
            filterBeautyAdapter.setCustomRes(titleColorId, choosedBgId);

            int bgColor = ModuleHelper.getBgColor(getContext(), getArguments());
            // A color of 0 leaves the layout's own background in place.
            if (bgColor != 0) {
                if (isFromImagePage()) {
                    View contentView = dialogView.findViewById(R.id.filter_image_panel_container);
                    int radius = ScreenUtils.dpToPx(getContext(), 10);
                    // Image panel: a rounded-rect drawable using a 10 dp radius for its first two
                    // corner arguments and 0 for the other two.
                    contentView.setBackgroundDrawable(DrawableBgUtils.getRoundRect(radius, radius, 0, 0, bgColor));
                } else {
                    dialogView.setBackgroundColor(bgColor);
                }
            }
        }
    }

    private void setItemListener() {
        filterBeautyAdapter.setFilterInterfaceV2(new FilterBeautyAdapter.FilterInterfaceV2() {
            @Override
            public void onItemChoosed(int id, int position) {
                EffectEditor.Effect effect = new EffectEditor.Effect();
                effect.type = "type_filter";
                FilterRes1 res1 = resArrayList.get(position);
                res1.position = position;
                effect.data = res1;
                mEffectEditor.addEffect(effect);
                // Remembered so that rollback can clear this item's chosen flag.
                mCurrentPosition = position;

                TPUTUtil.VideoPreview.filterSelected(
                        getModule().getTaopaiParams(),
                        resArrayList.get(position).name
                );
            }
        });
    }

    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFaceUpdate() {

        }

        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> filterRes1List) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }
            if (helper != null) {
                helper.setDataPrepared(true);
            }
        }

        @Override
        public void updateFilterItemStatus(String itemName) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(itemName);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 res, int position) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(res, position);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new PluginCompat(getModule().getEditorSession()).closeImageModule("Filter");
        }
    };

    @Override
    public void rollback() {
        super.rollback();
        if (resArrayList != null) {
            if (mPrePosition != -1) {
                resArrayList.get(mPrePosition).choosed = true;
            }
            if (mCurrentPosition != -1 && mCurrentPosition != mPrePosition) {
                resArrayList.get(mCurrentPosition).choosed = false;
            }
        }
    }
}
