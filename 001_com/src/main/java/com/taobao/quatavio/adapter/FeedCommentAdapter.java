/*
 * Feeds a single list with two kinds of rows: the comments on a post first, then related shop or
 * mall entries after them. getItemViewType splits positions at the comment count, and getItem and
 * getView subtract that count to index the POI list, so both lists share one position space.
 * Comment rows get nick spans from getSpannable and click handlers from bindCommentEvent, which
 * forward to listeners the host registers through the setters. POI rows open a shop or mall screen
 * themselves. The comment list is kept by reference from the constructor, while POI entries are
 * added through addAllPoiInfo and removed through clearAllPoiInfo.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MallHomeActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.business.datatype.CommentInfo;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.LinkMovementClickMethod;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

//对帖子详情涉及的评论和商铺列表处理
public class FeedCommentAdapter extends BaseAdapter {
    public static final String TAG = "FeedCommentAdapter";
    public Context mContext = null;
    public LayoutInflater mInflater = null;

    /**
     * Kept by reference, not copied, and may be null, which getCount and getItemViewType treat as
     * zero comments.
     */
    public ArrayList<CommentInfo> mListData = null;
    /**
     * Never null. Rows for these entries always follow all comment rows.
     */
    public ArrayList<ShopListPoiInfo> mPoiInfos = new ArrayList<>();

    /**
     * The close, logo and reply listeners are read when a row is bound, so a listener set later
     * reaches visible rows only on their next getView. Clickable reads the nick-name listener at
     * tap time instead.
     */
    public OnCloseClickListener mCloseClickListener = null;
    public OnLogoClickListener mLogoClickListener = null;
    public OnReplyClickListener mReplyClickListener = null;
    public OnNickNameClickListener mNickNameClickListener = null;

    /**
     * Compared with tjUserDO.userType in setCommentItem to decide whether the star badge is shown.
     */
    public static final int USER_TYPE_STAR = 2;


    public FeedCommentAdapter(Context context, ArrayList<CommentInfo> listData) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListData = listData;
    }


    /**
     * Wires the whole row to the reply listener, commentOperate to the close listener and
     * commentLogo to the logo listener, each reporting the adapter position. A listener that is
     * null at bind time is skipped.
     */
    private void bindCommentEvent(FeedCommentAdapter.CommentHolder holder, View convertView, final int pos) {
        final CommentInfo comment = mListData.get(pos);
        if (mReplyClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtil.logD(TAG, "On Reply clicked, position: " + pos);
                    // Passes the comment author's id and nick so the host can address the reply to
                    // that user. The list is read again at tap time rather than through the
                    // captured comment.
                    mReplyClickListener.onClick(v, pos, mListData.get(pos).fromUserId, mListData.get(pos).tjUserDO.tjNick);
                }
            });
        }

        if (mCloseClickListener != null) {
            holder.commentOperate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtil.logD(TAG, "On close clicked, position: " + pos);
                    mCloseClickListener.onClick(v, pos);
                }
            });
        }

        if (mLogoClickListener != null) {
            holder.commentLogo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtil.logD(TAG, "On logo clicked, position: " + pos);
                    mLogoClickListener.onClick(v, pos);
                }
            });
        }
    }

    /**
     * Caches the comment row's child views in the holder so that later binds skip findViewById.
     */
    private void getCommentHolder(CommentHolder holder, View convertView) {
        holder.commentPhoto = (CircleImageView) convertView.findViewById(R.id.comment_photo);
        holder.commentNick = (TextView) convertView.findViewById(R.id.comment_user_nick);
        holder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
        holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
        holder.commentLogo = convertView.findViewById(R.id.comment_logo);
        holder.commentStar = (ImageView) convertView.findViewById(R.id.comment_star);
        holder.commentDele = convertView.findViewById(R.id.comment_dele);
        holder.commentOperate = convertView.findViewById(R.id.comment_operate);
    }

    /**
     * Cuts nicknames longer than length to their first length characters plus "..", so a
     * 20-character nick with length 15 becomes 17 characters. Null or short names come back
     * unchanged.
     */
    private String handleNickName(String nickname, int length) {
        if (nickname != null && nickname.length() > length) {
            nickname = nickname.substring(0, length) + "..";
        }
        return nickname;

    }

    /**
     * Fills a comment row with the avatar, the optional star badge, the clickable nick line, the
     * text, the time and the delete marker.
     */
    private void setCommentItem(CommentHolder holder, int position) {
        CommentInfo info = mListData.get(position);

        holder.commentPhoto.setImageUrl(info.tjUserDO.logoUrl);
        // Only star users get a badge. A talentType of 2 picks the blue icon, and any other value
        // picks the red one.
        if (info.tjUserDO.userType == USER_TYPE_STAR) {
            if (2 == info.tjUserDO.talentType) {
                holder.commentStar.setImageResource(R.drawable.ic_talent_blue);
            } else {
                holder.commentStar.setImageResource(R.drawable.ic_talent_red);
            }
            holder.commentStar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // it is shown.
            holder.commentStar.setVisibility(View.INVISIBLE);
        }

        String commenter = handleNickName(info.tjUserDO.tjNick.toString(), 15);
        if (info.commentReply) {
            // " 回复 " is 4 characters long, the replied user's nick starts right after it
            String replyText = commenter + " 回复 ";
            replyText += handleNickName(info.toUserDO.tjNick.toString(), 15);
            // Span bounds come from the truncated strings that are actually displayed. For
            // commenter "Alice" and replied nick "Bob", the text is "Alice 回复 Bob": the first span
            // covers 0 to 5 and the second covers 9 to 12, which leaves the connecting word
            // unclickable.
            holder.commentNick.setText(getSpannable(replyText, 0, commenter.length(), commenter.length() + 4, replyText.length(), position));
        } else {
            // Passing -1 tells getSpannable to add no second span.
            holder.commentNick.setText(getSpannable(commenter, 0, commenter.length(), -1, -1, position));

        }
        // A movement method is what lets the ClickableSpan ranges in the nick line receive taps.
        holder.commentNick.setMovementMethod(LinkMovementClickMethod.getInstance());

        holder.commentText.setText(info.comment);
        holder.commentTime.setText(info.when);

        // The delete marker shows only on comments written by the logged-in user.
        if (info.fromUserId == PersonalModel.getInstance().getCurrentUserId()) {
            holder.commentDele.setVisibility(View.VISIBLE);
        } else {
            holder.commentDele.setVisibility(View.GONE);
        }
    }


    /**
     * Appends without clearing, so call clearAllPoiInfo first to replace the entries. Nothing is
     * redrawn until the caller notifies the list.
     */
    public void addAllPoiInfo(ArrayList<ShopListPoiInfo> list) {
        mPoiInfos.addAll(list);
    }

    public void clearAllPoiInfo() {
        mPoiInfos.clear();
    }

    @Override
    public int getCount() {
        // Comment rows come first, then POI rows, so 3 comments and 2 POIs give 5 rows.
        if (mListData != null) {
            return mListData.size() + mPoiInfos.size();
        } else {
            return mPoiInfos.size();
        }


    }

    @Override
    public Object getItem(int position) {
        // POI positions are shifted down by the comment count. With 3 comments, position 4 maps to
        // POI index 1.
        if (getItemViewType(position) == 0) {
            return mListData.get(position);
        } else {
            int realPostion = position - (mListData == null ? 0 : mListData.size());
            return mPoiInfos.get(realPostion);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the two values getItemViewType returns, so that the list only hands back a
     * convertView of the same layout.
     */
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the comment count is a POI row. That includes every position
        // when the comment list is null or empty.
        if (mListData != null && mListData.size() != 0 && position < mListData.size()) {
            return 0;
        }

        return 1;
    }


    /**
     * Inflates a new badge view for one coupon tag. Each bizTag from 1 to 6 picks its own
     * drawable, and any other value returns null so the caller adds nothing.
     */
    public View getQuanView(ShopListPoiInfo.QuanInfo info) {
        View convertView = mInflater.inflate(R.layout.item_quan_imageview, null);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.quan_iv);

        int id = 0;
        if (info.bizTag == 1) {
            id = R.drawable.ic_quan_instantdiscount;
        } else if (info.bizTag == 2) {
            id = R.drawable.ic_quan_normadiscount;
        } else if (info.bizTag == 3) {
            id = R.drawable.ic_quan_discount;
        } else if (info.bizTag == 4) {
            id = R.drawable.ic_quan_pay;
        } else if (info.bizTag == 5) {
            id = R.drawable.ic_quan_luxury;
        } else if (info.bizTag == 6) {
            id = R.drawable.ic_quan_promotion;
        }

        if (id == 0) {
            return null;
        }

        imageview.setImageResource(id);
        return convertView;
    }


    /**
     * Makes index1 to index2 the commenter's clickable nick. Unless index3 or index4 is -1, it
     * also makes index3 to index4 the replied user's nick. Both users are read from the comment at
     * position. EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at their
     * edges.
     */
    public SpannableString getSpannable(String val, int index1, int index2, int index3, int index4, int position) {
        SpannableString spn = new SpannableString(val);
        CommentInfo info = mListData.get(position);
        spn.setSpan(new Clickable(position, info.tjUserDO), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (index3 != -1 && index4 != -1) {
            spn.setSpan(new Clickable(position, info.toUserDO), index3, index4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spn;
    }


    /**
     * Views of one comment row, stored as the row's tag so a recycled row is rebound without
     * lookups.
     */
    public class CommentHolder {
        public CircleImageView commentPhoto;
        public TextView commentNick;
        public TextView commentText;
        public TextView commentTime;
        public View commentLogo;
        public ImageView commentStar;
        public View commentDele;
        public View commentOperate;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            FeedCommentAdapter.CommentHolder holder;

            if (convertView == null) {
                holder = new FeedCommentAdapter.CommentHolder();
                convertView = mInflater.inflate(R.layout.item_feed_comment, null);
                this.getCommentHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (FeedCommentAdapter.CommentHolder) convertView.getTag();
                // Shows the placeholder while the new avatar loads, so a recycled row does not
                // briefly show the previous commenter's photo.
                holder.commentPhoto.setImageResource(R.drawable.kakalib_capture_info);
            }

            this.bindCommentEvent(holder, convertView, position);
            this.setCommentItem(holder, position);
        } else {
            // getItem already applies the comment-count offset.
            final ShopListPoiInfo info = (ShopListPoiInfo) this.getItem(position);
            PoiHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.footer_feed_detail, null);
                viewHolder = new PoiHolder();
                viewHolder.headTitle = convertView.findViewById(R.id.head_title);
                viewHolder.aboutStore = convertView.findViewById(R.id.about_store);
                viewHolder.aboutStoreName = (TextView) convertView.findViewById(R.id.about_store_name);
                viewHolder.aboutStoreAddress = (TextView) convertView.findViewById(R.id.about_store_location);
                viewHolder.aboutStoreIcon = (MJUrlImageView) convertView.findViewById(R.id.about_store_icon);
                viewHolder.campainInfoHorizontalListView = (LinearLayout) convertView.findViewById(R.id.hlv_campain_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PoiHolder) convertView.getTag();
            }

            int realPo = position - (mListData == null ? 0 : mListData.size());
            // Only the first POI row shows the section heading.
            if (realPo == 0) {
                viewHolder.headTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headTitle.setVisibility(View.GONE);
            }


            // Hidden on every bind because a recycled row still holds the previous entry's badges.
            // It is shown and emptied again only when this entry has coupon tags.
            viewHolder.campainInfoHorizontalListView.setVisibility(View.GONE);
            if (info.attributes != null && info.attributes.quanBizTags != null && info.attributes.quanBizTags.size() > 0) {
                viewHolder.campainInfoHorizontalListView.setVisibility(View.VISIBLE);
                viewHolder.campainInfoHorizontalListView.removeAllViews();

                for (ShopListPoiInfo.QuanInfo childInfo : info.attributes.quanBizTags) {
                    View child = getQuanView(childInfo);
                    if (child != null) {
                        viewHolder.campainInfoHorizontalListView.addView(child);
                    }
                }
            }


            viewHolder.aboutStoreAddress.setText(info.address);
            // A null or empty logo URL falls back to the app icon, which also replaces a recycled
            // row's old logo.
            if (!TextUtils.isEmpty(info.logoUrl)) {
                viewHolder.aboutStoreIcon.setImageUrl(info.logoUrl);
            } else {
                viewHolder.aboutStoreIcon.setImageResource(R.drawable.ic_app_launcher);
            }
            viewHolder.aboutStoreName.setText(info.title);

            viewHolder.aboutStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 is a shop inside a mall: belong is sent as the mall id and id as the
                    // shop id. Type 2 is a mall whose own id is the mall id. Other types do
                    // nothing on tap. In both cases the tracking event is logged before the screen
                    // starts.
                    if (info.type == 1) {
                        Properties properties = new Properties();
                        properties.put("mallId", info.belong + "");
                        properties.put("shopId", info.id + "");
                        TBSUtil.ctrlClicked(mContext, "ShopEnter", properties);

                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("mall_id_key", info.belong);
                        intent.putExtra("shop_id_key", info.id);
                        intent.putExtra("shop_type", 3);
                        mContext.startActivity(intent);

                    } else if (info.type == 2) {
                        Properties properties = new Properties();
                        properties.put("mallId", info.id + "");
                        TBSUtil.ctrlClicked(mContext, "MallEnter", properties);

                        Intent intent = new Intent(mContext, MallHomeActivity.class);
                        intent.putExtra("mall_id_key", info.id);
                        intent.putExtra("shop_type", 2);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Views of one POI row, kept as the row's tag.
     */
    class PoiHolder {
        public View headTitle;
        public View aboutStore;
        public TextView aboutStoreName;
        public TextView aboutStoreAddress;
        public MJUrlImageView aboutStoreIcon;
        public LinearLayout campainInfoHorizontalListView;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.mCloseClickListener = listener;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.mReplyClickListener = listener;
    }


    public void setOnLogoClickListener(OnLogoClickListener listener) {
        this.mLogoClickListener = listener;
    }


    public void setOnNickNameClickListener(OnNickNameClickListener listener) {
        this.mNickNameClickListener = listener;
    }

    public interface OnCloseClickListener {
        void onClick(View v, int position);
    }

    public interface OnReplyClickListener {
        void onClick(View v, int position, long replyUserId, String replyUserNick);
    }


    public interface OnLogoClickListener {
        void onClick(View v, int position);
    }


    public interface OnNickNameClickListener {
        void onClick(View v, int position, UserInfo userInfo);
    }

    /**
     * Span for one nick inside the nick line. It carries the row position and the user the nick
     * belongs to, and it forwards taps to the nick-name listener if one is set at tap time.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        public int pos;
        public UserInfo userInfo;

        public Clickable(int position, UserInfo info) {
            pos = position;
            userInfo = info;
        }

        public void onClick(View v) {
            if (mNickNameClickListener != null) {
                mNickNameClickListener.onClick(v, pos, userInfo);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the nick in the fixed opaque color with components 249, 60 and 59, and without
            // the default link underline.
            ds.setARGB(255, 249, 60, 59);
            ds.setUnderlineText(false);
        }
    }

}
