/*
 * Renders a list of feed posts as list rows in two layouts: a picture-and-notice row for items
 * whose freshType is 2, and a full post row for all other items. getView picks the layout, reuses
 * a recycled row only when its tag holds the matching holder type, and then binds through
 * setImageItemHolder or setItemHolder. Bound rows wire clicks that open the detail, home page or
 * shop screens or a URL, and log each click through TBSUtil with mTarget as the tracking target.
 * Like and delete requests answer through Handlers that change the shared FreshThingsInfo or the
 * shared list, then refresh the row or the whole adapter. mallId, shopId, target, context and
 * currentTagId come from setters and are read at bind or click time, so set them before rows are
 * shown.
 */
package com.taobao.quatavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.FangleDetailActivity;
import com.taobao.shoppingstreets.activity.HomePageActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.quatavio.business.DeleteFeedBusiness;
import com.taobao.quatavio.business.LikeFeedBusiness;
import com.taobao.quatavio.business.datatype.CommentInfo;
import com.taobao.shoppingstreets.business.datatype.DeleteFeedParam;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.MallPoiInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.eventbus.CreateFreshCountChangedEvent;
import com.taobao.shoppingstreets.eventbus.FreshLikeEvent;
import com.taobao.quatavio.model.FreshAtModels;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.FastCopyTextView;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.LocalLinkMovement;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.FreshHelper;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.adapter.FreshPictureAdapter;

/**
 * The list passed to the constructor is kept by reference, so clear, add and the delete callback
 * change the caller's list directly.
 */
public class FreshListAdapter extends BaseAdapter {

    /**
     * Caps how many comment previews one row inflates. It is also the threshold on the item's
     * commentCount for showing the "more comments" text.
     */
    public static final int MAX_COMMENT_SIZE = 2;

    /**
     * Inflates both row layouts and each comment line, and is handed on to every
     * FreshPictureAdapter. Its context also supplies the screen width at construction.
     */
    public LayoutInflater mLayoutInflater;

    /**
     * Read when click intents and tracking properties are built, so a later setMallId affects
     * clicks on rows already shown. Picture adapters instead get the value that was current when
     * the row was bound.
     */
    public long mallId;

    /**
     * Used only in the UT data given to each row's picture adapter at bind time.
     */
    public long shopId;

    /**
     * Must not be null, because getCount and getView dereference it with no check.
     */
    public List<FreshThingsInfo> mListViewData;

    public boolean isShowUserLogo = true;
    public boolean isShowTopic = false;
    /**
     * Passed to FreshHelper.setFreshContentText on every post-row bind. It stays -1 until
     * setCurrentTagId is called.
     */
    public int currentTagId = -1;
    /**
     * Used only by the like callback to name the posting context in FreshLikeEvent. setItemHolder
     * and getCommentView use their own context parameter, not this field.
     */
    public Context context;
    /**
     * Fixed pixel height of the content area in picture rows. It is computed once in the
     * constructor, so later screen-width changes are not picked up.
     */
    public int imageItemHeight;
    /**
     * Multiplied by the screen width to get imageItemHeight. For example, a 1080 px wide screen
     * gives 1080 × 0.44266668 ≈ 478.08, which is truncated to 478.
     */
    public static final float IMAGE_ITEM_SCALE = 0.44266668F;

    /**
     * Null until setTarget is called. It is passed as the target of every TBSUtil.ctrlClicked call
     * and to the FreshHelper spans.
     */
    public Object mTarget;// 用此对象埋点

    /**
     * Delegates with isShowUserLogo set to true.
     */
    public FreshListAdapter(List<FreshThingsInfo> mListData, LayoutInflater mLayoutInflater) {
        this(mListData, mLayoutInflater, true);
    }

    public FreshListAdapter(List<FreshThingsInfo> mListData, LayoutInflater mLayoutInflater, boolean isshowUserLogo) {
        this.mListViewData = mListData;
        this.mLayoutInflater = mLayoutInflater;
        this.isShowUserLogo = isshowUserLogo;
        // Uses the inflater's context, so the inflater must be non-null when the adapter is built.
        imageItemHeight = (int) (UIUtils.getScreenWidth(mLayoutInflater.getContext()) * IMAGE_ITEM_SCALE);

    }

    /**
     * Sends a delete request for the feed and reacts through the Handler below. Only the branch
     * that shows the delete-success string changes any state; every other code shows a toast and
     * nothing more.
     */
    private void deleteItem(final View v, final FreshThingsInfo thingsInfo) {

        DeleteFeedParam param = new DeleteFeedParam();
        param.feedId = thingsInfo.id;

        // The no-argument Handler binds to the Looper of the calling thread, so this must run on a
        // thread that has one. Here that is the UI thread, because it is reached from a click.
        new DeleteFeedBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 80050:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_feed_success));
                        // Removes the first element equal to the item from the shared list.
                        // notifyDataSetChanged runs right after so the ListView does not keep a
                        // row for the removed position.
                        mListViewData.remove(thingsInfo);//删除相应的brweinfo
                        FreshListAdapter.this.notifyDataSetChanged();
                        // After the list is updated, the personal model's count is decremented and
                        // a CreateFreshCountChangedEvent with the feed id and tagId is posted on
                        // the default EventBus.
                        PersonalModel.getInstance().createFangleCountMinus();
                        EventBus.getDefault().post(new CreateFreshCountChangedEvent(thingsInfo.id,thingsInfo.tagId,true));
                        break;

                    case 80051:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_feed_failed));
                        break;

                    case 80054:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_rep_feed_success));
                        break;

                    case 80055:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_rep_feed_failed));
                        break;
                    case 80056:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_rep_feed_repetitive));
                        break;

                }
            }
        }, v.getContext()).doDeleteFeed(param);

    }

    /**
     * Sets the content height again on every bind, because recycled rows keep their old layout
     * params. A click listener is attached only when the item has an operationFeed.
     */
    private void setImageItemHolder(ImageItemHolder holder, FreshThingsInfo thingsInfo, Context context) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.conentLayout.getLayoutParams();
        params.height = imageItemHeight;
        holder.conentLayout.setLayoutParams(params);
        FreshThingsInfo.OperationFeed operationFeed = thingsInfo.operationFeed;
        if (operationFeed != null) {
            holder.content.setText(operationFeed.notice);
            // The text is made visible again on each bind because the image success listener set
            // in getView hides it. A recycled row would otherwise keep the text hidden from its
            // previous item.
            holder.content.setVisibility(View.VISIBLE);
            holder.image.setImageUrl(thingsInfo.operationFeed.picUrl);
            holder.conentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context here is the row view's context, passed in from getView, not the
                    // adapter's context field.
                    NavUtil.startWithUrl(context, thingsInfo.operationFeed.schema);
                    Properties properties = new Properties();
                    properties.put("mallId", mallId + "");
                    properties.put("title", thingsInfo.operationFeed.notice + "");
                    properties.put("title", thingsInfo.operationFeed.schema + "");
                    TBSUtil.ctrlClicked(getTarget(), "AdClick", properties);
                }
            });
        } else {
            // Clears any listener left over from the item this recycled row showed before.
            holder.conentLayout.setOnClickListener(null);
        }
    }

    /**
     * Binds one post row: user header, promotion badge, text, pictures, link card, address,
     * comment previews, counters and the pinned label. One clickListener is shared by all the
     * clickable parts and tells them apart by view id.
     */
    private void setItemHolder(ItemHolder holder, final FreshThingsInfo thingsInfo, final Context context) {
        // The ids it checks must match the views given this listener below: feedsOwnerIcon,
        // likeBtn, replyBtn, viewBtn, addresslayer and commentLayout.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.feeds_owner_id) {//点击用户信息
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), HomePageActivity.class);
                    intent.putExtra("trans_user_id_key", String.valueOf(thingsInfo.userDO.tbUserId));
                    v.getContext().startActivity(intent);

                    //ut统计
                    userTrackBtnClick(thingsInfo, "FreshNewsFeedOwner");
                } else if (v.getId() == R.id.feed_like_btn) {//点击喜欢按钮
                    // Tracking runs before likeItem, so its liked property is computed from isLike
                    // before the toggle. isLike false is logged as liked "true".
                    userTrackLikeClick(thingsInfo);
                    likeItem(v, thingsInfo);
                } else if (v.getId() == R.id.feed_comment_btn || v.getId() == R.id.feed_view_btn) {//点击评论按钮
                    // openItemDetail logs FreshNewsFeedEnter itself. A comment-button click
                    // therefore logs FreshNewsFeedEnter and then FreshNewsFeedComments, and both
                    // buttons open the detail screen with trans_to_comment true.
                    openItemDetail(v, thingsInfo, true);
                    if (v.getId() == R.id.feed_comment_btn) {
                        userTrackBtnClick(thingsInfo, "FreshNewsFeedComments");
                    } else if (v.getId() == R.id.feed_view_btn) {
                        userTrackBtnClick(thingsInfo, "FreshNewsFeedView");
                    } else {
                        userTrackBtnClick(thingsInfo, "FreshNewsFeedEnter");
                    }
                } else if (v.getId() == R.id.address_layer) {//点击地址栏
                    Intent dynamicIntent = new Intent(v.getContext(), ShopDetailActivity.class);
                    // addresslayer gets this listener only when poiInfo is non-null and has a
                    // name, so poiInfo is set whenever this branch runs.
                    dynamicIntent.putExtra("shop_id_key", thingsInfo.poiInfo.id);
                    v.getContext().startActivity(dynamicIntent);

                    // ut统计
                    userTrackBtnClick(thingsInfo, "FreshNewsFeedShopEnter");
                } else if (v.getId() == R.id.lt_comment) {//点击评论区
                    // The comment area opens the detail screen; its only tracking is the
                    // FreshNewsFeedEnter logged inside openItemDetail.
                    openItemDetail(v, thingsInfo, true);
                }
            }
        };

        // Made visible on every bind; no code in this adapter hides it.
        holder.userInfoLayer.setVisibility(View.VISIBLE);

        //用户信息展示
        holder.feedsOwnerIcon.setImageResource(R.drawable.kakalib_capture_info);
        // The default drawable is set first and then replaced by the logo URL when one exists.
        if (thingsInfo.userDO != null && !TextUtils.isEmpty(thingsInfo.userDO.logoUrl)) {
            holder.feedsOwnerIcon.setImageUrl(thingsInfo.userDO.logoUrl);
        } else {
            holder.feedsOwnerIcon.setImageResource(R.drawable.kakalib_capture_info);
        }
        holder.feedsOwnerIcon.setOnClickListener(clickListener);


        UserInfo userInfo = thingsInfo.userDO;
        int userType = userInfo.userType;
        int talentType = userInfo.talentType;
        // A badge shows only for userType 2: blue when talentType is also 2, red for any other
        // talentType. Other user types hide the badge.
        if (userType == 2) {
            holder.usertypeIcon.setVisibility(View.VISIBLE);
            if (talentType == 2) {
                holder.usertypeIcon.setImageResource(R.drawable.ic_talent_blue);
            } else {
                holder.usertypeIcon.setImageResource(R.drawable.ic_talent_red);
            }
        } else {
            holder.usertypeIcon.setVisibility(View.GONE);
        }

        String userName = "";
        String desctription = "";

        // With no talentTitle, the nick is the name and `when` is the description. With a title,
        // the title is the name and the description is the nick plus " | " + when, or the nick
        // alone when `when` is null. For example, nick "abc" and when "3h" give "abc | 3h".
        if (TextUtils.isEmpty(thingsInfo.userDO.talentTitle)) {
            userName = thingsInfo.userDO.tjNick;
            desctription = thingsInfo.when;
        } else {
            userName = thingsInfo.userDO.talentTitle;
            desctription = thingsInfo.userDO.tjNick + (thingsInfo.when == null ? "" : " | " + thingsInfo.when);
        }

        holder.userNameText.setText(userName);
        holder.userDescriptrionText.setText(desctription);
        // promotions 0 shows the coupon text, 1 shows the activity text, and any other value hides
        // the coupon area.
        int topicId = thingsInfo.promotions;
        if (topicId == 0 || topicId == 1) {
            holder.couponLayout.setVisibility(View.VISIBLE);
            if (thingsInfo.promotions == 0) {
                holder.couponTextView.setText(context.getResources().getText(R.string.fresh_list_coupon));
            } else {
                holder.couponTextView.setText(context.getResources().getText(R.string.fresh_list_activity));
            }
        } else {
            holder.couponLayout.setVisibility(View.GONE);
        }

        //内容设置
        FreshHelper.setFreshContentText(holder.feedContentText, thingsInfo, currentTagId, getTarget());

        //图片放置
        if (thingsInfo.pictureDOs != null && thingsInfo.pictureDOs.size() > 0) {
            // A grid keeps its FreshPictureAdapter across recycling. The adapter is created once
            // with the first item's pictures and refreshed with updateData after that. The blank
            // listener and UT data are set again on each bind so they refer to the current item.
            FreshPictureAdapter pictureAdapter = (FreshPictureAdapter) holder.pictures.getAdapter();
            if (pictureAdapter == null) {
                pictureAdapter = new FreshPictureAdapter(holder.pictures, thingsInfo.pictureDOs, mLayoutInflater);
                holder.pictures.setAdapter(pictureAdapter);
            } else {
                pictureAdapter.updateData(thingsInfo.pictureDOs);
            }
            pictureAdapter.setBlankListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // This checks the context parameter, which shadows the field of the same name.
                    if (context != null) {

                        Intent dynamicIntent = new Intent(context, FangleDetailActivity.class);
                        dynamicIntent.putExtra("mall_id", mallId);
                        if (thingsInfo.poiInfo != null) {
                            dynamicIntent.putExtra("shop_id", thingsInfo.poiInfo.id);
                        }
                        dynamicIntent.putExtra("trans_feed_id", thingsInfo.id);
                        // Passes the item's own tbUserId, not userDO.tbUserId.
                        dynamicIntent.putExtra("trans_feed_user_id", thingsInfo.tbUserId);

                        userTrackBtnClick(thingsInfo, "FreshNewsFeedEnter");
                        context.startActivity(dynamicIntent);
                    }
                }
            });
            pictureAdapter.setContext(context);
            // mallId and shopId are copied at bind time. A later setMallId reaches these pictures
            // only after the row is bound again.
            pictureAdapter.setUTData(mallId, thingsInfo.id, thingsInfo.tagId, thingsInfo.topic, shopId);
            holder.pictures.setVisibility(View.VISIBLE);
        } else {
            holder.pictures.setVisibility(View.GONE);
        }

        //H5显示
        if (thingsInfo.freshType == 1) {
            holder.h5Layout.setVisibility(View.VISIBLE);
            holder.h5Image.needHolder();
            holder.h5Image.setImageUrl(thingsInfo.linkedPic);
            holder.h5Text.setText(thingsInfo.linkedText);
            if (!TextUtils.isEmpty(thingsInfo.linkedUrl)) {
                holder.h5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtil.startWithUrl(v.getContext(), thingsInfo.linkedUrl);
                    }
                });

            } else {
                holder.h5Layout.setOnClickListener(null);
            }
        } else {
            holder.h5Layout.setVisibility(View.GONE);
        }

        //地址栏显示
        boolean showAddress = (thingsInfo.poiInfo != null) && !TextUtils.isEmpty(thingsInfo.poiInfo.name);
        if (showAddress) {
            holder.addresslayer.setVisibility(View.VISIBLE);
            if (thingsInfo.poiInfo != null) {
                holder.addresslayer.setOnClickListener(clickListener);
                if (thingsInfo.poiInfo.address == null) {
                    holder.addressText.setText(thingsInfo.poiInfo.name);

                } else {
                    holder.addressText.setText(thingsInfo.poiInfo.name + " " + thingsInfo.poiInfo.address);
                }

            } else {
                holder.addressText.setVisibility(View.INVISIBLE);
                holder.addressText.setOnClickListener(null);
            }

        } else {
            holder.addresslayer.setVisibility(View.GONE);
        }


        //评论显示
        List<CommentInfo> commentsList = thingsInfo.commentDOs;
        // The "more" text follows the item's commentCount, not the size of the list. For example,
        // commentCount 5 with 3 comments in the list shows 2 previews plus the more text.
        if (commentsList != null && commentsList.size() > 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setOnClickListener(clickListener);
            if (thingsInfo.commentCount > MAX_COMMENT_SIZE) {
                holder.commentMoreText.setVisibility(View.VISIBLE);
            } else {
                holder.commentMoreText.setVisibility(View.GONE);

            }
            // A recycled row still holds the previous item's comment views, so they are removed
            // before new ones are added.
            holder.commentContenLayout.removeAllViews();

            // Shows at most MAX_COMMENT_SIZE comments. With a single comment, commentSize is 1 and
            // index 0 is passed isLast = true, which hides its trailing blank view. Null entries
            // are skipped.
            int commentSize = MAX_COMMENT_SIZE < commentsList.size() ? MAX_COMMENT_SIZE : commentsList.size();
            for (int i = 0; i < commentSize; i++) {
                CommentInfo info = commentsList.get(i);
                if (info != null) {
                    View commentView = getCommentView(context, info, i == commentSize - 1, thingsInfo);
                    holder.commentContenLayout.addView(commentView);
                }

            }
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }


        // The tag lets the like callback check whether this button still shows the same item after
        // the row has been recycled.
        holder.likeBtn.setTag(thingsInfo);
        holder.likeBtn.setOnClickListener(clickListener);
        holder.replyBtn.setOnClickListener(clickListener);
        holder.viewBtn.setOnClickListener(clickListener);

        if (thingsInfo.isLike) {
            holder.feedLikeIcon.setImageResource(R.drawable.like_feed_red);
        } else {
            holder.feedLikeIcon.setImageResource(R.drawable.like_feed_gray);
        }
        holder.feedLikeCount.setText("" + thingsInfo.likeCount);
        holder.feedReplyCount.setText("" + thingsInfo.commentCount);
        holder.feedViewCount.setText("" + thingsInfo.viewCount);
        // The pinned label appears only when the item is marked top and has a non-empty topLabel.
        if (thingsInfo.top && !TextUtils.isEmpty(thingsInfo.topLabel)) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.topText.setText(thingsInfo.topLabel);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the detail screen without logging a click and without the trans_to_comment extra.
     */
    private void openItemDetail(View view, FreshThingsInfo info) {
        Intent dynamicIntent = new Intent(view.getContext(), FangleDetailActivity.class);
        dynamicIntent.putExtra("mall_id", mallId);
        if (info.poiInfo != null) {
            dynamicIntent.putExtra("shop_id", info.poiInfo.id);
        }
        dynamicIntent.putExtra("trans_feed_id", info.id);
        dynamicIntent.putExtra("trans_feed_user_id", info.tbUserId);
        view.getContext().startActivity(dynamicIntent);
    }

    /**
     * Logs FreshNewsFeedEnter before starting the detail screen. transToComment is sent as the
     * trans_to_comment extra.
     */
    private void openItemDetail(View view, FreshThingsInfo info, boolean transToComment) {
        userTrackBtnClick(info, "FreshNewsFeedEnter");
        Intent dynamicIntent = new Intent(view.getContext(), FangleDetailActivity.class);
        dynamicIntent.putExtra("mall_id", mallId);
        if (info.poiInfo != null) {
            dynamicIntent.putExtra("shop_id", info.poiInfo.id);
        }
        dynamicIntent.putExtra("trans_to_comment", transToComment);
        dynamicIntent.putExtra("trans_feed_id", info.id);
        dynamicIntent.putExtra("trans_feed_user_id", info.tbUserId);
        view.getContext().startActivity(dynamicIntent);
    }

    
    /**
     * Buttons are added in the order cancel, then confirm. Only a listener callback with id 1
     * calls deleteItem.
     */
    private void showDeleteConfirm(final View v, final FreshThingsInfo thingsInfo, String text) {

        NoticeDialog dialog = new NoticeDialog(v.getContext(), new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int id) {
                if (id == 1) {
                    deleteItem(v, thingsInfo);
                }

            }
        });
        dialog.setNoticeText(text);
        dialog.addNoticeButton(v.getContext().getResources().getString(R.string.default_cancel));
        dialog.addNoticeButton(v.getContext().getResources().getString(R.string.default_confirm));
        dialog.show();

    }

    /**
     * Sends a like or unlike request for the current user, choosing 0 when the item is already
     * liked and 1 otherwise. The callback reads isLike again when the response arrives and flips
     * it on success. For example, isLike false with likeCount 9 sends 1, and on success the item
     * becomes liked with a count of 10.
     */
    private void likeItem(final View v, final FreshThingsInfo thingsInfo) {

        final LikeFeedBusiness business = new LikeFeedBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                boolean origLike = thingsInfo.isLike;
                switch (msg.what) {
                    case 80030://成功like
                        thingsInfo.isLike = !origLike;
                        thingsInfo.likeCount = origLike ? thingsInfo.likeCount - 1 : thingsInfo.likeCount + 1;
                        // v is the like button. The identity check skips the view update when the
                        // recycled row now shows another item; the changed data then appears on
                        // the next bind. findViewById searches only v's descendants, so the count
                        // text and the icon must sit inside the like button.
                        if ((FreshThingsInfo) v.getTag() == thingsInfo) {
                            TextView likeCountText = (TextView) v.findViewById(R.id.feed_common_like_num);
                            likeCountText.setText("" + thingsInfo.likeCount);
                            if (origLike) {
                                ((ImageView) v.findViewById(R.id.feed_like_icon)).setImageResource(R.drawable.like_feed_gray);
                            } else {
                                ((ImageView) v.findViewById(R.id.feed_like_icon)).setImageResource(R.drawable.like_feed_red);
                                // Posted only when an item becomes liked, not when it is unliked,
                                // and only after setContext has supplied a non-null context.
                                FreshLikeEvent event = new FreshLikeEvent();
                                if(context != null){
                                    event.contextName = context.getClass().getName();
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }

                        break;
                    // This code and the next show the same failure string. The string is chosen
                    // from the like state before the request: the remove-like text when the item
                    // was liked, the add-like text otherwise.
                    case 80031:
                        if (origLike) {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_like_failed));
                        } else {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_add_like_failed));
                        }
                        break;
                    case 80032:
                        if (origLike) {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_like_failed));
                        } else {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_add_like_failed));
                        }
                        break;
                    // Shows the "deleted" variant of the like message, again chosen by the like
                    // state before the request.
                    case 80033:
                        if (origLike) {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_like_deleted));
                        } else {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_add_like_deleted));
                        }
                        break;
                }
            }
        }, v.getContext());

        business.doLikeFeed(PersonalModel.getInstance().getCurrentUserId(),
                thingsInfo.id, thingsInfo.isLike ? 0L : 1L, Long.valueOf(thingsInfo.userDO.tbUserId));

    }

    /**
     * Builds one comment line as a freshly inflated view. A formatted prefix naming the commenter,
     * and the replied-to user when it is a reply, is followed by the comment body. Mentions found
     * from atInfo become bold, highlighted and clickable.
     */
    private View getCommentView(Context context, CommentInfo commentInfo, boolean isLast, final FreshThingsInfo thingsInfo) {

        View commentView = mLayoutInflater.inflate(R.layout.item_mall_fresh_comment, null);

        final FastCopyTextView commentText = (FastCopyTextView) commentView.findViewById(R.id.tv_comment_content);
        View blankView = commentView.findViewById(R.id.blank_view);
        String tjNick = null;
        String toNick = null;

        // A nick stays null when the user or nick is missing. String formatting then writes the
        // text "null" in its place.
        if (commentInfo.tjUserDO != null && !TextUtils.isEmpty(commentInfo.tjUserDO.tjNick)) {
            tjNick = commentInfo.tjUserDO.tjNick;
        }
        if (commentInfo.toUserDO != null && !TextUtils.isEmpty(commentInfo.toUserDO.tjNick)) {
            toNick = commentInfo.toUserDO.tjNick;
        }

        final String comment = commentInfo.comment;

        String tempStr;
        // Non-reply comments use the one-argument format with tjNick. Replies use the two-argument
        // format with tjNick and toNick.
        if (!commentInfo.commentReply) {
            tempStr = context.getResources().getString(R.string.fresh_comment_reply_1, tjNick);
        } else {
            tempStr = context.getResources().getString(R.string.fresh_comment_reply_2, tjNick, toNick);
        }

        String fullStr = tempStr + comment;
        int reply_color = context.getResources().getColor(R.color.parking_textlight_color);
        int comment_color = context.getResources().getColor(R.color.E);

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(reply_color);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(comment_color);
        SpannableString spannableString = new SpannableString(fullStr);
        // The prefix and the body get separate colors. For example, a 5-character prefix and a
        // 10-character comment get spans [0,5) and [5,15).
        spannableString.setSpan(foregroundColorSpan1, 0, tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, tempStr.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String atInfo = commentInfo.atInfo;
        if (!TextUtils.isEmpty(atInfo)) {
            //解析

            FreshAtModels atModels = FreshHelper.getModelsFromText(atInfo);
            if (atModels != null) {
                // Positions are found in fullStr, so each range already includes the prefix
                // offset. range[0] is the span start and range[1] is the span end.
                Map<int[], FreshAtModels.Model> data = FreshHelper.getPositionOfText(fullStr, atModels);
                if (data.size() > 0) {
                    for (Map.Entry<int[], FreshAtModels.Model> entry : data.entrySet()) {
                        int[] range = entry.getKey();
                        FreshAtModels.Model model = entry.getValue();
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置粗体
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fresh_topic_highlt_color)), range[0], range[1],
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The link movement method is set only when at least one mention span
                        // exists. Each comment view is newly inflated, so there is no earlier
                        // movement method to clear.
                        commentText.setMovementMethod(LocalLinkMovement.getInstance());
                        spannableString.setSpan(new FreshHelper.AtSpanClick(context, model, thingsInfo, getTarget()), range[0], range[1],
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }

        }


        // A plain click anywhere on the text opens the item's detail screen through
        // FreshHelper.DetailClcikSpan, used here as an OnClickListener.
        commentText.setOnClickListener(new FreshHelper.DetailClcikSpan(context, thingsInfo, getTarget(),true));
        if (isLast) {
            blankView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(View.VISIBLE);
        }
        commentText.setText(spannableString);

        // Copying returns the raw comment body, without the nick prefix.
        commentText.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {

            @Override
            public String getText(View v) {
                return comment;
            }
        });


        return commentView;
    }


    @Override
    public int getCount() {

        return this.mListViewData.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        FreshThingsInfo thingsInfo = mListViewData.get(position);
        boolean imageItem = thingsInfo.freshType == 2;
        if (convertView == null
                || convertView.getTag() == null
                || (imageItem && !(convertView.getTag() instanceof ImageItemHolder))
                || (!imageItem && !(convertView.getTag() instanceof ItemHolder))) {
            if (imageItem) {
                convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_image_item, parent, false);
                final ImageItemHolder holder = new ImageItemHolder();
                convertView.setTag(holder);
                holder.conentLayout = (ViewGroup) convertView.findViewById(R.id.lt_content);
                holder.image = (MJUrlImageView) convertView.findViewById(R.id.iv_image);
                // The listener is registered once per inflated row and hides the overlay text
                // whenever an image finishes loading. setImageItemHolder shows the text again on
                // the next bind.
                holder.image.succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        holder.content.setVisibility(View.GONE);
                        return false;
                    }
                });
                // The listener reads holder.content only when it fires, so assigning content after
                // registering the listener still works.
                holder.content = (TextView) convertView.findViewById(R.id.tv_text);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_list_item, parent, false);
                ItemHolder holder = new ItemHolder();
                convertView.setTag(holder);
                holder.itemView = convertView;
                //用户信息层
                holder.userInfoLayer = convertView.findViewById(R.id.userInfo_layer);

                //用户logo头像
                holder.feedsOwnerIcon = (CircleImageView) holder.userInfoLayer.findViewById(R.id.feeds_owner_id);
                // Falls back to the default avatar when the logo URL fails to load.
                holder.feedsOwnerIcon.setErrorResId(R.drawable.kakalib_capture_info);

                holder.usertypeIcon = (ImageView) holder.userInfoLayer.findViewById(R.id.user_type_icon);

                //用户名字
                holder.userNameText = (TextView) holder.userInfoLayer.findViewById(R.id.feeds_owner_name);

                //用户描述，人气等
                holder.userDescriptrionText = (TextView) holder.userInfoLayer.findViewById(R.id.feeds_owner_descriptrion);

                //内容
                holder.feedContentText = (TextView) convertView.findViewById(R.id.feeds_content);

                //图集
                holder.pictures = (InsideGridView) convertView.findViewById(R.id.feeds_grid);

                //地址
                holder.addresslayer = convertView.findViewById(R.id.address_layer);
                holder.addressText = (TextView) holder.addresslayer.findViewById(R.id.feeds_address);

                //喜欢按钮
                holder.likeBtn = convertView.findViewById(R.id.feed_like_btn);

                //回复按钮
                holder.replyBtn = convertView.findViewById(R.id.feed_comment_btn);

                //浏览按钮
                holder.viewBtn = convertView.findViewById(R.id.feed_view_btn);

                //喜欢icon
                holder.feedLikeIcon = (ImageView) convertView.findViewById(R.id.feed_like_icon);

                //喜欢数量
                holder.feedLikeCount = (TextView) convertView.findViewById(R.id.feed_common_like_num);

                //回复icon
                holder.feedReplyIcon = (ImageView) convertView.findViewById(R.id.feed_comment_icon);

                //回复数量
                holder.feedReplyCount = (TextView) convertView.findViewById(R.id.feed_common_comment_num);

                //浏览数量
                holder.feedViewCount = (TextView) convertView.findViewById(R.id.feed_view_num);

                //h5
                holder.h5Layout = (ViewGroup) convertView.findViewById(R.id.feed_lt_h5);
                holder.h5Image = (MJUrlImageView) convertView.findViewById(R.id.feed_iv_h5);
                holder.h5Text = (TextView) convertView.findViewById(R.id.feed_tv_h5);

                //评论
                holder.commentLayout = convertView.findViewById(R.id.lt_comment);
                holder.commentContenLayout = (LinearLayout) convertView.findViewById(R.id.lt_comment_content);
                holder.commentMoreText = (TextView) convertView.findViewById(R.id.tv_comment_more);

                //置顶
                holder.topView = convertView.findViewById(R.id.iv_top);
                holder.topText = (TextView) convertView.findViewById(R.id.tv_top_text);

                //抵用露出入口
                holder.couponLayout = (ViewGroup) convertView.findViewById(R.id.lt_coupon);
                holder.couponTextView = (TextView) convertView.findViewById(R.id.tv_coupon_text);
            }
        }

        // Binding runs on every call, whether the row was just inflated or reused, so each bind
        // method must reset everything a previous item could have changed.
        if (imageItem) {
            setImageItemHolder((ImageItemHolder) convertView.getTag(), thingsInfo, convertView.getContext());
        } else {
            setItemHolder((ItemHolder) convertView.getTag(), thingsInfo, convertView.getContext());
        }
        return convertView;
    }

    /**
     * Holds view references found once per inflated post row and stored as that row's tag, so
     * rebinding does not repeat the findViewById lookups.
     */
    static class ItemHolder {
        public LinearLayout commentContenLayout;
        public TextView h5Text;
        public MJUrlImageView h5Image;
        public ViewGroup h5Layout;
        public TextView topText;
        public View topView;
        public TextView couponTextView;
        public ViewGroup couponLayout;
        public View itemView;

        //用户信息层
        public View userInfoLayer;

        //用户头像
        public CircleImageView feedsOwnerIcon;

        public ImageView usertypeIcon;

        //用户名字
        public TextView userNameText;

        //用户描述信息
        public TextView userDescriptrionText;

        //内容
        public TextView feedContentText;

        //图集
        public InsideGridView pictures;

        //地址栏
        public View addresslayer;

        //地址
        public TextView addressText;

        //喜欢按钮
        public View likeBtn;

        //回复按钮
        public View replyBtn;

        //浏览按钮
        public View viewBtn;


        //喜欢icon
        public ImageView feedLikeIcon;

        //喜欢数量
        public TextView feedLikeCount;

        //回复icon
        public ImageView feedReplyIcon;

        //回复数量
        public TextView feedReplyCount;

        //浏览数量
        public TextView feedViewCount;


        //评论区域
        public View commentLayout;

        //多条评论提示
        public TextView commentMoreText;

    }

    /**
     * Tag of a picture row. getView tells it apart from ItemHolder with instanceof.
     */
    static class ImageItemHolder {
        public TextView content;
        public ViewGroup conentLayout;
        public MJUrlImageView image;
    }

    /**
     * Empties the shared list without notifying the ListView. The caller must call
     * notifyDataSetChanged afterwards.
     */
    public void clear() {
        this.mListViewData.clear();
    }

    /**
     * Appends to the shared list without notifying. As with clear, notifyDataSetChanged must
     * follow.
     */
    public void add(FreshThingsInfo info) {
        this.mListViewData.add(info);
    }

    /**
     * Returns the same count as getCount.
     */
    public int size() {
        return this.mListViewData.size();
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;

    }

    /**
     * Logs a control click with the mall, feed and topic ids. shopId and feedOwner are added only
     * when poiInfo and userDO exist. String concatenation turns a null topic into the text "null".
     */
    private void userTrackBtnClick(FreshThingsInfo info, String controlName) {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        if (info.poiInfo != null) {
            properties.put("shopId", info.poiInfo.id + "");
        }

        properties.put("feedId", info.id + "");
        if (info.userDO != null) {
            properties.put("feedOwner", info.userDO.tbUserId + "");
        }
        properties.put("topicId", info.tagId + "");
        properties.put("topicName", info.topic + "");
        TBSUtil.ctrlClicked(getTarget(), controlName, properties);
    }

    /**
     * The liked property records the state the click moves to: a currently liked item logs
     * "false".
     */
    private void userTrackLikeClick(FreshThingsInfo info) {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        if (info.poiInfo != null) {
            properties.put("shopId", info.poiInfo.id + "");
        }

        properties.put("feedId", info.id + "");
        if (info.userDO != null) {
            properties.put("feedOwner", info.userDO.tbUserId + "");
        }
        properties.put("liked", info.isLike ? "false" : "true");
        properties.put("topicId", info.tagId + "");
        properties.put("topicName", info.topic + "");
        TBSUtil.ctrlClicked(getTarget(), "FreshNewsFeedLike", properties);
    }

    /**
     * Only the like callback reads this field, to fill FreshLikeEvent.contextName. Without it, no
     * like event is posted.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Object getTarget() {
        return mTarget;
    }

    public void setTarget(Object target) {
        this.mTarget = target;
    }

    /**
     * Takes effect for rows bound after the call, because the value is read during setItemHolder.
     */
    public void setCurrentTagId(int currentTagId) {
        this.currentTagId = currentTagId;
    }

    public void setIsShowTopic(boolean isShowTopic) {
        this.isShowTopic = isShowTopic;
    }

    /**
     * Only rows bound after this call hand the new shop id to their picture adapters.
     */
    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
