/*
 * Shows a horizontally paged, zoomable image carousel for one feed item, with a "current/total"
 * indicator and a timed auto-advance. setPicsData fills picsData and refreshes the lazily built
 * adapter, which loads each picture with Glide, clipped when the picture has clip coordinates. The
 * page callback updates the indicator, tracks whether the last page is showing and whether the
 * user is dragging, and opens a goods-detail URL when a drag goes past the last page. onSelected
 * subscribes this view to TimingObserver under a key built from the feed position, and doCycle
 * then moves one page per tick; touching an image, leaving, pausing and resuming remove, stop or
 * resume that subscription. Zoom gestures hide the interactive layer and indicator and post
 * UgcImageZoomEvent.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.dynamictheme.utils.IPeriodTask;
import com.quanoto.android.dynamictheme.utils.TimingObserver;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.event.UgcImageZoomEvent;
import com.quanoto.android.feeds_video_bundle.glide.ClipTransformation;
import com.quanoto.android.feeds_video_bundle.homerefresh.ItemCanScrollProcessor;
import com.taobao.quatavio.listener.OnImageTouchListener;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.MarginPageTransformer;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.shoppingstreets.widget.MJZoomImageView;
import com.taobao.quatavio.dinamicx.widget.dxfocus.RecyclerViewHolder;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcImageView extends UgcBaseView implements IPeriodTask, ItemCanScrollProcessor,
		OnImageTouchListener {

	public static String AUTO_SCROLL = "AUTO_SCROLL";

	private ViewPager2 viewPager2;

	private UgcDataModel mCurrentData;
	private List<UgcDataModel.Pics> picsData = new ArrayList<>();

	private RecyclerView.Adapter mAdapter = null;
	private int position = 0;
	private TextView mIndicator;
	/**
	 * Stays true until the first onResume; while true, onSelected neither reports nor starts
	 * auto-scroll, and onPageSelected does not report.
	 */
	private boolean isDefaultSelecte = true;//初始化的时候验证角标有没有点击打点
	private boolean isResume = false;//页面有没有真正的激活，onResume有没有执行
	/**
	 * Set in onPageSelected and read in onPageScrolled, together with isDragPage, to detect a drag
	 * past the final picture.
	 */
	private boolean isLastPage = false;
	private boolean isDragPage = false;


	public UgcImageView(Context context, HashMap<String, String> map, String pageName, long pageTimeStamp) {
		super(context, pageName, map, pageTimeStamp);
		initView(context, map);
	}

	private void initView(Context context, HashMap<String, String> map) {
		System.out.println("woshishen UgcImageView");
		addViewPager(context);
		addMask(context);
		addIndicator(context);
		addInteractive(context, map);
	}

	private void addViewPager(Context context) {
		viewPager2 = new ViewPager2(context);
		viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);// 页面滚动模式为水平滚动
		// Keeps one page on each side bound, so neighbouring images are loaded before they slide
		// in; the transformer adds a 10dp gap between pages.
		viewPager2.setOffscreenPageLimit(1);
		viewPager2.setPageTransformer(new MarginPageTransformer(DensityUtil.dp2px(10)));


		// The adapter must exist before setAdapter; setPicsData later reuses this same instance.
		enshureAdapter();

		viewPager2.setAdapter(mAdapter);

		viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				if (mIndicator != null) {
					if (picsData.size() > 0) {
						mIndicator.setVisibility(View.VISIBLE);
						mIndicator.setText((position + 1) + "/" + picsData.size());
					} else {
						mIndicator.setVisibility(View.GONE);
					}
				}
				if (!isDefaultSelecte && isResume) {
					//角标的ut点
					uploadUt(mCurrentData, "PicViewShow", position);
				}
				// With 4 pictures, position 3 sets this true. With no pictures the right side is
				// -1, so it stays false.
				isLastPage = position == picsData.size() - 1;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// On the last page there is nothing further to the right, so a drag there leaves
				// the pixel offset at 0; that combination is taken as a swipe past the end and
				// opens the goods page.
				if (isLastPage && isDragPage && positionOffsetPixels == 0) {
					openGoodsDetail(mCurrentData);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				isDragPage = state == ViewPager2.SCROLL_STATE_DRAGGING;
			}
		});
		getTopContainerView().addView(viewPager2, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private void openGoodsDetail(UgcDataModel dataModel) {
		if (dataModel != null) {
			StringBuilder url = new StringBuilder();
			url.append(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
			url.append("/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&package=0");
			// The itemId parameter is appended only when the item ids are non-null; otherwise the
			// base URL is opened as it is.
			if (dataModel.getItemIds() != null) {
				url.append("&itemId=");
				url.append(dataModel.getItemIds());
			}
			MegaNavigator.createInstance().openURL(url.toString(), null);
		}
	}

	@Override
	protected View getBottomView() {
		return viewPager2;
	}

	private void addIndicator(Context context) {
		mIndicator = new TextView(context);
		mIndicator.setBackgroundResource(R.drawable.bg_ugcimage_indicator);
		mIndicator.setTextSize(14);
		mIndicator.setTextColor(Color.WHITE);
		mIndicator.setPadding(ScreenUtil.dip2px(18), ScreenUtil.dip2px(2), ScreenUtil.dip2px(18), ScreenUtil.dip2px(2));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		lp.topMargin = ScreenUtil.dip2px(150);
		getTopContainerView().addView(mIndicator, lp);
	}

	/**
	 * Creates the adapter only once, so repeated calls keep the same instance the pager is already
	 * bound to.
	 */
	private void enshureAdapter() {
		if (mAdapter == null) {
			mAdapter = new RecyclerView.Adapter() {
				@NonNull
				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
					MJZoomImageView imageView = new MJZoomImageView(getContext());
					imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					imageView.setOnImageTouchListener(UgcImageView.this);
					return new RecyclerViewHolder(imageView);
				}

				@Override
				public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
					// Guards against a bind for a position the list no longer holds, and against
					// an item view that is not a zoom image view.
					if (picsData.size() > position && holder.itemView instanceof MJZoomImageView) {
						UgcDataModel.Pics pic = picsData.get(position);
						if (pic != null) {
							// With clip coordinates, Glide crops the bitmap to the rectangle
							// (x1,y1)-(x2,y2) through ClipTransformation; without them, the full
							// image is loaded.
							if (pic.clipCoord != null) {
								System.out.println("woshishen UgcMixPicVideoView 11111");
								ClipTransformation clipTransformation = new ClipTransformation(pic.clipCoord.x1, pic.clipCoord.y1, pic.clipCoord.x2, pic.clipCoord.y2);
								Glide.with(getContext())
										.load(pic.url)
										.apply(RequestOptions.bitmapTransform(clipTransformation))
										.into(((ImageView) holder.itemView));
							} else {
								System.out.println("woshishen UgcMixPicVideoView 22222 pic.url = " + pic.url);
								Glide.with(getContext())
										.load(pic.url)
										.into(((ImageView) holder.itemView));
							}
						}
					}
				}

				@Override
				public int getItemCount() {
					return picsData.size();
				}
			};
		}
	}

	/**
	 * 获取图片的展示类型
	 *
	 * @param width
	 * @param height
	 */
	private ImageView.ScaleType getImagesAspectRatio(int width, int height) {
		if (width <= 0 || height <= 0) {
			return ImageView.ScaleType.FIT_CENTER;
		}
		float scaleX = height * (DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext())) / (DWViewUtil.getScreenWidth() * 1.0f) * 1.0f;
		float scaleY = scaleX / (DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext()));
		if (scaleY > 0.9) {
			return ImageView.ScaleType.CENTER_CROP;
		} else {
			return ImageView.ScaleType.FIT_CENTER;
		}
	}

	@Override
	public boolean canScrollDown() {
		if (viewPager2 != null && viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
			return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollDown();
		}
		return false;
	}

	@Override
	public boolean canScrollUp() {
		if (viewPager2 != null && viewPager2.getCurrentItemView() instanceof MJZoomImageView) {
			return ((MJZoomImageView) viewPager2.getCurrentItemView()).canScrollUp();
		}
		return false;
	}

	/**
	 * Replaces the picture list, where a null list leaves it empty, then redraws the pages and
	 * resets the indicator. For example, 5 pictures show "1/5", and an empty list hides the
	 * indicator.
	 */
	public void setPicsData(UgcDataModel currentDataModel, List<UgcDataModel.Pics> pics) {
		mCurrentData = currentDataModel;
		this.picsData.clear();
		if (pics != null) {
			picsData.addAll(pics);
		}
		enshureAdapter();
		mAdapter.notifyDataSetChanged();
		if (mIndicator != null) {
			if (picsData.size() > 0) {
				mIndicator.setVisibility(View.VISIBLE);
				mIndicator.setText("1/" + picsData.size());
			} else {
				mIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScaleBegin() {
	}

	@Override
	public void onSingleTouch() {
	}

	@Override
	public void onScale(float scale) {
		// Only zooming in (scale above 1) hides the overlays; they come back in onScaleEnd.
		if (scale > 1) {
			showInteractiveContainer(false);
			EventBus.getDefault().post(new UgcImageZoomEvent(true));
			if (mIndicator != null && mIndicator.getVisibility() != View.GONE) {
				mIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLongTouch(View view) {
		performLongClickEvent();
	}

	@Override
	public void onDoubleTap() {
		performDoubleClickEvent();
	}

	@Override
	public void onDown() {
		// A touch on the image cancels this item's auto-scroll subscription, so the pager does not
		// move while the user is handling it.
		TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
	}


	@Override
	public void onScaleEnd() {
		showInteractiveContainer(true);
		EventBus.getDefault().post(new UgcImageZoomEvent(false));
		if (mIndicator != null) {
			mIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected UgcDataModel getCurrentData() {
		return mCurrentData;
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		// The first resume ends the initial state, so later selections and page changes report and
		// auto-scroll.
		if (isDefaultSelecte) {
			isDefaultSelecte = false;
		}
		// Pause and resume only stop and restart the subscription under the current key, and leave
		// it registered.
		TimingObserver.getInstance().resumeByTag(getAutoScrollKey());
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
		TimingObserver.getInstance().stopByTag(getAutoScrollKey());
	}

	@Override
	public void doCycle() {
		// Advances only while a next page exists and never wraps. With 3 pages, a tick on index 2
		// checks 3 < 3, which is false, so scrolling stops on the last page.
		if (viewPager2 != null && viewPager2.getAdapter() != null &&
				viewPager2.getCurrentItem() + 1 < viewPager2.getAdapter().getItemCount()) {
			viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
		}
	}

	@Override
	public void onSelected(int position) {
		super.onSelected(position);
		// Stored before the key is built, so the removal and the new subscription both use this
		// position's key; the period argument passed is 3.
		this.position = position;
		TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
		if (!isDefaultSelecte) {
			uploadUt(mCurrentData, "PicViewShow", 0);//角标的ut点
			TimingObserver.getInstance().addSubscriber(getAutoScrollKey(), 3, this);
		}
	}

	@Override
	public void onLeave(int position) {
		super.onLeave(position);
		//把切到第二页 恢复过来
		if (viewPager2 != null) {
			// Jumps back to the first picture without animation, so a later return to this item
			// starts at page 1.
			viewPager2.setCurrentItem(0, false);
		}
		TimingObserver.getInstance().removeSubscriber(getAutoScrollKey());
	}

	/**
	 * Each feed position gets its own TimingObserver key, for example position 7 gives
	 * "AUTO_SCROLL7", so items do not cancel each other's timers.
	 */
	private String getAutoScrollKey() {
		return AUTO_SCROLL + position;
	}

	private void uploadUt(UgcDataModel dataModel, String eventId, int item) {
		if (dataModel == null) {
			return;
		}
		Map<String, Object> properties = new HashMap<>();
		properties.put("spm-url", "a320s.b61387897.0.0");
		properties.put("contentId", dataModel.getResourceId());
		properties.put("contentType", dataModel.getModelTypeStr());
		properties.put("itemIds", dataModel.getItemIds());
		properties.put("rn", "" + item);
		properties.put("mjTraceId", dataModel.getTraceId());
	}

}
