/*
 * Shows a block of retail items as a horizontally paged carousel with two items on each page, plus
 * a title, subtitle, divider line and a "more" button. The caller sets the mall or shop id and
 * then calls setDaos, which builds the inner PagerAdapter over the item list and binds it to the
 * pager. Both the "more" button and item taps build tracking properties from the shared mallId and
 * shopId fields before they navigate. The ids must be set before the user taps, because the click
 * handlers read the fields at click time.
 */
package com.taobao.shoppingstreets.ui.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.GoodsFilterActivity;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.shoppingstreets.ui.view.viewpager.RecyclingPagerAdapter;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * Inflates its child views once in the constructors, so every setter below can assume the
 * looked-up views exist.
 */
public class PoiGoodsView extends LinearLayout{

    public TextView                mTitleView;
	public TextView                mSubTitleView;
	public AutoScrollViewPager     mViewPager;
	public CirclePageIndicator     mIndicator;
	public ViewGroup               mMoreView;
	/**
	 * Item list shown by the pager, replaced as a whole by setDaos.
	 */
	public List<RetailItem>        daos;
	public View                    line;
	/**
	 * An id of zero or less counts as unset, both for tracking properties and for choosing which
	 * id the "more" screen receives.
	 */
	public long                    mallId = 0;
	public long                    shopId = 0;

	public PoiGoodsView(Context context) {
        super(context);
        initView();
    }

    public PoiGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.view_poi_goods, this);
        
        mTitleView = (TextView)findViewById(R.id.t_block_title);
    	mSubTitleView = (TextView)findViewById(R.id.t_block_subtitle);
        mMoreView = (ViewGroup)findViewById(R.id.rt_more_layout);
        mViewPager = (AutoScrollViewPager)findViewById(R.id.viewpager_goods);
        mIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_goods_indicator);
    	line = findViewById(R.id.line_layout);
    	
    	// Opens the goods filter screen scoped to a shop when shopId is positive, otherwise to the
    	// mall, and passes a fixed goods-type string.
    	mMoreView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Properties args = getProperites();
                TBSUtil.ctrlClicked(getContext(), "ItemsEnter", args);
                Intent intent = new Intent(getContext(), GoodsFilterActivity.class);
                Bundle bundle = new Bundle();
                // Only one scope id is sent; a positive shopId wins even if mallId is also set.
                if(shopId > 0) {
                	bundle.putLong("storeId", shopId);
                }else {
                	bundle.putLong("mallId", mallId);
                }
                bundle.putString("goodsType", "新品");
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds tracking properties that contain only the positive ids, so with both ids at zero the
     * property set is empty.
     */
    private Properties getProperites(){
        Properties args = new Properties();
        if(mallId > 0){
            args.put("mallId", "" + mallId);
        }
        if(shopId > 0){
            args.put("shopId", "" + shopId);
        }
        return args;
    }

    public void setTitle(String title){
    	mTitleView.setText(title);
    }
    
    public void setSubTitle(String title){
    	mSubTitleView.setText(title);
    }
    
    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider frees its space in the layout.
     */
    public void setLineVisible(boolean v){
    	if (v){
    		line.setVisibility(VISIBLE);
    	}else{
    		line.setVisibility(GONE);
    	}
    }
    
    /**
     * Expects a non-null list with at least one item; each call creates a new adapter instead of
     * updating the old one.
     */
    public void setDaos(List<RetailItem> daos){
    	this.daos = daos;
    	
    	initViewPager();
    }

    private void initViewPager() {
    	PagerAdapter adapter = new PagerAdapter(getContext(), daos);
    	// With the infinite loop on, the pager reports Integer.MAX_VALUE pages and getPosition
    	// wraps each page back into range.
    	adapter.setInfiniteLoop(true);
    	mViewPager.setAdapter(adapter);
    	adapter.setParentView(mViewPager);
    	
    	// One or two items fit on a single page (pageSize is 1), so the indicator is hidden and
    	// swiping is turned off.
    	if (daos.size() <= 2){
    		mIndicator.setVisibility(View.GONE);			//设置轮播的黑点不显示
    		mViewPager.setPagingEnabled(false);				//不能翻页
    	}else{
			// The indicator is told the real page count because the adapter's own count is
			// Integer.MAX_VALUE in loop mode.
			mIndicator.setViewPager(mViewPager);
			mIndicator.setRealCount(adapter.getPageSize());
			mViewPager.setCycle(true);						//设置成循环模式
			// Auto-scroll advances every 5000 ms, and two pages on each side are kept alive off
			// screen.
			mViewPager.setInterval(5000);
			mViewPager.setOffscreenPageLimit(2);
    	}
		
	}
	
	public void setMallId(long mallId){
        this.mallId = mallId;
    }

    public void setShopId(long shopId){
        this.shopId = shopId;
    }

	/**
	 * Pairs consecutive items, with indexes 2p and 2p+1, onto page p of the pager and recycles
	 * page views through a ViewHolder.
	 */
	public class PagerAdapter extends RecyclingPagerAdapter {
		public Context context;
        public ViewGroup parentView;
		/**
		 * size is the item count and pageSize is the number of two-item pages, both fixed when the
		 * adapter is built.
		 */
		public int size;
		public int pageSize;
		public boolean isInfiniteLoop;
		public List<RetailItem> daos;
		
        public PagerAdapter(Context context, List<RetailItem> daos) {
            this.context = context;
            this.daos = daos;
            this.size = daos.size();
            // Rounds up so an odd last item still gets a page, for example 5 items give (5+1)/2 =
            // 3 pages.
            this.pageSize = (size + 1) / 2;
            this.isInfiniteLoop = false;
        }
        
		/**
		 * Maps a pager position to an item index, 2p for the left slot and 2p+1 for the right,
		 * after wrapping p by the page count in loop mode; for example, with 5 items, position 7
		 * wraps to 7 % 3 = 1, giving left index 2 and right index 3.
		 */
		private int getPosition(int position, boolean isLeft){
        	if (isInfiniteLoop){				//无限循环的时候
        		// The divisor is pageSize recomputed; it is zero for an empty list, which is why
        		// the list must not be empty.
        		position = position % ((size + 1) / 2);
        		if (isLeft){					//奇数肯定在左面
        			return position * 2;
        		}else{
        			return position * 2 + 1;	//偶数在右面
        		}
        	}else{								//不能无限循环
        		if (isLeft){
        			return position * 2;
        		}else{
        			return position * 2 + 1;
        		}
        	}
        }

        /**
         * Loop mode hands the pager a very large count so it can scroll forward almost without
         * end.
         */
        @Override
        public int getCount() {
            // Infinite loop
            return isInfiniteLoop ? Integer.MAX_VALUE : pageSize;
        }
        
        public int getPageSize(){
        	return pageSize;
        }

        /**
         * Fills one page with up to two items, reusing the holder stored in the view's tag when a
         * recycled view is passed in.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            View view = convertView;
            // New views get their image heights set once: each image is half of the screen width
            // less 38 dp, so on a 1080 px screen where 38 dp is 114 px the height is (1080 - 114)
            // / 2 = 483 px.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_poi_goods, null);
                holder.leftLayout = (ViewGroup) view.findViewById(R.id.left_layout);
                holder.leftImageView = (MJUrlImageView) view.findViewById(R.id.left_image);
                holder.leftTitleView = (TextView) view.findViewById(R.id.left_text);
                holder.leftNowPriceView = (TextView) view.findViewById(R.id.left_now_text);
                holder.leftOriginPriceView = (PriceTextView) view.findViewById(R.id.left_orgin_text);
                
                holder.rightLayout = (ViewGroup) view.findViewById(R.id.right_layout);
                holder.rightImageView = (MJUrlImageView) view.findViewById(R.id.right_image);
                holder.rightTitleView = (TextView) view.findViewById(R.id.right_text);
                holder.rightNowPriceView = (TextView) view.findViewById(R.id.right_now_text);
                holder.rightOriginPriceView = (PriceTextView) view.findViewById(R.id.right_orgin_text);
                
                //动态设置左图片与右图片高度
                int imageHeight = (int) ((UIUtils.getScreenWidth(context)-UIUtils.dip2px(context, 38))/2.0f);
                ViewGroup.LayoutParams lp = holder.leftImageView.getLayoutParams();
                lp.height = imageHeight;
                holder.leftImageView.setLayoutParams(lp);
                ViewGroup.LayoutParams lp1 = holder.rightImageView.getLayoutParams();
                lp1.height = imageHeight;
                holder.rightImageView.setLayoutParams(lp1);
                
                // Storing the holder lets later calls skip the view lookups and the height sizing.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //left 左边图片与内容处理
            //位置
            int leftPosition = getPosition(position, true);
            //显示左边的内容
            final RetailItem leftItem = daos.get(leftPosition);
            //图片
            holder.leftImageView.needHolder();
            // needHolder is called before each new URL, which matters because recycled image views
            // can still carry the previous page's picture.
            holder.leftImageView.setImageUrl(leftItem.picUrl);
            //标题
            holder.leftTitleView.setText(leftItem.name);
            //价格
            holder.leftNowPriceView.setText(context.getString(R.string.common_rmb) + leftItem.price);
            holder.leftOriginPriceView.setTextViewText(context.getString(R.string.common_rmb) + leftItem.orgPrice, true);
            //点击事件
            holder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a detail URL still show but do nothing when tapped, and no
                    // click is tracked for them.
                    if(! TextUtils.isEmpty(leftItem.detailUrl)){
                        Properties args = getProperites();
                        args.put("itemId", "" + leftItem.itemId);
                        TBSUtil.ctrlClicked(context, "ItemEnter", args);
                        NavUtil.startWithUrl(context, leftItem.detailUrl);
                    }
                }
            });
            
            //right 右边图片与内容处理
            //位置
            int rightPosition = getPosition(position, false);
            // The last page of an odd-sized list has no right item; for example, with 5 items page
            // 2 gives right index 5, which is not below 5. INVISIBLE keeps the left item at half
            // width.
            if (rightPosition >= size){
            	holder.rightLayout.setVisibility(View.INVISIBLE);
            }else{
            	holder.rightLayout.setVisibility(View.VISIBLE);
            	//显示右边的内容
            	final RetailItem rightItem = daos.get(rightPosition);
            	//图片
            	holder.rightImageView.needHolder();
            	holder.rightImageView.setImageUrl(rightItem.picUrl);
            	//标题
            	holder.rightTitleView.setText(rightItem.name);
            	//价格
            	holder.rightNowPriceView.setText(context.getString(R.string.common_rmb) + rightItem.price);
            	holder.rightOriginPriceView.setTextViewText(context.getString(R.string.common_rmb) + rightItem.orgPrice,true);
            	//点击事件
            	holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			if(! TextUtils.isEmpty(rightItem.detailUrl)){
            				Properties args = getProperites();
            				args.put("itemId", "" + rightItem.itemId);
            				TBSUtil.ctrlClicked(context, "ItemEnter", args);
            		    	NavUtil.startWithUrl(context, rightItem.detailUrl);
            			}
            		}
            	});

            }
            
            return view;
        }
        
        /**
         * Caches the ten child views of a page layout, five for each side.
         */
        final class ViewHolder {
        	public ViewGroup leftLayout;
        	public MJUrlImageView leftImageView;
        	public TextView leftTitleView;
        	public TextView leftNowPriceView;
        	public PriceTextView leftOriginPriceView;
        	
        	public ViewGroup rightLayout;
        	public MJUrlImageView rightImageView;
        	public TextView rightTitleView;
        	public TextView rightNowPriceView;
        	public PriceTextView rightOriginPriceView;
        }

        /**
         * @return the isInfiniteLoop
         */
        public boolean isInfiniteLoop() {
            return isInfiniteLoop;
        }

        /**
         * @param isInfiniteLoop the isInfiniteLoop to set
         */
        public PagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }

        /**
         * Stores the pager this adapter is bound to; nothing in this file reads it back.
         */
        public void setParentView(ViewGroup parent){
            parentView = parent;
        }
    }
}
