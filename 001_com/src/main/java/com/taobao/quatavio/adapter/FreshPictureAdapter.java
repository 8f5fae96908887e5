/*
 * Fills a GridView with picture cells from a list of PictureDao and keeps a parallel list of their
 * URLs. The constructor and updateData copy the URLs, store the picture count in size, and pick
 * one column for a single picture or three otherwise. getCount pads the cell count to a full row,
 * and getView works out the cell size once per data set, maps each cell to a picture, hides the
 * padding cells and binds image loading. Tapping a picture sends a click report built from the
 * setUTData values, once setContext has been called, and opens PhotoBrowserActivity at that
 * picture.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.taobao.quatavio.R;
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
     * Upper limit on the cells getCount returns, so pictures past the ninth are never shown.
     */
    public static final int MAX_PIC_SIZE = 9;
    /**
     * Picture URLs in the same order as mDaos. Stays null when the constructor gets a null list,
     * and getCount then returns 0.
     */
    public ArrayList<String> mData;
    public List<PictureDao> mDaos;
    public LayoutInflater mLayoutInflater;
    public GridView gridView;
    public Context context;
    public View.OnClickListener blankListener;

    /**
     * Pixel sizes from setSize: threeWidth is one cell of the three-column grid, and longSize and
     * shortSize are the sides of a single picture's box.
     */
    public int threeWidth = 0;
    public int longSize = 0;
    public int shortSize = 0;

    /**
     * Cell size for the current data set, shared by every cell. Zero means not yet computed.
     */
    public int width;
    public int height;

    public int size = 0;

    /**
     * Values sent with the click report. They are read at click time, so a later setUTData call
     * affects taps on cells already bound.
     */
    public long mallId;
    public long feedId;
    public int topicId;
    public String topicName;
    public long shopId;

    /**
     * The parameter named mData holds PictureDao items. gridView must be non-null because its
     * context is used to size cells.
     */
    public FreshPictureAdapter(GridView gridView, List<PictureDao> mData, LayoutInflater mLayoutInflater) {
        this.mDaos = mData;
        this.gridView = gridView;
        if (this.mDaos != null) {
            size = mDaos.size();
            this.mData = new ArrayList<>(mDaos.size());
            for (PictureDao pictureDao : mDaos) {
                this.mData.add(pictureDao.picUrl);
            }
        }
        this.mLayoutInflater = mLayoutInflater;
        setSize(gridView.getContext());
        setGridNum();
    }

    /**
     * A single picture gets its own column so it can be drawn at its own proportions. Any other
     * count, including zero, uses three columns.
     */
    private void setGridNum() {
        if (size == 1)
            gridView.setNumColumns(1);
        else
            gridView.setNumColumns(3);
    }

    /**
     * Example: a 1080 px screen where dip2px(36) gives 108 px yields threeWidth (1080 - 108) / 3 =
     * 324, longSize 540 and shortSize 540 * 135 / 184 = 396.
     */
    private void setSize(Context context) {
        float w = UIUtils.getScreenWidth(context);
        threeWidth = ((int) w - UIUtils.dip2px(context,36))/3;
        longSize = (int)w / 2;
        shortSize = (int)(longSize * 135f/184f);
    }

    @Override
    public int getCount() {
        if (mData == null)
            return 0;
        int dataSize = size;
        if (dataSize == 1) {
            return dataSize;
        }
        // Pads the count up to a multiple of three so the last row is full: 2 becomes 3, 4 and 5
        // become 6, 7 becomes 9, and 0 stays 0.
        while (dataSize % 3 != 0) {
            dataSize++;
        }
        // Ten or more pictures pad to 12 or more, which is cut back to 9.
        return dataSize > MAX_PIC_SIZE ? MAX_PIC_SIZE : dataSize;
    }

    @Override
    public Object getItem(int i) {
        // Cells have no item objects or ids. getView reads mDaos and mData directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_list_item_gridview_item, viewGroup, false);
            holder = new Holder();
            holder.ivImg = (MJUrlImageView) convertView.findViewById(R.id.picture);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        boolean singleImage = size == 1;
        boolean gone;
        final int realPosition;
        if (size == 4) {
            // four pictures are laid out as 2 + 2 in a three-column grid, every third cell stays blank
            int next = position + 1;
            // Position 3 gives next 4 and realPosition 3 - 1 = 2, and position 4 gives 3.
            // Positions 2 and 5 have next 3 and 6, so they are the blank cells.
            realPosition = position - next / 3;
            gone = next % 3 == 0;
        } else {
            realPosition = position;
            // With any other count, cells past the last picture are padding added by getCount.
            gone = position > size - 1;
        }

        // Runs only on the first getView after construction or updateData. Every later cell reuses
        // the cached size.
        if(width == 0 || height == 0) {
            if (singleImage) {
                PictureDao dao = mDaos.get(realPosition);
                LogUtil.printD("singleImage");
                // Pictures with a missing dimension or a square shape get a longSize square.
                if (dao.height > 0 && dao.width > 0 && dao.height != dao.width) {
                    boolean twoWideOne = (dao.width > dao.height);
                    int widthTmp = twoWideOne ? dao.width : dao.height;
                    int heightTmp = twoWideOne ? dao.height : dao.width;
                    // Integer division of the long side by the short side. For example, 800 x 300
                    // gives 2, so the picture gets the fixed longSize x shortSize box turned to
                    // match its orientation.
                    if (widthTmp / heightTmp >= 2) {
                        if (dao.width > dao.height) {
                            width = longSize;
                            height = shortSize;
                        } else if (dao.width < dao.height) {
                            width = shortSize;
                            height = longSize;
                        }
                    } else {
                        // Milder ratios keep the picture's proportions with the long side set to
                        // longSize. For example, 600 x 400 with longSize 540 gives a height of 540
                        // / 600 * 400 = 360.
                        if (twoWideOne) {
                            width = longSize;
                            height = (int) ((float) width / dao.width * dao.height);
                        } else {
                            height = longSize;
                            width = (int) ((float) height / dao.height * dao.width);
                        }
                    }
                } else {
                    width = height = longSize;
                }
            } else {
                height = width = threeWidth;
            }
        }
        // Sizes are set on every bind because a reused convertView keeps whatever size it had
        // before.
        ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.ivImg.requestLayout();
        // INVISIBLE rather than GONE keeps the blank cell taking up its grid space.
        if (gone) {
            holder.ivImg.setVisibility(View.INVISIBLE);
        } else {
            holder.ivImg.setVisibility(View.VISIBLE);
            String url = mData.get(realPosition);
            holder.ivImg.needHolder();
            holder.ivImg.setImageUrl(url);
        }
        // The whole cell forwards taps to blankListener only for a single picture. Blank cells are
        // given blankListener below.
        if (singleImage) {
            convertView.setOnClickListener(blankListener);
        } else {
            convertView.setOnClickListener(null);
        }
        if (gone) {
            if (blankListener != null) {
                convertView.setOnClickListener(blankListener);
            } else {
                convertView.setOnClickListener(null);
            }
        } else {
            // Picture taps are handled on the image view itself. The listener captures
            // realPosition, so the browser opens at the matching URL.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null) {
                        Properties p = new Properties();
                        // Values are turned into strings by concatenation, so a null topicName is
                        // sent as "null".
                        p.put("mallId",mallId+"");
                        p.put("feedId",feedId+"");
                        p.put("topicId",topicId+"");
                        p.put("topicName",topicName+"");
                        p.put("shopId",shopId+"");
                        TBSUtil.ctrlClicked(context, "FreshNewsPicClick",p);
                    }
                    // The activity is started from the inflater's context, not from the context
                    // field.
                    Intent intent = new Intent(mLayoutInflater.getContext(), PhotoBrowserActivity.class);
                    intent.putExtra("photo_url_list", mData);
                    intent.putExtra("photo_default_index", realPosition);
                    intent.putExtra("photo_feed_id", feedId);
                    intent.putExtra("photo_mall_id", mallId);
                    intent.putExtra("photo_topic_id", topicId);
                    intent.putExtra("photo_topic_name", topicName);
                    // The cast holds only when mDaos is an ArrayList at runtime whose items are
                    // Parcelable.
                    intent.putParcelableArrayListExtra("photo_daos", (ArrayList<? extends Parcelable>) mDaos);
                    mLayoutInflater.getContext().startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Receives taps on a single-picture cell and on blank padding cells.
     */
    public void setBlankListener(View.OnClickListener listener) {
        blankListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUTData(long mallId,long feedId,int topicId,String topicName,long shopId) {
        this.mallId = mallId;
        this.feedId = feedId;
        this.topicId = topicId;
        this.topicName = topicName;
        this.shopId = shopId;
    }

    class Holder {
        public MJUrlImageView ivImg;
    }

    /**
     * A null list is ignored and the old data stays. Resetting width and height makes getView
     * recompute the cell size for the new count.
     */
    public void updateData(List<PictureDao> data) {
        if (data == null) {
            return;
        }
        this.mDaos = data;
        size = data.size();
        width = height = 0;
        this.mData = new ArrayList<>(mDaos.size());
        for (PictureDao pictureDao : mDaos) {
            this.mData.add(pictureDao.picUrl);
        }
        setGridNum();
        this.notifyDataSetChanged();
    }

}
