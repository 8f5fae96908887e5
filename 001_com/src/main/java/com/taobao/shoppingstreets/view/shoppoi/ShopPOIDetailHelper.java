/*
 * Loads shop detail data for a fragment and reports the outcome to an IShopPOIDetailCallback. The
 * constructor creates the presenter, and getShopDetail asks it to fetch; the presenter then calls
 * back into the NewShopView methods here. Those methods show or hide progress, map error results
 * to an ErrType, and on success can flatten the result into a list of IShopPoiItem rows. Every
 * view callback is dropped unless the fragment is still added, and each request that gets through
 * ends with onRequestDone after the matching success or failure call.
 */
package com.taobao.shoppingstreets.view.shoppoi;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.QueryFeedBackService;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.model.shoppoi.ShopPOIItem;
import com.taobao.quatavio.model.shoppoi.ShopPOITemplateType;
import com.taobao.quatavio.model.shoppoi.TContainerTitle;
import com.taobao.quatavio.presenter.NewShopPresenter;
import com.taobao.quatavio.presenter.NewShopPresenterImpl;
import com.taobao.quatavio.presenter.NewShopView;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺详情辅助类
 * 设置商铺详情实体，剥离fragmen中关于商铺详情中的逻辑代码
 */
public class ShopPOIDetailHelper implements NewShopView {

    public static final int REQUEST_HUO_YAN_CODE = 10;
    /**
     * Value of MallDetailResult.errCode that getDetailFail maps to ErrType.Shop_Building.
     */
    public static final int NOT_OPEN_SHOP = 606;
    /**
     * Value of errCode that getDetailFail maps to ErrType.Shop_NotExist.
     */
    public static final int CAN_NOT_FIND_SHOP = 607;
    /**
     * Source of strings, the host activity and the attached state; when null, getString gives "",
     * isAdded gives false and getActivity gives null, so every guarded callback does nothing.
     */
    public Fragment fragment = null;
    public IShopPOIDetailCallback callback = null;
    public NewShopPresenter presenter;
    /**
     * Read in onRequestSuccess; when false the callback receives a null item list.
     */
    public boolean isConvertShopDetail = false; //是否转化商铺详情

    public ShopPOIDetailHelper(Fragment fragment, IShopPOIDetailCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        // the presenter registers itself through setPresenter
        new NewShopPresenterImpl(this);
    }

    /**
     * Relies on presenter having been set during construction.
     */
    public void onDestory() {
        presenter.destroy();
    }

    /**
     * The result comes back asynchronously through getDetailSuccess, getDetailFail,
     * getDetailNoData or getDetailNoNet.
     */
    public void getShopDetail(long shopId, String shopSource) {
        presenter.getShopDetail(shopId, shopSource);
    }

    private String getString(int id) {
        if (fragment != null) return fragment.getString(id);
        return "";
    }

    private boolean isAdded() {
        if (fragment != null) return fragment.isAdded();
        return false;
    }

    private Activity getActivity() {
        if (fragment != null) return fragment.getActivity();
        return null;
    }



    @Override
    public void showProgress() {
        // The host activity must be a BaseActivity for the cast to succeed.
        if (isAdded()) {
            ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.loading));
        }
    }

    @Override
    public void getDetailSuccess(MallDetailResult mallDetailResult) {
        // Results that arrive after the fragment is detached are dropped, so the callback then
        // gets neither success nor done.
        if (isAdded()) {
            onRequestSuccess(mallDetailResult);
        }
    }

    @Override
    public void getDetailFail(MallDetailResult mallDetailResult) {
        if (isAdded()) {
            // A null result skips both code checks and falls to GetData_Err; 606 and 607 share the
            // not_open message and differ only in ErrType.
            if(mallDetailResult!=null&&mallDetailResult.errCode==NOT_OPEN_SHOP){
                onRequestFail(ErrType.Shop_Building, getString(R.string.not_open));
            }else if(mallDetailResult!=null&&mallDetailResult.errCode==CAN_NOT_FIND_SHOP){
                onRequestFail(ErrType.Shop_NotExist, getString(R.string.not_open));
            } else {
                onRequestFail(ErrType.GetData_Err, getString(R.string.mall_search_get_data_failed));
            }
        }
    }

    @Override
    public void getDetailNoData() {
        if (isAdded()) {
            onRequestFail(ErrType.GetData_Err, getString(R.string.mall_search_get_data_failed));
        }
    }

    @Override
    public void getDetailNoNet() {
        if (isAdded()) {
            onRequestFail(ErrType.No_Net, getString(R.string.no_net));
        }
    }

    @Override
    public void netWorkUnavailable() {
        // Only shows a toast and does not end the request, unlike getDetailNoNet.
        if (isAdded()) {
            ViewUtil.showToast(getString(R.string.no_net));
        }
    }

    @Override
    public void dismissProgress() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public Context getContext() {
        // Null when no fragment is set or it has no activity.
        return getActivity();
    }


    /**
     * 请求完成
     */
    private void onRequestDone(boolean isSuccess) {
        if (callback != null) {
            callback.onRequestDone(isSuccess);
        }
    }

    /**
     * 获取数据失败
     */
    private void onRequestFail(ErrType errType, String msg) {
        // The failure is reported before onRequestDone(false), so the callback sees the error type
        // first.
        if (callback != null) {
            callback.onRequestFail(errType, msg);
        }
        onRequestDone(false);
    }

    /**
     * 获取数据成功
     */
    private void onRequestSuccess(MallDetailResult mallDetailResult) {
        // Without a callback the conversion is skipped, and onRequestDone below then does nothing
        // either.
        if (callback != null) {
            ArrayList<IShopPoiItem> list = null;
            if (isConvertShopDetail) { //转化商铺详情数据
                list = convertShopDetail(mallDetailResult);
            }
            callback.onRequestSuccess(mallDetailResult, list);
        }
        onRequestDone(true);
    }

    /**
     * 转化商铺详情数据
     */
    public ArrayList<IShopPoiItem> convertShopDetail(MallDetailResult mallDetailResult) {
        // Stays null only when mallDetailResult is null; otherwise appendList always returns a
        // list, so the separator add is reached.
        ArrayList<IShopPoiItem> list = null;

        if (mallDetailResult != null) {
            ArrayList<IShopPoiItem> list_temp = null;
            //积分商城
            list_temp = convertList2DoubleColumn(mallDetailResult.data.onSaleQuans, ShopPOITemplateType.VIPPOINT, "积分商城", "可兑129", 8, true);
            // Copies the section into a new list, giving an empty list when the section was null.
            list_temp = appendList(list_temp, null);

            //精选商品
            list = appendList(convertList2DoubleColumn(mallDetailResult.data.mjItems, ShopPOITemplateType.PRODUT, "精选商品", "在售129", 8, true), list_temp);

            list.add(new ShopPOIItem(ShopPOITemplateType.SEPARATE_VIEW));
        }
        return list;
    }

    /**
     * 转化成双列数据
     *
     * @list 数据源
     * @templateType 模版类型
     * @title 标题
     * @secTitle 二级标题
     * @maxItemCount 最大数据数量
     * @showMore 是否显示更多
     */
    private ArrayList<IShopPoiItem> convertList2DoubleColumn(List list, ShopPOITemplateType templateType, String title, String secTitle, int maxItemCount, boolean showMore) {
        // Stays null for a null or empty source, so that section is left out.
        ArrayList<IShopPoiItem> list_return = null;

        if (CListUtil.isEmpty(list)) {
            return list_return;
        }

        list_return = new ArrayList<>();
        // The title row, when present, comes before the data rows.
        if (SUtil.isNotEmpty(title)) { //设置标题
            TContainerTitle tContainerTitle = new TContainerTitle(title, secTitle);
            list_return.add(new ShopPOIItem(ShopPOITemplateType.CONTAINER_TITLE, tContainerTitle));
        }

        for (int i = 0; i < list.size(); i++) {
            // Only even indexes start a row, and each row takes the item at i and, if present, the
            // one at i + 1. For example, 5 items with a maximum of 8 give rows [0,1], [2,3] and
            // [4]; 10 items give [0,1], [2,3], [4,5] and [6,7], because index 8 fails i < 8.
            if (i < maxItemCount && i % 2 == 0) { //选择前maxItemCount个，并且选择偶数项(因为双列)
                ArrayList list_temp = new ArrayList();

                Object obj_temp_left = list.get(i);
                Object obj_temp_right = null;
                int next = i + 1;
                // Checking next against maxItemCount keeps an odd maximum from pulling in one
                // extra item on the right.
                if (next < maxItemCount && next < list.size()) { //右侧下一项
                    obj_temp_right = list.get(next);
                }


                list_temp.add(obj_temp_left);
                if (obj_temp_right != null) {
                    list_temp.add(obj_temp_right);
                }

                IShopPoiItem shopPoiItem = new ShopPOIItem(templateType, list_temp);
                list_return.add(shopPoiItem);
            }
        }

        // The more row is added after the data rows whether or not any items were cut off.
        if (showMore) { //添加更多项
            list_return.add(new ShopPOIItem(ShopPOITemplateType.CONTAINER_MORE, null));
        }

        return list_return;
    }

    /**
     * 向后追加数据
     */
    private ArrayList<IShopPoiItem> appendList(ArrayList<IShopPoiItem> list, ArrayList<IShopPoiItem> target) {
        // Appends into target and returns it, creating target when it is null; a null list adds
        // nothing.
        if (target == null) {
            target = new ArrayList<>();
        }
        if (list != null) {
            target.addAll(list);
        }
        return target;
    }

    /**
     * 请求错误类型
     */
    public enum ErrType {Shop_Building, Shop_NotExist, GetData_Err, No_Net}

    /**
     * 商铺详情请求回调
     */
    public interface IShopPOIDetailCallback {
        void onRequestDone(boolean isSuccess);

        void onRequestFail(ErrType errType, String msg);

        void onRequestSuccess(MallDetailResult mallDetailResult, ArrayList<IShopPoiItem> list);
    }

    @Override
    public void setPresenter(NewShopPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void queryFeedbackSuccess(QueryFeedBackService.QueryFeedBackResponse response) {

    }

    @Override
    public void queryFeedbackFailed() {

    }

    /**
     * Set this before the request completes, because onRequestSuccess reads it when the result
     * arrives.
     */
    public void setConvertShopDetail(boolean convertShopDetail) {
        isConvertShopDetail = convertShopDetail;
    }
}
