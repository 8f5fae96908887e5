/*
 * Builds a header view for a fragment, requests header data for the current user and mall id
 * through QueryMiaoBuHeaderService, and shows the online count and up to seven user avatars. The
 * host fragment must call fragmentOnCreateView first, because every view field is set only in
 * initView. After that, refersh starts a request. Its callback stores the result in
 * mallDetailResult, refreshes the views and reports success or an error code through
 * HeadLoadCallBack. The banner click handler reads that same shared result to open its bannerMkUrl
 * in an H5 page.
 */
package com.taobao.quatavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.QueryMiaoBuHeaderService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.TagRecycleView;

import java.util.ArrayList;
import java.util.Properties;

public class MiaobuLiveHeaderHelper implements View.OnClickListener {
    public static final int REQUEST_FOR_RESULT_CODE_100 = 1000;
    private static final int USER_TYPE_STAR = 2;
    private static final int TALENT_TYPE_NORMAL = 1;
    private static final int TALENT_TYPE_EMPLOYEES = 2;
    private LinearLayout mUserBoardLayout;
    private BaseContainerFragment mFragment;
    private ScrollActivity mAct;
    private TextView mallNameView;
    private TextView playUserNumView;
    private ImageView headImage;
    private View userNumberContent;
    private View mHeaderView;
    private long mallId;
    private TagRecycleView tagRecycleView;
    private ViewGroup homeMallBgParent;
    /**
     * Last header model. It is written by each request callback, including with null when the
     * response has no data. It is read by onClick and setHeaderBannerView, so after an empty
     * response a banner tap does nothing.
     */
    private QueryMiaoBuHeaderService.MiaoBuHeaderModel mallDetailResult;

    private HeadLoadCallBack headLoadCallBack;

    public MiaobuLiveHeaderHelper(BaseContainerFragment baseContainerFragment, HeadLoadCallBack headLoadCallBack, long mallId1) {
        mFragment = baseContainerFragment;
        // The cast requires the fragment to be attached to a ScrollActivity when the helper is
        // built. Toasts and progress dialogs go through this activity.
        mAct = (ScrollActivity) baseContainerFragment.getActivity();
        mallId = mallId1;
        this.headLoadCallBack = headLoadCallBack;
    }

    /**
     * Changing the id affects only later requests and click-tracking properties. The header
     * already shown is not reloaded.
     */
    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public View getView() {
        return mHeaderView;
    }

    public ViewGroup getHeaderViewScalePart() {
        return homeMallBgParent;
    }

    public void fragmentOnCreateView() {
        initView();
    }

    public void fragmentOnDestroy() {
        cancelRequest();
    }

    /**
     * A null model only toasts the load-failure string and leaves the current views and
     * mallDetailResult unchanged.
     */
    public void refreshGetDataSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel data) {
        if (data == null) {
            mAct.toast(getString(R.string.mall_detail_get_list_data_failed));
        } else {
            this.mallDetailResult = data;
            refreshView(data.userList);
        }
    }

    /**
     * Throws if called before fragmentOnCreateView, because mallNameView is still null then.
     */
    public void setMallName(String mallName) {
        mallNameView.setText(mallName);
    }

    public void refersh() {
        requestHeader();
    }

    public void cancelRequest() {
    }

    @Override
    public void onClick(View v) {
        // Only the banner container has this helper as its click listener, so only its id is
        // handled.
        int i = v.getId();
        Properties utPropertie = getCommonPropertie();
        if (i == R.id.home_mall_bg) {
            if (mallDetailResult != null && mallDetailResult.poiInfo != null) {
                String url = mallDetailResult.poiInfo.bannerMkUrl;
                // A missing or empty banner URL means the tap is neither tracked nor opened.
                if (!TextUtils.isEmpty(url)) {
                    utPropertie.put("url", "" + url);
                    TBSUtil.ctrlClicked(mFragment, "Header", utPropertie);
                    Bundle bundle = new Bundle();
                    // The H5 page reads its target from the "load_url_key" extra. The same URL is
                    // also added to the tracking properties alongside the mall id.
                    bundle.putString("load_url_key", url);
                    startActivity(H5CommonActivity.class, bundle, false);
                }
            }
        }
    }

    private void requestHeader() {
        mAct.showProgressDialog("");
        // A progress dialog is shown before the request. The failure and network-error callbacks
        // dismiss it.
        QueryMiaoBuHeaderService.queryHeader(PersonalModel.getInstance().getCurrentUserId(), mallId, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                // The response data is cast to MiaoBuHeaderResponse, and its model replaces
                // mallDetailResult even when it is null.
                QueryMiaoBuHeaderService.MiaoBuHeaderResponse data = (QueryMiaoBuHeaderService.MiaoBuHeaderResponse) responseParameter.getMtopBaseReturn().getData();
                mallDetailResult = data == null ? null : data.model;
                // A model without poiInfo counts as a failure with code 0, the same code used for
                // a failed response. Network errors report 2.
                if (null != mallDetailResult && null != mallDetailResult.poiInfo) {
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
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                mAct.dismissProgressDialog();

                if (headLoadCallBack != null) {
                    headLoadCallBack.loadFail(0);
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                mAct.dismissProgressDialog();

                if (headLoadCallBack != null) {
                    headLoadCallBack.loadFail(2);
                }
            }
        });
    }

    private void initView() {
        // Inflated without a parent, so the caller is responsible for adding getView() to its list
        // or layout.
        mHeaderView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.miaobu_live_header, null);
        homeMallBgParent = mHeaderView.findViewById(R.id.home_mall_bg);
        homeMallBgParent.setOnClickListener(this);
        mUserBoardLayout = mHeaderView.findViewById(R.id.miaobu_user_board);
        mallNameView = mHeaderView.findViewById(R.id.mall_name);
        userNumberContent = mHeaderView.findViewById(R.id.user_number_content);
        // The online-count row stays hidden until a response arrives with a non-zero onlineCount.
        userNumberContent.setVisibility(View.GONE);
        playUserNumView = mHeaderView.findViewById(R.id.play_user_number);
        headImage = mHeaderView.findViewById(R.id.iv_head);
        tagRecycleView = mHeaderView.findViewById(R.id.tag_view);

        // The header background is decoded through ImageUtils.getBitmapWithoutOOM rather than set
        // as a resource directly.
        headImage.setImageBitmap(ImageUtils.getBitmapWithoutOOM(mAct, R.drawable.bg_miaobu_head));
    }

    private void setPlayUserData(ArrayList<UserInfo> playUserData) {
        // A null or empty list leaves the previous avatars in place instead of clearing the board.
        if (playUserData != null && playUserData.size() > 0) {
            mUserBoardLayout.removeAllViews();
            // Caps the board at seven avatars. For example, a list of 10 users adds users 0
            // through 6, and a list of 3 adds all three.
            for (int i = 0; i < 7 && i < playUserData.size(); i++) {
                mUserBoardLayout.addView(getAvaterView(playUserData.get(i)));
            }
        }
    }

    private View getAvaterView(UserInfo userInfo) {
        View view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_line_icon, null);
        // For a null user, the inflated row is returned without an image or badge.
        if (userInfo != null) {
            Holder holder = new Holder();
            holder.iconLogo = view.findViewById(R.id.line_icon_logo);
            holder.iconPhoto = view.findViewById(R.id.line_icon_photo);
            holder.iconStar = view.findViewById(R.id.line_icon_star);

            holder.iconPhoto.setImageUrl(userInfo.logoUrl);
            // Only star users get a badge. Employee talents get the blue badge, and every other
            // talent type, including TALENT_TYPE_NORMAL, gets the red one.
            if (userInfo.userType == USER_TYPE_STAR) {
                holder.iconStar.setVisibility(View.VISIBLE);
                if (userInfo.talentType == TALENT_TYPE_EMPLOYEES) {
                    holder.iconStar.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    holder.iconStar.setImageResource(R.drawable.ic_talent_red);
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so avatar rows stay the same
                // size.
                holder.iconStar.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Short-lived holder that only groups the row's views while one avatar is bound. It is not
     * attached to the view.
     */
    public class Holder {
        View iconLogo;
        CircleImageView iconPhoto;
        ImageView iconStar;
    }

    private void refreshView(ArrayList<UserInfo> list) {
        // Skips all view updates when the fragment reports it is no longer usable, so a late
        // response does not touch the views.
        if (!mFragment.isUseful()) {
            return;
        }
        setHeaderBannerView();
        setPlayUserData(list);
    }

    private void setHeaderBannerView() {
        if (mallDetailResult != null && mallDetailResult.poiInfo != null) {
            // A count of 0 leaves the row as it is. The row is never hidden again here, so a later
            // zero keeps the previous text on screen.
            if (mallDetailResult.onlineCount != 0) {
                userNumberContent.setVisibility(View.VISIBLE);
                playUserNumView.setVisibility(View.VISIBLE);
                // FormatUtil formats the count, and a fixed Chinese suffix is appended.
                playUserNumView.setText(FormatUtil.formatNumber(mallDetailResult.onlineCount) + "人正在逛");
            }
        }
    }

    private View emptyImageViewView() {
        View layout = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.l_service_tools_item, null);
        // Zero width with weight 1.0 and height -1 (MATCH_PARENT) lets each such item take an
        // equal share of a horizontal LinearLayout's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0f);
        params.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(params);

        return layout;
    }

    private Properties getCommonPropertie() {
        // A new Properties object is built on each call, so per-click values such as the URL do
        // not leak into later tracking events.
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);

        return properties;
    }

    private void startActivity(Class clz, Bundle b, boolean isFinish) {
        Intent intent = new Intent();
        // A null bundle starts the activity with no extras.
        if (b != null) {
            intent.putExtras(b);
        }
        intent.setClass(mFragment.getActivity(), clz);
        mFragment.getActivity().startActivity(intent);
    }

    private String getString(int resid) {
        return mFragment.getString(resid);
    }

    public TagRecycleView getTagView() {
        return tagRecycleView;
    }

    /**
     * loadSuccess fires only after the views have been refreshed with a model that has poiInfo.
     */
    public interface HeadLoadCallBack {
        void loadSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel data);

        /**
         * 0：数据空或请求失败；2：网络异常
         * @param error
         */
        void loadFail(int error);
    }
}
