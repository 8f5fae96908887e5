/*
 * Binds one feed entry to a card view inflated from poi_guess_fresh_view. The card shows the
 * author's avatar, name and talent badge, a coupon or activity label, the content text, up to
 * three pictures with a "+N" overlay, an optional H5 link card, and like, comment and view counts.
 * initView looks up each child view once into the public fields, and bind fills them from a
 * FreshThingsInfo and stores the mall ID. Each optional section sets its visibility in both
 * branches, so a later bind call resets what an earlier one showed. Tapping the avatar opens the
 * author's home page, and tapping the comment button opens the feed detail through openItemDetail.
 */
package com.taobao.quatavio.view.guess;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.FangleDetailActivity;
import com.taobao.shoppingstreets.activity.HomePageActivity;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.MallPoiInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.photo.model.PictureDao;
import com.taobao.shoppingstreets.ui.view.RectMJUrlImageView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.FreshHelper;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.view.SimpleView;

import java.util.List;

public class GuessFreshView  extends SimpleView {
    public TextView feedContentText;
    public TextView couponTextView;

    public CircleImageView feedsOwnerIcon;
    public ImageView usertypeIcon;
    public TextView userNameText;
    public ViewGroup couponLayout;


    //picture layout
    public ViewGroup imageLayout;
    public RectMJUrlImageView image0;
    public RectMJUrlImageView image1;
    public RectMJUrlImageView image2;
    public TextView blackLayer;

    //h5 layout
    public ViewGroup h5Layout;
    public MJUrlImageView h5Image;
    public TextView h5Text;


    //bottom layout
    public View likeBtn;
    public View replyBtn;
    public View viewBtn;
    public TextView feedLikeCount;
    public TextView feedReplyCount;
    public TextView feedViewCount;
    public ImageView feedLikeIcon;


    /**
     * Mall ID from the latest bind call; openItemDetail reads it when a click happens, not when
     * the listener was created.
     */
    public long mallId;


    public GuessFreshView(Context context) {
        super(context, R.layout.poi_guess_fresh_view);
    }

    @Override
    public void initView(View view) {
        feedContentText = (TextView)view.findViewById(R.id.feeds_content);
        couponLayout = (ViewGroup)view.findViewById(R.id.lt_coupon);
        couponTextView = (TextView)view.findViewById(R.id.tv_coupon_text);
        imageLayout = (ViewGroup)view.findViewById(R.id.lt_image);
        image0 = (RectMJUrlImageView)view.findViewById(R.id.iv_image0);
        image1 = (RectMJUrlImageView)view.findViewById(R.id.iv_image1);
        image2 = (RectMJUrlImageView)view.findViewById(R.id.iv_image2);
        blackLayer = (TextView)view.findViewById(R.id.black_layer);

        h5Layout = (ViewGroup)view.findViewById(R.id.feed_lt_h5);
        h5Image =  (MJUrlImageView)view.findViewById(R.id.feed_iv_h5);
        h5Text = (TextView)view.findViewById(R.id.feed_tv_h5);

        feedsOwnerIcon = (CircleImageView)view.findViewById(R.id.feeds_owner_id);
        usertypeIcon = (ImageView)view.findViewById(R.id.user_type_icon);
        userNameText = (TextView)view.findViewById(R.id.feeds_owner_name);
        likeBtn = view.findViewById(R.id.feed_like_btn);
        replyBtn = view.findViewById(R.id.feed_comment_btn);
        viewBtn = view.findViewById(R.id.feed_view_btn);
        feedLikeCount = (TextView)view.findViewById(R.id.feed_common_like_num);
        feedReplyCount = (TextView)view.findViewById(R.id.feed_common_comment_num);
        feedViewCount = (TextView)view.findViewById(R.id.feed_view_num);
        feedLikeIcon = (ImageView)view.findViewById(R.id.feed_like_icon);
    }

    public void bind(long mall_id, final FreshThingsInfo info) {
        this.mallId = mall_id;
        // One listener serves several views and branches on the clicked view's ID. It captures
        // info, so it acts on the entry that was bound with it.
        View.OnClickListener clickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.feeds_owner_id) {
                    Intent t = new Intent();
                    t.setClass(v.getContext(), HomePageActivity.class);
                    // The author's numeric user ID is sent as a String extra.
                    t.putExtra("trans_user_id_key", String.valueOf(info.userDO.tbUserId));
                    v.getContext().startActivity(t);
                }else if(v.getId() == R.id.feed_comment_btn) {
                    openItemDetail(v, info);
                }else if(v.getId() == R.id.lt_comment) {
                    openItemDetail(v, info);
                }
            }
        };
        // A placeholder is set first. It stays when there is no user, is replaced when the user
        // has a logo URL, and is cleared when the user has none.
        feedsOwnerIcon.setImageResource(R.drawable.kakalib_capture_info);
        UserInfo userDO = info.userDO;
        if(userDO != null) {
            String logoUrl = userDO.logoUrl;
            if(logoUrl != null) {
                feedsOwnerIcon.setImageUrl(logoUrl);
            }else{
                feedsOwnerIcon.setImageDrawable(null);
            }
        }
        feedsOwnerIcon.setOnClickListener(clickListener);
        replyBtn.setOnClickListener(clickListener);

        // Missing user info counts as type 0, which hides the badge.
        int userType = userDO != null ? userDO.userType : 0;
        int talentType = userDO != null ? userDO.talentType : 0;
        // userType 2 shows the badge; talentType 2 picks the blue icon and any other value the red
        // one.
        if(userType == 2) {
            usertypeIcon.setVisibility(View.VISIBLE);
            if(talentType == 2) {
                usertypeIcon.setImageResource(R.drawable.ic_talent_blue);
            }else{
                usertypeIcon.setImageResource(R.drawable.ic_talent_red);
            }
        }else{
            usertypeIcon.setVisibility(View.GONE);
        }

        // Shows the talent title when it is non-empty and the nickname otherwise; with no user,
        // null clears the text.
        String name = userDO == null ? null : (TextUtils.isEmpty(userDO.talentTitle) ? userDO.tjNick : userDO.talentTitle);
        userNameText.setText(name);
        // promotions 0 shows the coupon label, 1 shows the activity label, and any other value
        // hides the label row.
        if(info.promotions == 0 || info.promotions == 1) {
            couponLayout.setVisibility(View.VISIBLE);
            if(info.promotions == 0) {
                couponTextView.setText(getContext().getResources().getText(R.string.fresh_list_coupon));
            }else{
                couponTextView.setText(getContext().getResources().getText(R.string.fresh_list_activity));
            }
        }else{
            couponLayout.setVisibility(View.GONE);
        }
        FreshHelper.setFreshContentTextWithTagImage(feedContentText, info, getContext());

        List<PictureDao> pictureDOs = info.pictureDOs;
        // At most three pictures are shown; a null or empty list hides the whole picture row.
        if(pictureDOs != null && pictureDOs.size()>0) {
            image0.setVisibility(View.VISIBLE);
            image0.needHolder();
            image0.setImageUrl(info.pictureDOs.get(0).picUrl);

            if(info.pictureDOs.size() > 3) {
                blackLayer.setVisibility(View.VISIBLE);
                // The overlay counts the pictures beyond the three shown, so 5 pictures gives
                // "+2".
                blackLayer.setText("+" + (info.pictureDOs.size() - 3));
                // image0 has no width until it is laid out, so a global layout listener waits for
                // the first positive width and then makes the overlay a square of that side.
                // isInit limits the resize to one run.
                image0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private boolean isInit = false;
                    @Override
                    public void onGlobalLayout() {
                        if (!isInit) {
                            int measuredWidth = image0.getWidth();
                            if (measuredWidth > 0) {
                                isInit = true;
                                // The listener is removed once the width is known so it does not run on
                                // every later layout pass.
                                image0.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                ViewGroup.LayoutParams lp = blackLayer.getLayoutParams();
                                lp.height = measuredWidth;
                                lp.width = measuredWidth;
                                blackLayer.setLayoutParams(lp);
                            }
                        }
                    }
                });
            }else{
                blackLayer.setVisibility(View.GONE);
            }

            if(info.pictureDOs.size() > 1) {
                image1.setVisibility(View.VISIBLE);
                image1.needHolder();
                image1.setImageUrl(info.pictureDOs.get(1).picUrl);
            }else{
                image1.setVisibility(View.GONE);
            }
            if(info.pictureDOs.size() > 2) {
                image2.setVisibility(View.VISIBLE);
                image2.needHolder();
                image2.setImageUrl(info.pictureDOs.get(2).picUrl);
            }else{
                image2.setVisibility(View.GONE);
            }
            imageLayout.setVisibility(View.VISIBLE);
        }else{
            imageLayout.setVisibility(View.GONE);
        }
        // freshType 1 marks an entry with a linked H5 page. Its picture and text are shown, and
        // the card is clickable only when linkedUrl is non-empty.
        if(info.freshType == 1) {
            h5Layout.setVisibility(View.VISIBLE);
            h5Image.needHolder();
            h5Image.setImageUrl(info.linkedPic);
            h5Text.setText(info.linkedText);
            if(!TextUtils.isEmpty(info.linkedUrl)) {
                h5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtil.startWithUrl(v.getContext(), info.linkedUrl);
                    }
                });
            }else{
                // Clearing the listener stops a card that earlier had a link from opening that
                // link for this entry.
                h5Layout.setOnClickListener(null);
            }
        }else{
            h5Layout.setVisibility(View.GONE);
        }

        if (info.isLike) {
            feedLikeIcon.setImageResource(R.drawable.like_feed_red);
        } else{
            feedLikeIcon.setImageResource(R.drawable.like_feed_gray);
        }

        // Concatenating with an empty string turns each count into a String, so setText shows the
        // number rather than reading it as a string resource ID.
        feedLikeCount.setText(""+info.likeCount);
        feedReplyCount.setText(""+info.commentCount);
        feedViewCount.setText(""+ info.viewCount);
    }

    /**
     * Opens the detail screen with the mall ID stored by bind, the feed ID and the author ID. The
     * shop ID is added only when the entry has POI info.
     */
    private void openItemDetail(View v, FreshThingsInfo info) {
        Intent i = new Intent(v.getContext(), FangleDetailActivity.class);
        i.putExtra("mall_id", mallId);
        MallPoiInfo poiInfo = info.poiInfo;
        if (poiInfo != null) {
            i.putExtra("shop_id", poiInfo.id);
        }
        i.putExtra("trans_feed_id", info.id);
        i.putExtra("trans_feed_user_id", info.tbUserId);
        v.getContext().startActivity(i);
    }
}
