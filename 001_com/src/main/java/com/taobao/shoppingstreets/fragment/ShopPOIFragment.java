/*
 * Shows a shop's detail page: onCreate reads the shop id from the arguments, onCreateView builds
 * the layout once, and then asks ShopPOIDetailHelper for the shop detail. The helper answers
 * through the callback methods: success stores the result and redraws the top list and title,
 * failure may show a toast, and completion ends the pull-to-refresh. Pulling down the top view
 * sends the same request again. The top bar buttons go back, open a scan/search screen whose
 * result comes back through onActivityResult, or open the cart. Cart counts arrive because the
 * fragment registers with CartItemCountManager, and onDestroy removes that registration.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.JumpHelper;
import com.taobao.quatavio.manager.DoubleScrollViewManager;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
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

public class ShopPOIFragment extends BaseContainerFragment
        implements CartItemCountManager.UpdateItemCountInCartListener,
        View.OnClickListener, DoubleScrollViewManager.IScrollToPageListener, ShopPOIDetailHelper.IShopPOIDetailCallback {
    /**
     * Passed to JumpHelper.toSearch and matched again in onActivityResult, so both places must use
     * this one value.
     */
    public static final int REQUEST_HUO_YAN_CODE = 10;
    public RelativeLayout rootView = null;
    public DoubleScrollViewManager doubleScrollManager = null;
    public ShopPOIDetailView topDetailView = null;
    public ShopPOIDetailView bottomFreshView = null;
    public ShopPOIDetailHelper shopDetailHelper = null;
    public BaseTopBarBusiness tBarBusiness;

    /**
     * Fallback shop id, kept when there are no arguments or the key is absent; mallID starts at 0
     * and is reported to analytics as "0" until something assigns it.
     */
    public long shopID = 70585060;
    public long mallID = 0;
    /**
     * Latest successful response and item list, kept so refreshUI can redraw from them.
     */
    public MallDetailResult dataInfo = null;
    public ArrayList<IShopPoiItem> shopItemList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was made without a bundle, and then the
        // default shopID stays.
        Bundle b = getArguments();
        if (b != null) {
            shopID = b.getLong("shop_id_key", 70585060);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before doRequest, because the helper callbacks use topDetailView and
        // tBarBusiness, which initUI creates.
        View root = initUI();
        doRequest();
        return root;
    }

    private void doRequest() {
        // The helper is created once and reused, so each pull-to-refresh sends a new request
        // through the same instance; the fragment is passed for both constructor arguments.
        if(shopDetailHelper == null) {
            shopDetailHelper = new ShopPOIDetailHelper(this, this);
            shopDetailHelper.setConvertShopDetail(true);
        }
        shopDetailHelper.getShopDetail(shopID, null);
    }

    private View initUI() {
        // rootView is cached, so a later onCreateView returns the same tree without building the
        // bar, manager or views again.
        if (rootView == null) {
            rootView = (RelativeLayout) ViewHelper.loadView(getContext(), R.layout.fragment_doublescroll_home);

            //topbar
            tBarBusiness = MiaoBarFactory.createTopBarBusiness(getActivity(), (ViewGroup) rootView.findViewById(R.id.doublescroll_topbar),BaseTopBarBusiness.class,BaseTopBarStyle.class);

            //double scroll manager
            doubleScrollManager = new DoubleScrollViewManager(getContext(), rootView);
            // The double-scroll wrapper starts hidden; topDetailView, added below, is what shows
            // first.
            doubleScrollManager.getDoubleScrollViewWrapper().setVisibility(View.GONE);

            //top view
            final ViewTreeObserver vto = doubleScrollManager.getTopContainer().getViewTreeObserver();
            // The container's height is 0 until its first layout pass, so the listener waits for a
            // positive height, hands it to the top list once, and then removes itself.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    int height = doubleScrollManager.getTopContainer().getHeight();
                    if(height > 0) {
                        refreshTopViewHeight(height);
                        doubleScrollManager.getTopContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            doubleScrollManager.setScrollToPageListener(this);

            topDetailView = new ShopPOIDetailView(getContext(), false);
            topDetailView.setPullRefreshCallback(new ShopPOIDetailView.IPullRefreshCallback(){
                @Override
                public void onPullRefresh(boolean refreshview, boolean isFootereView) {
                    // Only a header pull (refreshview false) reloads; a footer pull does nothing
                    // here.
                    if(!refreshview) {
                        doRequest();  //下拉头部刷新
                    }
                }
            });

            //bottom view
            bottomFreshView = new ShopPOIDetailView(getContext(), true);

            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Later RelativeLayout children draw above earlier ones, so this full-size view covers
            // the scroll manager's content.
            rootView.addView(topDetailView.getRootView(), llp);

            //other
            initTitleBar();
        }
        return rootView;
    }

    private void refreshTopViewHeight(int topHeight) {
        if(topDetailView != null) {
            topDetailView.setPullToRefreshListViewHeight(topHeight);
        }
    }

    private void initTitleBar() {
        // Each of the five flags sets whether one top-bar item is visible.
        tBarBusiness.setTopBarItemVisible(true,false,false,true,true);

        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack();
            }
        });
        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSearch();
            }
        });
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShopcar();
            }
        });

        // A null title gives a transparent bar with an empty title and a hidden bottom line;
        // justForDemo then replaces this with a fixed title and a cart count of 50.
        setTitleBarTransparent(null);

        // This registration is paired with unRegister in onDestroy; without that the manager would
        // keep a reference to the destroyed fragment.
        CartItemCountManager.getCartItemCountManager().register(this);
        justForDemo();
    }

    private void toSearch(){
        doUT("Scan");
        JumpHelper.toSearch(getActivity(), REQUEST_HUO_YAN_CODE);
    }

    private void toShopcar(){
        doUT("ShoppingCart");
        JumpHelper.toShopCar(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page properties are sent again on every resume, so they carry the current shop and mall
        // ids.
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CartItemCountManager.getCartItemCountManager().unRegister(this);
        // The helper is null if onCreateView never ran.
        if(shopDetailHelper != null) {
            shopDetailHelper.onDestory();
        }
    }

    @Override
    public void updateItemCountInCart(int num) {
        // Called by the cart manager and by justForDemo; the count is written into the badge text
        // view of the right button.
        CartItemCountManager.updateItemCountInCart(tBarBusiness.rView.getRightBtn().getMsgCountTv(),num);
    }

    private void doUT(String controlName) {
        // An empty control name sends no click event.
        if(SUtil.isEmpty(controlName)) {
            return;
        }

        TBSUtil.ctrlClicked(this, controlName, getCommonProperties());
    }

    private Properties getCommonProperties() {
        Properties props = new Properties();
        // Concatenating with "" turns the longs into strings, so a mallID of 0 is sent as "0".
        props.put("mallId", "" + mallID );
        props.put("shopId", "" + shopID);

        return props;
    }

    private void doBack() {
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    private void justForDemo() {
        setTitleBarTransparent("Cuckoo");
        updateItemCountInCart(50);
    }

    @Override
    public void onScrollToTopView() {
        // When the page returns to the top view, the top list is redrawn with a null result and a
        // null item list.
        topDetailView.refreshShopDetailList(null, null);
    }

    @Override
    public void onScrollToBottomView() {
        // The bottom list gets one item that carries only the FRESH_EMPTY template type, with no
        // info and no tag.
        ArrayList<IShopPoiItem> freshView = new ArrayList<>();
        freshView.add(new IShopPoiItem() {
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
        bottomFreshView.refreshFreshList(freshView);
    }

    @Override
    public void onRequestSuccess(MallDetailResult data, ArrayList<IShopPoiItem> shopList) {
        //success to update ui
        respRequestSuccess(data, shopList);
    }

    @Override
    public void onRequestFail(ShopPOIDetailHelper.ErrType type, String msg) {
        // The error type is ignored; a toast appears only when the message is not empty.
        if(SUtil.isNotEmpty(msg)) {
            ViewUtil.showToast(msg);
        }
    }

    @Override
    public void onRequestDone(boolean isSucc) {
        // Runs after both success and failure, so the top view's refresh indicator always stops.
        topDetailView.refreshComplete();
    }

    private void respRequestSuccess(MallDetailResult data, ArrayList<IShopPoiItem> shopList) {
        dataInfo = data;
        shopItemList = shopList;
        refreshUI();
    }

    private void refreshUI() {
        String shopName = null;
        // Each level of the response is checked; if any level is missing, shopName stays null and
        // the title bar treats it as an empty title.
        if(dataInfo != null && dataInfo.data != null && dataInfo.data.poiInfo != null) {
            shopName = dataInfo.data.poiInfo.name;
        }
        topDetailView.refreshShopDetailList(dataInfo, shopItemList);
        setTitleBarTransparent(shopName);
    }

    private void setTitleBarTransparent(String title) {
        // Colour 0 is fully transparent ARGB.
        tBarBusiness.setBackgroundColor(0);

        int visibility;
        // A non-empty title restores the base colour and shows the bottom line; an empty one
        // leaves the bar transparent and hides the line with INVISIBLE, which still keeps its
        // space.
        if(!SUtil.isEmpty(title)) {
            tBarBusiness.initBaseColor();
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }

        tBarBusiness.rView.getLeftBtn().setIconFont(R.string.topbar_back);
        tBarBusiness.rView.getRightSearchBtn().setIconFont(R.string.topbar_search);
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_car_icon);
        tBarBusiness.rView.setBottomLineVisible(visibility);

        tBarBusiness.setTitle(SUtil.f(title));

        tBarBusiness.setVisibility(View.VISIBLE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled; a null intent means the screen returned no data.
        if (requestCode == REQUEST_HUO_YAN_CODE) {
            if (data == null) {
                return;
            }
            ScanResultInfo result = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
            if (result == null) {
                return;
            } else {
                // An empty code string is ignored; otherwise MiaoScan handles the result with the
                // host cast to BaseActivity, so the host activity must be a BaseActivity.
                if (TextUtils.isEmpty(result.codeString)) {
                    return;
                }
                MiaoScan miaoScan = new MiaoScan();
                miaoScan.scanResult((BaseActivity) getActivity(), result);
            }
        }
    }
}
