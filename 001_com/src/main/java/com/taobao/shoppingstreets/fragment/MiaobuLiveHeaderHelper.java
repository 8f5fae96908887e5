/*
 * Builds and fills a list header for one mall: a banner area, an online-user count and a row of up
 * to seven user avatars. fragmentOnCreateView must run before refersh, because initView creates
 * the views that the request result is written into. requestHeader queries
 * QueryMiaoBuHeaderService with the current user id and mallId. A result with poiInfo redraws the
 * header and calls loadSuccess; an empty result or a failed response calls loadFail(0), and a
 * network error calls loadFail(2). Clicking the banner logs a click and opens its bannerMkUrl in
 * H5CommonActivity.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.QueryMiaoBuHeaderService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.TagRecycleView;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class MiaobuLiveHeaderHelper implements View.OnClickListener {

    public static final int TALENT_TYPE_NORMAL = 1;

    public BaseContainerFragment mFragment;
    public ScrollActivity mAct;
    /**
     * Only users of this type get a star badge on their avatar.
     */
    public static final int USER_TYPE_STAR = 2;

    public ViewGroup homeMallBgParent;
    public TextView playUserNumView;
    public View userNumberContent;
    public TextView mallNameView;
    public long mallId;
    public TagRecycleView tagRecycleView;
    /**
     * The request callback overwrites this even when the result is rejected, so it may hold a
     * model without poiInfo; the banner code and onClick check poiInfo again.
     */
    public QueryMiaoBuHeaderService.MiaoBuHeaderModel mallDetailResult;

    public LinearLayout mUserBoardLayout;
    public ImageView headImage;
    public View mHeaderView;

    public static final int REQUEST_FOR_RESULT_CODE_100 = 1000;
    /**
     * Talent type that gets the blue star; any other talent type gets the red one.
     */
    public static final int TALENT_TYPE_EMPLOYEES = 2;

    public HeadLoadCallBack headLoadCallBack;

    /**
     * The host activity is cast to ScrollActivity here, so a fragment hosted by any other activity
     * fails with ClassCastException; no views exist until fragmentOnCreateView.
     */
    public MiaobuLiveHeaderHelper(BaseContainerFragment fragment, HeadLoadCallBack callBack, long mallId) {
        this.mFragment = fragment;
        this.mAct = (ScrollActivity) mFragment.getActivity();
        this.mallId = mallId;
        this.headLoadCallBack = callBack;
    }


    private void initView() {

        // Inflated without a parent so the caller can add it as a list header later.
        mHeaderView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.miaobu_live_header, null);
        homeMallBgParent = (ViewGroup) mHeaderView.findViewById(R.id.home_mall_bg);
        homeMallBgParent.setOnClickListener(this);
        mUserBoardLayout = (LinearLayout) mHeaderView.findViewById(R.id.miaobu_user_board);
        mallNameView = (TextView) mHeaderView.findViewById(R.id.mall_name);
        userNumberContent = (View) mHeaderView.findViewById(R.id.user_number_content);
        // The online-count block starts hidden; setHeaderBannerView only ever makes it visible.
        userNumberContent.setVisibility(View.GONE);
        playUserNumView = (TextView) mHeaderView.findViewById(R.id.play_user_number);
        headImage = (ImageView) mHeaderView.findViewById(R.id.iv_head);
        tagRecycleView = (TagRecycleView) mHeaderView.findViewById(R.id.tag_view);
    }

    /**
     * 显示在线人数
     */
    private void setHeaderBannerView() {
        if (mallDetailResult == null || mallDetailResult.poiInfo == null) {
            return;
        }
        // A zero count leaves the block as it was; a count such as 1234 is shown as FormatUtil's
        // form of it followed by the "people browsing" suffix.
        if(mallDetailResult.onlineCount != 0){
        	userNumberContent.setVisibility(View.VISIBLE);
			playUserNumView.setVisibility(View.VISIBLE);
			playUserNumView.setText(FormatUtil.formatNumber(mallDetailResult.onlineCount) + "人正在逛");
        }
	}

	public View getView() {
        return this.mHeaderView;
    }

    /**
     * Starts a new header request each time it is called.
     */
    public void refersh() {
        requestHeader();
    }


    public void cancelRequest() {
    }

    public void fragmentOnCreateView() {
        initView();
    }

    public void fragmentOnDestroy() {
        cancelRequest();
    }

    public ViewGroup getHeaderViewScalePart() {
        return homeMallBgParent;
    }

    public TagRecycleView getTagView() {
        return tagRecycleView;
    }

    /**
     * 通用参数
     */
    private Properties getCommonPropertie() {
        // Base tracking properties holding mallId as a string; onClick adds the URL to them.
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        return properties;
    }

    public void setMallName(String mallName) {
        this.mallNameView.setText(mallName);
    }

    /**
     * A null model only shows a failure toast; otherwise the model is stored and the view redrawn.
     * requestHeader calls this only with a model whose poiInfo is set.
     */
    public void refreshGetDataSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel mallDetailResult) {

        if (mallDetailResult == null) {
            mAct.toast(mFragment.getString(R.string.mall_detail_get_list_data_failed));
        } else {
            this.mallDetailResult = mallDetailResult;
            refreshView(mallDetailResult.userList);
        }

    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    private void refreshView(ArrayList<UserInfo> userList) {
        // Draws only while the fragment reports itself usable, so a late response does not touch
        // its views.
        if (mFragment.isUseful()) {
            setHeaderBannerView();
            setPlayUserData(userList);

        }
    }

    private void setPlayUserData(ArrayList<UserInfo> list) {

        // A null or empty list keeps the previous avatars; otherwise the row is cleared and
        // refilled with the first min(7, size) users, e.g. 10 users give 7 avatars and 3 give 3.
        if (list != null && list.size() > 0) {
        	mUserBoardLayout.removeAllViews();
                for (int i = 0; (i < 7 && i < list.size()); i++) {
                	mUserBoardLayout.addView(getAvaterView(list.get(i)));
				}
        }
    }

    /**
     * 弹簧效果
     */
    private View emptyImageViewView() {
        View rowView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.l_service_tools_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        params.setMargins(0, 0, 0, 0);
        rowView.setLayoutParams(params);
        return rowView;
    }

    /**
     * 加载头像listview数据
     */
    private View getAvaterView(UserInfo user) {
        // A null user returns the inflated row without an image or badge.
        View rowView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_line_icon, null);

        if (user != null) {

            Holder holder = new Holder();
            holder.iconLogo = rowView.findViewById(R.id.line_icon_logo);
            holder.iconPhoto = (CircleImageView) rowView.findViewById(R.id.line_icon_photo);
            holder.iconStar = (ImageView) rowView.findViewById(R.id.line_icon_star);

            holder.iconPhoto.setImageUrl(user.logoUrl);

            // Star users get a blue or red badge by talent type; everyone else gets an INVISIBLE
            // badge, which still keeps its layout space.
            if (user.userType == USER_TYPE_STAR) {
                holder.iconStar.setVisibility(View.VISIBLE);
                if (user.talentType == TALENT_TYPE_EMPLOYEES) {
                    holder.iconStar.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    holder.iconStar.setImageResource(R.drawable.ic_talent_red);
                }
            } else {
                holder.iconStar.setVisibility(View.INVISIBLE);
            }
        }

        return rowView;
    }

    /**
     * 头像holder
     */
    public class Holder {
        public View iconLogo;
        public CircleImageView iconPhoto;
        public ImageView iconStar;
    }

    private String getString(int id) {

        return mFragment.getString(id);
    }

    private void startActivity(Class clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(mFragment.getActivity(), clazz);
        // Starts the activity from the fragment's current activity with the bundle as extras when
        // present.
        mFragment.getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Properties properties = getCommonPropertie();
        // Only the banner area is handled; clicks on any other view id do nothing.
        switch (id){
            case R.id.home_mall_bg:
                // With no model, no poiInfo or an empty banner URL, nothing is logged and nothing
                // opens.
                if (mallDetailResult == null || mallDetailResult.poiInfo == null) {
                    return;
                }

                MallListInfo.MallItemInfo mallItemInfo = mallDetailResult.poiInfo;
                String url = mallItemInfo.bannerMkUrl;
                if(TextUtils.isEmpty(url)) {
                    return;
                }

                // The URL is added to the mallId properties and logged as a "Header" click before
                // the page opens.
                properties.setProperty("url", "" + url);
                TBSUtil.ctrlClicked(mFragment, "Header", properties);
                Bundle bundle = new Bundle();
                bundle.putString("load_url_key", url);
                startActivity(H5CommonActivity.class, bundle, false);


                break;
        }
    }

    /**
     * requestHeader passes reason 0 for an empty result or a failed response, and 2 for a network
     * error.
     */
    public interface HeadLoadCallBack {

        /**
         * 头模块加载失败
         */
        public void loadFail(int reason);

        public void loadSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel mallDetailResult);
    }

    private void requestHeader() {
        // The failure callbacks below dismiss this progress dialog.
        mAct.showProgressDialog("");

        QueryMiaoBuHeaderService.queryHeader(PersonalModel.getInstance().getCurrentUserId(), mallId,
                new CallBack(null) {
                    @Override
                    public void callBack(ResponseParameter parameter) {
                        final QueryMiaoBuHeaderService.MiaoBuHeaderResponse response = (QueryMiaoBuHeaderService.MiaoBuHeaderResponse) parameter.getMtopBaseReturn().getData();
                        // A null response clears the stored model, so a failed reload also drops
                        // the previous result.
                        mallDetailResult = response == null ? null : response.model;
                        // Success needs both the model and its poiInfo; the header is redrawn
                        // before loadSuccess, so the callback sees the filled view.
                        if (mallDetailResult != null && mallDetailResult.poiInfo != null) {
                            refreshGetDataSuccess(mallDetailResult);
                            if (headLoadCallBack != null) {
                                headLoadCallBack.loadSuccess(mallDetailResult);
                            }
                        } else {
                            if (headLoadCallBack != null) {
                                headLoadCallBack.loadFail(0);
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn baseReturn) {
                        super.onResponseFailed(parameter, baseReturn);
                        mAct.dismissProgressDialog();

                        if (headLoadCallBack != null) {
                            headLoadCallBack.loadFail(0);
                        }

                    }

                    @Override
                    public void onNetWorkError(ResponseParameter parameter) {
                        super.onNetWorkError(parameter);
                        mAct.dismissProgressDialog();
                        if (headLoadCallBack != null) {
                            headLoadCallBack.loadFail(2);
                        }
                    }
                });
    }


}
