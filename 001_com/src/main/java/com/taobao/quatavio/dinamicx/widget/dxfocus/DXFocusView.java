/*
 * Focus banner made of a large focus area above a small horizontal thumbnail gallery, each kept on
 * the same position as the other. A selection in the gallery, reported to onItemSelected, moves
 * the focus item by calling setCurrentItem. A focus item selection, reported to
 * onFocusItemSelected, pauses the current video through the shared FocusItemManager, resumes and
 * exposes the new item's video, and scrolls the gallery to match. updateData must be called to
 * fill both parts; it sets the gallery's starting position before handing the list to the adapter
 * and the focus item.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;
import com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem.IFocusItem;
import com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem.OnFocusItemSelectedListener;
import com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem.RecyclerViewFocusItem;
import com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem.ViewPagerFocusItem;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class DXFocusView extends FrameLayout implements OnItemSelectedListener, OnFocusItemSelectedListener {

    public RecyclerView smallGalleryRecyclerView;
    public FrameLayout flFocusContainer;
    public HomeFocusSmallGalleryAdapter mSmallGalleryAdapter;
    public List<DXHomeFocusGrallyModel> focusData;
    public IFocusItem focusItem;
    /**
     * Cleared after the first resume at the gallery's initial position, so the 1000L overload is
     * used just once for each view.
     */
    public boolean isFirstVideo = true;

    public DXFocusView(Context context) {
        this(context, null);
    }

    public DXFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the constructor, so every field it sets is non-null once construction ends.
     */
    private void initView(final Context context) {
        final LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.widget_home_focus, this);

        flFocusContainer = (FrameLayout) findViewById(R.id.fl_focus_container);

        // 初始化小画廊 Adapter
        smallGalleryRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_small_gallery);
        mSmallGalleryAdapter = new HomeFocusSmallGalleryAdapter(context);
        smallGalleryRecyclerView.setAdapter(mSmallGalleryAdapter);

        smallGalleryRecyclerView.setHasFixedSize(true);
        smallGalleryRecyclerView.setDrawingCacheEnabled(true);
        smallGalleryRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Each item is styled by BorderTransformer as it moves, and selection changes come back to
        // this view.
        final GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
        galleryLayoutManager.attach(smallGalleryRecyclerView);
        galleryLayoutManager.setItemTransformer(new BorderTransformer());
        galleryLayoutManager.setOnItemSelectedListener(this);
        // A config value of "1" picks the ViewPager focus item; any other value, or the default
        // "0", picks the RecyclerView one.
        if ("1".equals(OrangeConfigUtil.getConfig("FOCUS_STYLE_VIEWPAGER", "0"))) {
            focusItem = new ViewPagerFocusItem(context, this);
        } else {
            focusItem = new RecyclerViewFocusItem(context, this);
        }
        // The focus item's view sits in the container, above which nothing else is added.
        flFocusContainer.addView(focusItem.getView());

        mSmallGalleryAdapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, DXHomeFocusGrallyModel data, int position) {
                // A tap on the thumbnail already selected opens its link; a tap on any other
                // thumbnail only scrolls it into selection, which then moves the focus item.
                if (galleryLayoutManager != null && galleryLayoutManager.getCurSelectedPosition() == position) {
                    jump2Bus(itemView, data);

                } else if (smallGalleryRecyclerView != null) {
                    smallGalleryRecyclerView.smoothScrollToPosition(position);
                }
            }
        });

    }

    public List<DXHomeFocusGrallyModel> getFocusData() {
        return focusData;
    }

    /**
     * Does nothing unless the model, its bus, the view and its context are all present; otherwise
     * it navigates to bus and logs a click with the bus and content column text.
     */
    public void jump2Bus(View v, DXHomeFocusGrallyModel m) {
        if (m != null && !TextUtils.isEmpty(m.bus) && v != null && v.getContext() != null) {
            NavUtil.startWithUrl(v.getContext(), m.bus);
            Properties properties = new Properties();
            properties.put("url_p", m.bus);
            properties.put("iconName", m.getContentColumnStr());
            TBSUtil.ctrlClickedRN("Page_Home",
                    "TopBannerEnter", properties);
        }
    }

    @Override
    public void onFocusItemSelected(View view, int position) {
        // ..pause current video
        FocusItemManager.getInstance().pauseCurrent();

        // Position 0 and views that are not FocusItemView skip resume and exposure but still sync
        // the gallery below.
        if (view instanceof FocusItemView && position > 0) {
            try {
                GalleryLayoutManager galleryLayoutManager = (GalleryLayoutManager) smallGalleryRecyclerView.getLayoutManager();
                // getLayoutManager is cast without a check; any exception from this block is
                // caught and printed, and exposure still runs after it.
                if (position == galleryLayoutManager.getmInitialSelectedPosition() && isFirstVideo) {
                    ((FocusItemView) view).onResumeVideo(1000L);
                    isFirstVideo = false;
                } else {
                    ((FocusItemView) view).onResumeVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((FocusItemView) view).expose();

        }
        // Keeps the thumbnail gallery on the same position as the focus item.
        if (smallGalleryRecyclerView != null) {
            smallGalleryRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onItemSelected(View recyclerView, int adapterPosition, int layoutPosition) {
        try {
            // Exceptions from the focus item are caught so a gallery selection cannot crash the
            // view.
            if (null != focusItem)
                focusItem.setCurrentItem(adapterPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resumeCurrentVideo(){
        // Passing false means the manager does not check whether the view is attached before
        // resuming.
        FocusItemManager.getInstance().resumeCurrent(false);
    }

    public void updateData(List<DXHomeFocusGrallyModel> focusData) {
        this.focusData = focusData;

        // The start index is the list size times 100, so 5 items start at 500; null data starts at
        // 0. It is set before the adapter gets the data.
        if (smallGalleryRecyclerView != null && smallGalleryRecyclerView.getLayoutManager() instanceof GalleryLayoutManager) {
            ((GalleryLayoutManager) smallGalleryRecyclerView.getLayoutManager()).setmInitialSelectedPosition(focusData == null ? 0 : focusData.size() * 100);
        }

        if (mSmallGalleryAdapter != null) {
            mSmallGalleryAdapter.updateDatas(focusData);
        }
        if (focusItem != null) {
            focusItem.updateData(focusData);
        }
    }
}
