/*
 * Shows up to nine feed pictures in a GridView and opens a full-screen photo browser when a
 * picture is tapped. The constructor and updateData copy each PictureDao's picUrl into mData,
 * store the count in size and choose one or three columns. getCount pads the count with blank
 * cells, and getView maps each cell either to a picture or to an invisible hole. Cell pixel sizes
 * are derived once from the screen width in setSize, and width and height cache them until
 * updateData clears them. If setUTData and setContext run before a tap, the tracking event carries
 * their ids; with no context the event is skipped, but the browser still opens.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.photo.activity.PhotoBrowserActivity;
import com.taobao.quatavio.photo.model.PictureDao;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FreshPictureAdapter extends BaseAdapter {
    /**
     * Pixel sizes that setSize sets once in the constructor: the side of a cell in a three-column
     * grid, and the long and short sides of a single picture.
     */
    private int threeWidth = 0;
    private int longSize = 0;
    private int shortSize = 0;
    /**
     * Picture URLs in the same order as mDaos, so an index into one is valid for the other; the
     * whole list is handed to the photo browser.
     */
    private ArrayList<String> mData;
    private int size = 0;
    private LayoutInflater mLayoutInflater;
    private GridView gridView;
    private List<PictureDao> mDaos;
    /**
     * Cell size shared by every cell and computed lazily in getView; a value of 0 means it still
     * has to be computed.
     */
    private int width;
    private int height;
    public static final int MAX_PIC_SIZE = 9;
    private long mallId;
    private long feedId;
    private int topicId;
    private String topicName;
    private long shopId;
    private Context context;
    private View.OnClickListener blankListener;

    /**
     * A null list is ignored and keeps the current data. Otherwise width and height are reset to
     * 0, so the next getView recomputes them, because a single picture and a grid of pictures use
     * different cell sizes.
     */
    public void updateData(List<PictureDao> daos) {
        if (daos != null) {
            this.mDaos = daos;
            size = this.mDaos.size();
            width = 0;
            height = 0;
            mData = new ArrayList<String>(this.mDaos.size());
            for (PictureDao dao : this.mDaos) {
                mData.add(dao.picUrl);
            }
            setGridNum();
            notifyDataSetChanged();
        }
    }

    public void setUTData(long mallId, long feedId, int topicId, String topicName, long shopId) {
        this.mallId = mallId;
        this.feedId = feedId;
        this.topicId = topicId;
        this.topicName = topicName;
        this.shopId = shopId;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void setBlankListener(View.OnClickListener listener) {

        this.blankListener = listener;
    }


    public FreshPictureAdapter(GridView gridView, List<PictureDao> daos, LayoutInflater inflater) {
        this.mDaos = daos;
        this.gridView = gridView;
        if (this.mDaos != null) {
            size = this.mDaos.size();
            mData = new ArrayList<String>(this.mDaos.size());
            for (PictureDao dao : this.mDaos) {
                mData.add(dao.picUrl);
            }
        }
        mLayoutInflater = inflater;
        setSize(gridView.getContext());
        setGridNum();
    }

    /**
     * One picture gets a single full-width column; any other count, zero included, uses three
     * columns.
     */
    private void setGridNum() {
        if (size == 1) gridView.setNumColumns(1);
        else gridView.setNumColumns(3);
    }

    class Holder {
        public MJUrlImageView ivImg;
    }

    @Override
    public int getCount() {
        // Rounds the count up to a full row of three and caps it at nine. For example, 4 becomes
        // 6, 7 becomes 9 and 10 becomes 12, which is then cut to 9, so only the first nine
        // pictures can appear. A count of 0 stays 0.
        if (mData == null) return 0;
        if (size == 1) return size;
        int total = size;
        while (total % 3 != 0) {
            total++;
        }
        if (total > MAX_PIC_SIZE) return MAX_PIC_SIZE;
        return total;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view = convertView;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.fragment_mall_home_list_item_gridview_item, parent, false);
            holder = new Holder();
            holder.ivImg = (MJUrlImageView) view.findViewById(R.id.picture);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final int realPosition;
        final boolean isSingle = size == 1;
        boolean isHole = false;
        // Four pictures are laid out as two rows of two, and the third column is left empty.
        // realPosition = position - (position+1)/3 maps cells 0,1,3,4 to pictures 0,1,2,3, while
        // cells 2 and 5 are holes.
        if (size == 4) {
            if ((position + 1) % 3 == 0) {
                realPosition = position - (position + 1) / 3;
                isHole = true;
            } else {
                realPosition = position - (position + 1) / 3;
            }
        } else {
            // For other counts, any cell past the last picture is a padding hole, and the cell
            // index is the picture index.
            if (position > size - 1) {
                isHole = true;
            }
            realPosition = position;
        }

        // Computed on the first bind only, then reused for every cell until updateData resets it.
        if (width == 0 || height == 0) {
            if (isSingle) {
                PictureDao singleDao = this.mDaos.get(realPosition);
                LogUtil.printD("singleImage");
                // A square picture, or one without positive dimensions, gets a longSize square.
                // Because ratio uses integer division, 400x200 gives ratio 2 and a fixed longSize
                // by shortSize box, while 300x200 gives ratio 1 and a box longSize wide and
                // longSize*200/300 high.
                if (singleDao.height > 0 && singleDao.width > 0 && singleDao.height != singleDao.width) {
                    boolean isWidthLarger = singleDao.width > singleDao.height;
                    int ratio = 0;
                    if (isWidthLarger) {
                        ratio = singleDao.width / singleDao.height;
                    } else {
                        ratio = singleDao.height / singleDao.width;
                    }
                    if (ratio >= 2) {
                        if (singleDao.width > singleDao.height) {
                            width = longSize;
                            height = shortSize;
                        } else if (singleDao.width < singleDao.height) {
                            width = shortSize;
                            height = longSize;
                        }
                    } else {
                        if (isWidthLarger) {
                            width = longSize;
                            float ratioCompress = ((float) longSize) / ((float) singleDao.width);
                            height = (int) (ratioCompress * singleDao.height);
                        } else {
                            height = longSize;
                            float ratioCompress = ((float) longSize) / ((float) singleDao.height);
                            width = (int) (ratioCompress * singleDao.width);
                        }
                    }
                } else {
                    width = longSize;
                    height = longSize;
                }
            } else {
                width = threeWidth;
                height = width;
            }
        }
        // Each bind applies the size again, because a recycled view may still hold the size from
        // an earlier data set.
        ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.ivImg.requestLayout();
        // Holes stay INVISIBLE rather than GONE, so they still take up their grid cell and keep
        // the columns aligned.
        if (isHole) {
            holder.ivImg.setVisibility(View.INVISIBLE);
        } else {
            holder.ivImg.setVisibility(View.VISIBLE);
            String url = mData.get(realPosition);
            holder.ivImg.needHolder();
            holder.ivImg.setImageUrl(url);
        }
        // A lone picture passes taps on the cell itself to blankListener. In a grid, the listener
        // is cleared first, so a recycled view does not keep the one from an earlier bind.
        if (isSingle) {
            view.setOnClickListener(blankListener);
        } else {
            view.setOnClickListener(null);
        }
        // Tapping a hole runs blankListener. Tapping a real picture opens the browser at that
        // picture.
        if (isHole) {
            if (blankListener != null)
                view.setOnClickListener(blankListener);
            else view.setOnClickListener(null);
        } else {
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracking event is only sent when setContext has supplied a context; the
                    // values are taken from the fields at tap time.
                    if (context != null) {
                        Properties prop = new Properties();
                        prop.put("mallId", mallId + "");
                        prop.put("feedId", feedId + "");
                        prop.put("topicId", topicId + "");
                        prop.put("topicName", topicName + "");
                        prop.put("shopId", shopId + "");
                        TBSUtil.ctrlClicked(context, "FreshNewsPicClick", prop);
                    }
                    // The browser gets every URL, not just the visible nine, and starts at
                    // realPosition. The cast of mDaos requires that list to be an ArrayList.
                    Intent intent = new Intent(mLayoutInflater.getContext(), PhotoBrowserActivity.class);
                    intent.putExtra("photo_url_list", mData);
                    intent.putExtra("photo_default_index", realPosition);
                    intent.putExtra("photo_feed_id", feedId);
                    intent.putExtra("photo_mall_id", mallId);
                    intent.putExtra("photo_topic_id", topicId);
                    intent.putExtra("photo_topic_name", topicName);
                    intent.putParcelableArrayListExtra("photo_daos", (ArrayList<PictureDao>) mDaos);
                    mLayoutInflater.getContext().startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Example: on a 1080 px screen where dip2px returns 108, threeWidth = (1080-108)/3 = 324,
     * longSize = 540 and shortSize = 540*135/184, which truncates to 396.
     */
    private void setSize(Context context) {
        int screenWidth = (int) UIUtils.getScreenWidth(context);
        threeWidth = (int) ((screenWidth - UIUtils.dip2px(context, 36)) / 3);
        longSize = screenWidth / 2;
        shortSize = (int) (longSize * 135.0f / 184.0f);
    }
}
