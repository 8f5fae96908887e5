/*
 * Shows a mall brand wall as a ListView made of floor heading rows and rows of up to four brand
 * logos. convertDatas flattens a list of floors, each with its brands, into IndoorBrandRankItem
 * rows: a head row for the floor, then chunks of at most four brands. getView tells the two row
 * kinds apart by isHead and picks a matching layout. Tapping a logo or a name passes the brand's
 * gdStoreId to the OnItemClickListener registered with setOnItemClickListener.
 */
package com.taobao.shoppingstreets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.IndoorBrandWallActivity;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class IndoorBrandListAdapter extends BaseAdapter {

    /**
     * Input to convertDatas: one floor and all of its brands.
     */
    public static class IndoorBrandInfo {
        private String floorName;
        private List<IndoorBrandItemInfo> itemInfos;

        /**
         * 获取楼层名称
         */
        public String getFloorName() {
            return floorName;
        }

        /**
         * 设置楼层名
         */
        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        /**
         * 获取品牌信息
         */
        public List<IndoorBrandItemInfo> getItemInfos() {
            return itemInfos;
        }

        /**
         * 设置品牌信息
         */
        public void setItemInfos(List<IndoorBrandItemInfo> itemInfos) {
            this.itemInfos = itemInfos;
        }
    }

    /**
     * One brand cell: logo URL, display name and the store id that is reported on a click.
     */
    public static class IndoorBrandItemInfo {
        private String logoUrl;
        private String brandName;
        private String gdStoreId;

        public IndoorBrandItemInfo(String logoUrl, String brandName, String gdStoreId) {
            this.logoUrl = logoUrl;
            this.brandName = brandName;
            this.gdStoreId = gdStoreId;
        }

        /**
         * 获取图片地址
         */
        public String getLogoUrl() {
            return logoUrl;
        }

        /**
         * 设置图片地址
         */
        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        /**
         * 获取品牌名称
         */
        public String getBrandName() {
            return brandName;
        }

        /**
         * 设置品牌名称
         */
        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * 店铺id
         */
        public String getGdStoreId() {
            return gdStoreId;
        }

        /**
         * 店铺id
         */
        public void setGdStoreId(String gdStoreId) {
            this.gdStoreId = gdStoreId;
        }
    }

    /**
     * One list row: either a floor heading (isHead true, using floorName) or a brand row (using
     * itemInfos).
     */
    public static class IndoorBrandRankItem {
        private List<IndoorBrandItemInfo> itemInfos;
        private String floorName = "";
        private boolean isHead = false;

        /**
         * 获取本行的品牌信息（最多4个）
         */
        public List<IndoorBrandItemInfo> getItemInfos() {
            return itemInfos;
        }

        /**
         * 设置本行的品牌信息
         */
        public void setItemInfos(List<IndoorBrandItemInfo> itemInfos) {
            this.itemInfos = itemInfos;
        }

        /**
         * 获取楼层名称
         */
        public String getFloorName() {
            return floorName;
        }

        /**
         * 设置楼层名称
         */
        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        /**
         * 当前节点是否是头结点，为商品分组
         *
         * @return true 是
         */
        public boolean isHead() {
            return isHead;
        }

        public void setHead(boolean isHead) {
            this.isHead = isHead;
        }
    }

    /**
     * description ：品牌跳转监听器
     */
    public interface OnItemClickListener {
        void onBrandItemClick(String gdStoreId);
    }

    private LayoutInflater mInflater = null;
    private List<IndoorBrandRankItem> mListData = null;
    private IndoorBrandWallActivity mContext;
    private OnItemClickListener mItemClickListener = null;

    public IndoorBrandListAdapter(IndoorBrandWallActivity context, List<IndoorBrandRankItem> listData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * No row can be selected as a list item; clicks are handled only by the logo and name views
     * inside a row.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return null != mListData ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No second view type is declared, so the ListView may hand over a recycled view of either
     * kind. Matching the root id of each layout against wall_floor or wall_list decides whether
     * the view can be reused; otherwise a new row is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadHolder headHolder;
        ItemHolder itemHolder;

        if (mListData.get(position).isHead()) {
            if (convertView != null && convertView.getId() == R.id.wall_floor) {
                headHolder = (HeadHolder) convertView.getTag();
            } else {
                headHolder = new HeadHolder();
                convertView = mInflater.inflate(R.layout.item_brand_wall_floor, null);
                headHolder.floor = (TextView) convertView.findViewById(R.id.tv_floor);
                convertView.setTag(headHolder);
            }
            // A null floor name is shown as empty text.
            String floor = mListData.get(position).getFloorName() == null ? "" : mListData.get(position).getFloorName();
            headHolder.floor.setText(floor);
        } else {
            if (convertView != null && convertView.getId() == R.id.wall_list) {
                itemHolder = (ItemHolder) convertView.getTag();
            } else {
                itemHolder = new ItemHolder();
                convertView = mInflater.inflate(R.layout.item_brand_wall_list, null);
                itemHolder.rectMJUrlImageViews[0] = (RectMJUrlImageView) convertView.findViewById(R.id.brand_logo);
                itemHolder.rectMJUrlImageViews[1] = (RectMJUrlImageView) convertView.findViewById(R.id.brand_logo1);
                itemHolder.rectMJUrlImageViews[2] = (RectMJUrlImageView) convertView.findViewById(R.id.brand_logo2);
                itemHolder.rectMJUrlImageViews[3] = (RectMJUrlImageView) convertView.findViewById(R.id.brand_logo3);
                // The placeholder and error images are set once when the row is inflated, and they
                // survive recycling.
                for (int i = 0; i < 4; i++) {
                    itemHolder.rectMJUrlImageViews[i].setDefaultId(R.drawable.icon_brand_logo_red);
                    itemHolder.rectMJUrlImageViews[i].setErrorId(R.drawable.icon_brand_logo_red);
                }
                itemHolder.brandNames[0] = (TextView) convertView.findViewById(R.id.tv_brand_name);
                itemHolder.brandNames[1] = (TextView) convertView.findViewById(R.id.tv_brand_name1);
                itemHolder.brandNames[2] = (TextView) convertView.findViewById(R.id.tv_brand_name2);
                itemHolder.brandNames[3] = (TextView) convertView.findViewById(R.id.tv_brand_name3);

                convertView.setTag(itemHolder);
            }
            List<IndoorBrandItemInfo> brandItemList = mListData.get(position).getItemInfos();

            if (null != brandItemList) {
                for (int i = 0; i < 4; ++i) {
                    // Unused slots in a short final row keep their space as INVISIBLE and clear
                    // their name, so the filled cells stay aligned to the four-column grid.
                    if (i >= brandItemList.size()) {
                        itemHolder.rectMJUrlImageViews[i].setVisibility(View.INVISIBLE);
                        itemHolder.brandNames[i].setText("");
                    } else {
                        String logoUrl = brandItemList.get(i).getLogoUrl() == null ? "" : brandItemList.get(i).getLogoUrl();
                        String brandName = brandItemList.get(i).getBrandName() == null ? "" : brandItemList.get(i).getBrandName();
                        final String storeId = brandItemList.get(i).getGdStoreId();
                        // The logo and the name both report the same store id. A listener must
                        // have been set before any tap, because it is used with no null check.
                        itemHolder.rectMJUrlImageViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickListener.onBrandItemClick(storeId);
                            }
                        });
                        itemHolder.brandNames[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickListener.onBrandItemClick(storeId);
                            }
                        });
                        // A slot hidden by an earlier, shorter row is shown again when it is
                        // reused.
                        if (itemHolder.rectMJUrlImageViews[i].getVisibility() != View.VISIBLE) {
                            itemHolder.rectMJUrlImageViews[i].setVisibility(View.VISIBLE);
                        }
                        itemHolder.rectMJUrlImageViews[i].needHolder();
                        itemHolder.rectMJUrlImageViews[i].setImageUrl(logoUrl);
                        itemHolder.brandNames[i].setText(brandName);
                    }
                }
                bindItemEvent(itemHolder, convertView, position);
            }
        }
        return convertView;
    }

    private void bindItemEvent(ItemHolder holder, View itemView, int position) {
    }

    /**
     * Builds a head row for each floor, then rows of four brands. For example, 10 brands give
     * slices [0,4), [4,8) and [8,10), so the floor ends up with a head plus three rows. A floor
     * with no brands gets only its head, and every floor's item list must be non-null. A null or
     * empty input returns null, not an empty list. The rows hold subList views of the floor's
     * list, so they depend on that list staying unchanged.
     */
    public static List<IndoorBrandRankItem> convertDatas(List<IndoorBrandInfo> brandInfo) {
        List<IndoorBrandRankItem> result = new ArrayList<IndoorBrandRankItem>();
        if (null != brandInfo && brandInfo.size() != 0) {
            for (int i = 0; i < brandInfo.size(); i++) {

                IndoorBrandInfo item = brandInfo.get(i);
                IndoorBrandRankItem head = new IndoorBrandRankItem();
                head.setFloorName(item.getFloorName());
                head.setHead(true);
                result.add(head);
                int size = item.getItemInfos().size();
                for (int j = 0; j < size; ) {
                    IndoorBrandRankItem ran = new IndoorBrandRankItem();
                    if (size - j > 3) {
                        ran.setItemInfos(item.getItemInfos().subList(j, j + 4));
                        j += 4;
                    } else {
                        ran.setItemInfos(item.getItemInfos().subList(j, size));
                        j = size;
                    }
                    result.add(ran);
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Holds four logo and name slots for one brand row, indexed from 0 to 3 in the same order as
     * itemInfos.
     */
    public class ItemHolder {
        //图片
        RectMJUrlImageView[] rectMJUrlImageViews = new RectMJUrlImageView[4];
        //品牌名称
        TextView[] brandNames = new TextView[4];
    }

    public class HeadHolder {
        //楼层名
        TextView floor;

    }
}
