/*
 * Shows a shop detail page. initUI builds the view tree once and caches it, then doRequest asks
 * ShopPOIDetailHelper for the details of shopID. The helper reports back through onRequestFail,
 * onRequestDone and onRequestSuccess; on success the result and item list are stored and pushed
 * into topDetailView. The title bar then switches from transparent to coloured, showing the POI
 * name. Pull-to-refresh on the top view repeats the request, and scrolling to the bottom page
 * fills bottomFreshView with one empty placeholder. Title-bar clicks finish the activity, open
 * scan search (its result returns to onActivityResult), or open the cart.
 */
package com.taobao.quatavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.JumpHelper;
import com.taobao.quatavio.manager.DoubleScrollViewManager;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.util.CartItemCountManager;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.view.shoppoi.ShopPOIDetailHelper;
import com.taobao.shoppingstreets.view.shoppoi.ShopPOIDetailView;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 门店详情POI
 */

public class ShopPOIFragment extends BaseContainerFragment implements View.OnClickListener,
        DoubleScrollViewManager.IScrollToPageListener,
        CartItemCountManager.UpdateItemCountInCartListener,
        ShopPOIDetailHelper.IShopPOIDetailCallback  {

    /**
     * Passed to JumpHelper.toSearch, and matched in onActivityResult to recognise the scan result
     * coming back.
     */
    private static final int REQUEST_HUO_YAN_CODE    =   10;

    /**
     * Cached root: initUI builds the tree only while this is null, so a repeat onCreateView reuses
     * the same views and listeners.
     */
    private RelativeLayout rootView  = null;
    private TopBar titleBar          = null;
    private DoubleScrollViewManager doubleScrollManager  = null;

    private ViewGroup backBarLayout = null;
    private TextView backBarTv      = null;
    private ViewGroup searchBarLayout = null;
    private TextView searchBarTv      = null;
    private ViewGroup shopcarBarLayout = null;
    private TextView shopcarBarTv      = null;

    private ShopPOIDetailView topDetailView   = null;
    private ShopPOIDetailView bottomFreshView   = null;

    private ShopPOIDetailHelper shopDetailHelper   = null;

    /**
     * Used when there are no arguments, or when the arguments lack "shop_id_key"; onCreate
     * overwrites it otherwise.
     */
    private long shopID     = 70585060L;
    /**
     * Reported as a string in getCommonProperties; with the initial value it is sent as "0".
     */
    private long mallID     = 0;
    private MallDetailResult dataInfo   = null;
    private ArrayList<IShopPoiItem> shopItemList = null;


    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);

        Bundle bundle = getArguments();
        if (bundle != null) {
            shopID = bundle.getLong("shop_id_key", 70585060L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before doRequest, because the request callbacks write into topDetailView
        // and titleBar. Each onCreateView call issues a fresh request.
        View rootView  = initUI();
        doRequest();
        return rootView;
    }

    private View initUI() {
        if (rootView == null) {

            rootView = (RelativeLayout) ViewHelper.loadView(getContext(), R.layout.fragment_doublescroll_home);

            titleBar = (TopBar) ViewHelper.getView(R.id.doublescroll_topbar, rootView);

            doubleScrollManager = new DoubleScrollViewManager(getContext(), rootView);
            // The double-scroll wrapper starts hidden; what shows is topDetailView, added
            // full-size onto the root below.
            doubleScrollManager.getDoubleScrollViewWrapper().setVisibility(View.GONE);
            // Early layout passes can report height 0 and are ignored. Once a positive height
            // arrives, it is applied and the listener removes itself, so the height is set only
            // once.
            doubleScrollManager.getTopContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//监听DoubleScrollView上层布局的高度
                @Override
                public void onGlobalLayout() {
                    int topitemH = doubleScrollManager.getTopContainer().getHeight();
                    if (topitemH > 0) {
                        refreshTopViewHeight(topitemH);
                        doubleScrollManager.getTopContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            doubleScrollManager.setScrollToPageListener(this);

            topDetailView = new ShopPOIDetailView(getContext(), false);
            // Only pulls on the top list trigger doRequest; bottom pulls are ignored.
            topDetailView.setPullRefreshCallback(new ShopPOIDetailView.IPullRefreshCallback() {
                @Override
                public void onPullRefresh(boolean isBottom, boolean init) {
                    if (!isBottom) {
                        doRequest();
                    }
                }
            });

            // Second detail view in bottom mode; it is only filled from onScrollToBottomView.
            bottomFreshView = new ShopPOIDetailView(getContext(), true);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(topDetailView.getRootView(), layoutParams);

            // Must come after titleBar is looked up above, since initTitleBar dereferences it
            // straight away.
            initTitleBar();
        }
        return rootView;
    }

    private void initTitleBar() {

        titleBar.setTopBarItemVisible(true, false, false, true, true);

        backBarLayout   =   (ViewGroup) titleBar.getIvLeftParent();
        searchBarLayout =   (ViewGroup) titleBar.getIvRightSearchParent();
        shopcarBarLayout =  (ViewGroup) titleBar.getIvRightParent();

        backBarTv       =   (TextView) titleBar.getIvLeft();
        searchBarTv     =   (TextView) titleBar.getIvRightSearch();
        shopcarBarTv    =   (TextView) titleBar.getIvRight();

        backBarLayout.setOnClickListener(this);
        searchBarLayout.setOnClickListener(this);
        shopcarBarLayout.setOnClickListener(this);

        // A null title selects the transparent style.
        setTitleBarTransparent(null);

        // Registration here is paired with the unRegister call in onDestroy, which runs whether or
        // not initUI ever ran.
        CartItemCountManager.getCartItemCountManager().register(this);

        justForDemo();
    }

    private void doRequest() {

        // The helper is created lazily on the first request, with shop-detail conversion enabled,
        // and then reused by every pull-to-refresh.
        if (shopDetailHelper == null) {
            shopDetailHelper = new ShopPOIDetailHelper(this, this);
            shopDetailHelper.setConvertShopDetail(true);
        }

        shopDetailHelper.getShopDetail(shopID, null);
    }

    /**
     * Applies the coloured style with a fixed title and sets the cart badge to 50. Once a
     * successful request reaches refreshUI, the title is replaced.
     */
    private void justForDemo() {
        setTitleBarTransparent("Cuckoo");
        updateItemCountInCart(50);
    }


    //设置标题样式。
    private void setTitleBarTransparent(String title) {
        // The title picks the style. An empty or null title gives a transparent background, a
        // hidden line and an empty title. A title such as "Cuckoo" gives a FontRed background and
        // a visible line.
        int colorRid    =   R.color.transparent;
        int lineVisibleBack = View.INVISIBLE;

        if (!SUtil.isEmpty(title)) {
            colorRid    =   R.color.FontRed;
            lineVisibleBack = View.VISIBLE;
        }

        // The three icon texts are reset on every call, not only at setup.
        searchBarTv.setText(getString(R.string.topbar_search));
        shopcarBarTv.setText(getString(R.string.topbar_car_icon));
        backBarTv.setText(getString(R.string.topbar_back));

        titleBar.setTopbarLineVisibility(lineVisibleBack);
        titleBar.setBackgroundColor(getResources().getColor(colorRid));

        titleBar.setTitle(SUtil.trimToEmpty(title));
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CartItemCountManager.getCartItemCountManager().unRegister(this);
        // The helper exists only if doRequest has run, so it is released only in that case.
        if(shopDetailHelper != null){
            shopDetailHelper.onDestory();
        }
    }

    //顶部布局高度确定后，设置下拉刷新列表的高度
    private void refreshTopViewHeight(int headerH) {
        if (topDetailView != null) {
            topDetailView.setPullToRefreshListViewHeight(headerH);
        }
    }


    @Override
    public void onScrollToTopView() {

        // Scrolling back to the top page refreshes the top list with null data and a null item
        // list.
        topDetailView.refreshShopDetailList(null, null);
    }

    @Override
    public void onScrollToBottomView() {

        // The bottom page always gets exactly one FRESH_EMPTY placeholder, with null item info and
        // a null tag.
        ArrayList<IShopPoiItem> infoList = new ArrayList<IShopPoiItem>();
        infoList.add(new IShopPoiItem() {
            @Override
            public ShopPOITemplateType getTemplateTye() {
                return ShopPOITemplateType.FRESH_EMPTY;
            }

            @Override
            public Object getItemInfo() {
                return null;
            }

            @Override
            public Object getTag() {
                return null;
            }
        });

        bottomFreshView.refreshFreshList(infoList);

    }

    //刷新列表和标题。
    private void refreshUI() {

        // If any link in the chain is null, the title is null and setTitleBarTransparent falls
        // back to the transparent style.
        String title    =   (dataInfo != null && dataInfo.data != null && dataInfo.data.poiInfo != null) ? dataInfo.data.poiInfo.name : null;
        topDetailView.refreshShopDetailList(dataInfo, shopItemList);

        setTitleBarTransparent(title);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the three layouts that initTitleBar registered as click
        // targets.
        if (v == backBarLayout) {
            doBack();
        } else if (v == searchBarLayout) {
            toSearch();
        } else if (v == shopcarBarLayout) {
            toShopcar();
        }
    }

    private void doBack() {

        // getActivity() is null once the fragment is detached; a click then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void toSearch() {
        doUT("Scan");
        // The request code routes the scanner's result back to onActivityResult.
        JumpHelper.toSearch(getActivity(),REQUEST_HUO_YAN_CODE);
    }

    private void toShopcar() {

        doUT("ShoppingCart");
        JumpHelper.toShopCar(getActivity());
    }

    @Override
    public boolean onBackPressed() {

        // Returning false leaves back handling to the host activity.
        return false; // 让宿主Activity来处理返回键。
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page properties carry the current mallId and shopId and are pushed again on every
        // resume.
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    @Override
    public void updateItemCountInCart(int count) {
        // The badge is the count view inside titleBar, so this needs initTitleBar to have run.
        CartItemCountManager.updateItemCountInCart(titleBar.getTvRightCount(), count);
    }

    private void doUT(String sign) {
        // An empty or null sign sends no click event.
        if (!SUtil.isEmpty(sign)) {
            TBSUtil.ctrlClicked(this, sign, getCommonProperties());
        }
    }

    private Properties getCommonProperties() {
        // A new Properties object is built on each call; the ids are converted to strings by
        // concatenation with "".
        Properties properties = new Properties();
        properties.put("mallId", "" + mallID);
        properties.put("shopId", "" + shopID);

        return properties;
    }

    /**
     * 请求失败，有错误信息时提示。
     */
    @Override
    public void onRequestFail(ShopPOIDetailHelper.ErrType errType, String errDeclare) {

        // errType is not used. A toast appears only when the helper supplies a non-empty message.
        if (SUtil.isNotEmpty(errDeclare)) {
            ViewUtil.showToast(errDeclare);
        }
    }

    /**
     * 请求结束。
     */
    @Override
    public void onRequestDone(boolean isOK) {

        // Stops the top view's refresh indicator whether the request succeeded or failed.
        topDetailView.refreshComplete();
    }

    /**
     * 成功。
     */
    @Override
    public void onRequestSuccess(MallDetailResult dataInfo, ArrayList<IShopPoiItem> itemList) {
        respRequestSuccess(dataInfo, itemList);
    }

    private void respRequestSuccess(MallDetailResult dataInfo, ArrayList<IShopPoiItem> itemList) {

        // Both fields are replaced before refreshUI reads them, so a later scroll or refresh sees
        // the newest result.
        this.dataInfo = dataInfo;
        this.shopItemList   =   itemList;
        refreshUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_HUO_YAN_CODE:
                // A null intent skips the scan. Only a ScanResultInfo with a non-empty codeString
                // is passed on to MiaoScan, which expects the host to be a BaseActivity.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    ScanResultInfo scanResult = (ScanResultInfo) bundle.getSerializable("scan_result");
                    if (scanResult != null && !TextUtils.isEmpty(scanResult.codeString)) {
                        new MiaoScan().scanResult((BaseActivity)getActivity(), scanResult);
                    }
                }
                break;
            default:
                break;
        }
    }
}
