/*
 * Shows a brand wall grouped by floor in a ListView. convertDatas flattens per-floor brand lists
 * into a sequence of head rows and brand rows of at most four brands, and getView draws each entry
 * with one of two layouts. Head rows show the floor name. Brand rows fill four logo-and-name slots
 * and send taps on a logo or name to OnItemClickListener with that brand's gdStoreId. The rows
 * themselves are disabled, so brand taps arrive only through those per-slot listeners.
 */
package com.taobao.quatavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.IndoorBrandWallActivity;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class IndoorBrandListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Flat rows in the shape convertDatas produces: each floor's head row followed by its brand
     * rows.
     */
    private List<IndoorBrandRankItem> mListData = null;
    private OnItemClickListener mItemClickListener = null;
    private IndoorBrandWallActivity mContext;

    public class HeadHolder {
        TextView floor;
    }

    /**
     * Four slots per row, matching the four logo and name views of item_brand_wall_list and the
     * most brands convertDatas puts in one row.
     */
    public class ItemHolder {
        RectMJUrlImageView[] rectMJUrlImageViews = new RectMJUrlImageView[4];
        TextView[] brandNames = new TextView[4];
    }

    /**
     * One brand: its logo URL, its display name, and the gdStoreId sent to the click listener.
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

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getGdStoreId() {
            return gdStoreId;
        }

        public void setGdStoreId(String gdStoreId) {
            this.gdStoreId = gdStoreId;
        }
    }

    /**
     * Input shape for convertDatas: one floor and all of its brands.
     */
    public static class IndoorBrandInfo {
        private String floorName;

        private List<IndoorBrandItemInfo> itemInfos;

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public List<IndoorBrandItemInfo> getItemInfos() {
            return itemInfos;
        }

        public void setItemInfos(List<IndoorBrandItemInfo> itemInfos) {
            this.itemInfos = itemInfos;
        }
    }

    /**
     * One list row. A head row carries only floorName; a brand row carries up to four itemInfos.
     * floorName starts empty and isHead starts false.
     */
    public static class IndoorBrandRankItem {
        private String floorName = "";
        private List<IndoorBrandItemInfo> itemInfos;
        private boolean isHead = false;

        public List<IndoorBrandItemInfo> getItemInfos() {
            return itemInfos;
        }

        public void setItemInfos(List<IndoorBrandItemInfo> itemInfos) {
            this.itemInfos = itemInfos;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public boolean isHead() {
            return isHead;
        }

        public void setHead(boolean isHead) {
            this.isHead = isHead;
        }
    }

    public interface OnItemClickListener {
        public void onBrandItemClick(String gdStoreId);
    }

    public IndoorBrandListAdapter(IndoorBrandWallActivity context, List<IndoorBrandRankItem> listData) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mListData != null) {
            count = mListData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadHolder holder;
        ItemHolder Iholder;
        View contentView;
        // The row kind decides the layout. A recycled view is reused only if its id shows it came
        // from the same layout.
        if (mListData.get(position).isHead) {

            // A brand row offered for a head position fails the wall_floor id check, so a new head
            // view is inflated instead.
            if (convertView == null || convertView.getId() != R.id.wall_floor) {
                holder = new HeadHolder();

                contentView = mInflater.inflate(R.layout.item_brand_wall_floor, null);

                holder.floor = (TextView) contentView.findViewById(R.id.tv_floor);

                contentView.setTag(holder);
            } else {
                holder = (HeadHolder) convertView.getTag();
                contentView = convertView;
            }
            // A null floor name is shown as empty text.
            String floor =
                mListData.get(position).getFloorName() == null ? "" : mListData.get(position).getFloorName();
            holder.floor.setText(floor);
        } else {
            if (convertView == null || convertView.getId() != R.id.wall_list) {
                Iholder = new ItemHolder();
                contentView = mInflater.inflate(R.layout.item_brand_wall_list, null);
                Iholder.rectMJUrlImageViews[0] = (RectMJUrlImageView) contentView.findViewById(R.id.brand_logo);
                Iholder.rectMJUrlImageViews[1] = (RectMJUrlImageView) contentView.findViewById(R.id.brand_logo1);
                Iholder.rectMJUrlImageViews[2] = (RectMJUrlImageView) contentView.findViewById(R.id.brand_logo2);
                Iholder.rectMJUrlImageViews[3] = (RectMJUrlImageView) contentView.findViewById(R.id.brand_logo3);

                // Placeholder and error images are set once per inflated row, and recycled rows
                // keep them.
                for (int i = 0; i < 4; i++) {
                    Iholder.rectMJUrlImageViews[i].setDefaultId(R.drawable.icon_brand_logo_red);
                    Iholder.rectMJUrlImageViews[i].setErrorId(R.drawable.icon_brand_logo_red);
                }
                Iholder.brandNames[0] = (TextView) contentView.findViewById(R.id.tv_brand_name);
                Iholder.brandNames[1] = (TextView) contentView.findViewById(R.id.tv_brand_name1);
                Iholder.brandNames[2] = (TextView) contentView.findViewById(R.id.tv_brand_name2);
                Iholder.brandNames[3] = (TextView) contentView.findViewById(R.id.tv_brand_name3);
                contentView.setTag(Iholder);
            } else {
                Iholder = (ItemHolder) convertView.getTag();
                contentView = convertView;
            }
            List<IndoorBrandItemInfo> iteminfos = mListData.get(position).getItemInfos();
            // A brand row without itemInfos is returned without binding its slots.
            if (iteminfos == null) {
                return contentView;
            }
            int n = 4;
            for (int i = 0; i < n; i++) {
                // Unused slots become INVISIBLE rather than GONE, so they keep their space and the
                // filled slots stay aligned. For example, a row with 2 brands hides slots 2 and 3
                // and clears their names.
                if (i >= iteminfos.size()) {
                    Iholder.rectMJUrlImageViews[i].setVisibility(View.INVISIBLE);
                    Iholder.brandNames[i].setText("");
                } else {
                    String logoUrl =
                        iteminfos.get(i).getLogoUrl() == null ? "" : iteminfos.get(i).getLogoUrl();
                    String brandName =
                        iteminfos.get(i).getBrandName() == null ? "" : iteminfos.get(i).getBrandName();
                    // Each slot's listeners capture that slot's own storeId, so the logo and the
                    // name of one brand report the same id.
                    final String storeId = iteminfos.get(i).getGdStoreId();

                    Iholder.rectMJUrlImageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onBrandItemClick(storeId);
                        }
                    });

                    Iholder.brandNames[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onBrandItemClick(storeId);
                        }
                    });

                    // Shows again a slot that an earlier, shorter row hid, now that this row fills
                    // it.
                    if (Iholder.rectMJUrlImageViews[i].getVisibility() != View.VISIBLE) {
                        Iholder.rectMJUrlImageViews[i].setVisibility(View.VISIBLE);
                    }

                    Iholder.rectMJUrlImageViews[i].needHolder();
                    Iholder.rectMJUrlImageViews[i].setImageUrl(logoUrl);

                    Iholder.brandNames[i].setText(brandName);
                }

            }
            
            bindItemEvent(Iholder, contentView, position);

        }

        return contentView;
    }

    private void bindItemEvent(ItemHolder iholder, View contentView, final int position) {
    }

    //将List<IndoorBrandInfo>转换为适合本adapter的List<IndoorBrandRankItem>，每行最多4个品牌
    public static List<IndoorBrandRankItem> convertDatas(List<IndoorBrandInfo> datas) {
        List<IndoorBrandRankItem> itemdatas = new ArrayList<IndoorBrandListAdapter.IndoorBrandRankItem>();
        // Returns null, not an empty list, when there are no floors, so callers must handle null.
        if (datas == null || datas.size() == 0) {
            return null;
        }
        for (int i = 0; i < datas.size(); i++) {
            IndoorBrandInfo itemdata = datas.get(i);
            IndoorBrandRankItem itemflootitle = new IndoorBrandRankItem();
            itemflootitle.setFloorName(itemdata.getFloorName());
            itemflootitle.setHead(true);
            itemdatas.add(itemflootitle);
            // Each floor must have a non-null item list. Its brands are cut into rows of four, and
            // any remainder goes in the last row.
            int size = itemdata.getItemInfos().size();
            int j = 0;
            while (j < size) {
                IndoorBrandRankItem item = new IndoorBrandRankItem();
                // With 10 brands, j=0 and j=4 each take 4 and j=8 takes the last 2, giving a head
                // row plus rows of 4, 4 and 2. A floor with no brands yields only its head row.
                if (size - j > 3) {
                    // subList is a view backed by the floor's list, so each row reads through to
                    // that list, which should not change size afterwards.
                    item.setItemInfos(itemdata.getItemInfos().subList(j, j + 4));
                    j += 4;
                } else {
                    item.setItemInfos(itemdata.getItemInfos().subList(j, size));
                    j = size;
                }
                itemdatas.add(item);
                
            }
        }
        return itemdatas;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
