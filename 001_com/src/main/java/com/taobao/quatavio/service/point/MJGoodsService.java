/*
 * Fetches goods details for item cards and sends one network result to every caller waiting on the
 * same item id. listGoods registers a callback and, unless a request for that id is already
 * running, marks it as requesting and sends the detail query. The listener hands responses to the
 * thread pool, which either builds a Goods, stores it in the shared cache and notifies waiters, or
 * follows the failure path. On a first failure the id is retried with the combo query, and a
 * second failure stops. requestingIds, requestCallbackMap and failsGoodsIds are guarded by lock,
 * while goodsCache is static and shared by all instances.
 */
package com.taobao.quatavio.service.point;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.quatavio.business.MtopGoodsComboQueryRequest;
import com.taobao.quatavio.business.MtopGoodsComboResponse;
import com.taobao.quatavio.business.MtopGoodsComboResponseDataModel;
import com.taobao.quatavio.business.MtopGoodsDetailsResponse;
import com.taobao.quatavio.business.MtopGoodsDetailsResponseDataModel;
import com.taobao.quatavio.business.MtopGoodsQueryRequest;
import com.taobao.quatavio.business.datatype.BrandNewEnjoyInfoBean;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class MJGoodsService implements IGoodService {

    /**
     * Holds up to 50 Goods, keyed by the item id passed to listGoods rather than the id in the
     * response; it is written outside lock.
     */
    private static LruCache<String, Goods> goodsCache = new LruCache<>(50);
    /**
     * Entries are added in listGoods and removed on render, delisted and failure paths.
     */
    private Set<String> requestingIds = new HashSet<>(8); //请求中的商品id
    /**
     * Ids that have failed once; when an id is present, its next failure is final and the id is
     * dropped.
     */
    private Set<String> failsGoodsIds = new HashSet<>(8);
    /**
     * Callbacks waiting on each item id; a set, so the same callback object registered twice is
     * notified once.
     */
    private Map<String, Set<RequestCallback>> requestCallbackMap = new HashMap<>(8);
    /**
     * Guards requestingIds, failsGoodsIds and requestCallbackMap; every read and write of them is
     * inside synchronized (lock).
     */
    private final Object lock = new Object();

    /**
     * Callers must hold lock. An empty set is created even for a null callback, so the map entry
     * exists for the id.
     */
    private void cacheRequestCallback(String itemId, RequestCallback callback) {
        Set<RequestCallback> callbackSet = requestCallbackMap.get(itemId);
        if (callbackSet == null) {
            callbackSet = new HashSet<>(4);
            requestCallbackMap.put(itemId, callbackSet);
        }
        if (callback != null) {
            callbackSet.add(callback);
        }
    }

    /**
     * Builds one listener per request, capturing itemId. Success is handled on the thread pool and
     * branches on the response class given to startRequest; both error paths go to
     * onFetchGoodsFails.
     */
    private IRemoteBaseListener getRequestListener(final String itemId) {
        return new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, final MtopResponse response, final BaseOutDo pojo, Object baseOutDo) {
                if (pojo instanceof MtopGoodsDetailsResponse) {
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {
                            MtopGoodsDetailsResponseDataModel mtopGoodsDetailsResponseDataModel = null;
                            if (((MtopGoodsDetailsResponse) pojo).getData() != null) {
                                mtopGoodsDetailsResponseDataModel = ((MtopGoodsDetailsResponse) pojo).getData().getModel();
                            }
                            if (mtopGoodsDetailsResponseDataModel == null) {
                                onNoGoods(response, itemId);
                            } else {
                                // mainPic stays empty when there are no pictures, and
                                // onRenderGoods then leaves pic_url unset.
                                String mainPic = "";
                                if (mtopGoodsDetailsResponseDataModel.getPics() != null && mtopGoodsDetailsResponseDataModel.getPics().size() >  0) {
                                    mainPic = (String) mtopGoodsDetailsResponseDataModel.getPics().get(0);
                                }
                                onRenderGoods(itemId, mtopGoodsDetailsResponseDataModel.getId(),
                                        mtopGoodsDetailsResponseDataModel.getTitle(), mainPic, mtopGoodsDetailsResponseDataModel.getSaleCount(),
                                        mtopGoodsDetailsResponseDataModel.getShowPrice(), mtopGoodsDetailsResponseDataModel.getMallName(), mtopGoodsDetailsResponseDataModel.getBrandNewEnjoyInfo());
                            }
                        }
                    });
                } else if (pojo instanceof MtopGoodsComboResponse) {
                    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                        @Override
                        public void execute() {
                            MtopGoodsComboResponseDataModel mtopGoodsComboResponseDataModel = null;
                            if (((MtopGoodsComboResponse) pojo).getData() != null) {
                                mtopGoodsComboResponseDataModel = ((MtopGoodsComboResponse) pojo).getData().getModel();
                            }
                            if (mtopGoodsComboResponseDataModel == null) {
                                onNoGoods(response, itemId);
                            }else {
                                // The combo path passes its single pic and the minimum promotion
                                // price as price, and null enjoy info, so no promotion items are
                                // added.
                                onRenderGoods(itemId, mtopGoodsComboResponseDataModel.getId(),
                                        mtopGoodsComboResponseDataModel.getTitle(), mtopGoodsComboResponseDataModel.getPic(), mtopGoodsComboResponseDataModel.getSaleCount(),
                                        mtopGoodsComboResponseDataModel.getMinPromotionPrice() , mtopGoodsComboResponseDataModel.getMallName(),null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object baseOutDo) {
                MessageLog.e("GoodsService", "response " + response + " error");
                onFetchGoodsFails(itemId);
            }

            /**
             * Called when the system error.
             *
             * @param requestType type of the request
             */
            @Override
            public void onSystemError(int requestType, MtopResponse response, Object baseOutDo) {
                MessageLog.e("GoodsService", "response " + response + " error");
                onFetchGoodsFails(itemId);
            }
        };
    }


    /**
     * Current waiters get error -1 before the retry starts, so the combo retry only reports to
     * callbacks registered after this point. Because requestingIds is cleared here, a listGoods
     * call during the retry sends a new detail request.
     */
    private void onFetchGoodsFails(String itemId) {
        synchronized (lock) {
            Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
            requestingIds.remove(itemId);
            if (callbackSet != null) {
                for (RequestCallback callback : callbackSet) {
                    callback.onError(-1, "");
                }
                callbackSet.clear();
            }
            // first failure retries with the combo query, second failure gives up
            if (!failsGoodsIds.contains(itemId)) {
                failsGoodsIds.add(itemId);
                requestCombination(itemId);
            } else {
                failsGoodsIds.remove(itemId);
            }

        }
    }

    /**
     * Handles a success response with no model. A data object with a non-empty trade.redirectUrl,
     * such as {"trade":{"redirectUrl":"x"}}, reports 1001 to the waiters with no retry and no
     * change to failsGoodsIds. Data {} or no data appends "Data Empty" to the return message and
     * goes down the normal failure path.
     */
    private void onNoGoods(MtopResponse response, String itemId) {


        if (response.getDataJsonObject() != null) {

            JSONObject tradeJsonObject = response.getDataJsonObject().optJSONObject("trade");

            if (tradeJsonObject != null && !TextUtils.isEmpty(tradeJsonObject.optString("redirectUrl"))) {
                MessageLog.e("GoodsService", "response " + response + " error");
                synchronized (lock) {
                    Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
                    requestingIds.remove(itemId);
                    if (callbackSet != null) {
                        for (RequestCallback callback : callbackSet) {
                            //商品已下架
                            callback.onError(1001, "商品已下架");
                        }
                        callbackSet.clear();
                    }
                }
                return;
            }

        }
        response.setRetMsg(response.getRetMsg() + "Data Empty");
        onFetchGoodsFails(itemId);
    }

    /**
     * Builds the Goods that every waiter receives. goods.id comes from the response, while
     * actionUrl and the cache key use the requested itemId.
     */
    private void onRenderGoods(String itemId, String id, String title, String pic_url, String sellCount, String showPrice, String storeName, BrandNewEnjoyInfoBean mtopGoodsDetailsResponseDataModel) {
        Goods goods = new Goods();
        goods.id = id;
        goods.noWorryTags = new ArrayList<>();
        goods.isRequested = true;
        goods.title = title;
        if (!TextUtils.isEmpty(pic_url)) {
            goods.pic_url = pic_url;
        }
        goods.sellCount = sellCount;
        goods.price = showPrice;
        goods.shopName = storeName;
        goods.actionUrl = getBaseUrl() + itemId;

        //商品带新需要在这里塞入
        if (mtopGoodsDetailsResponseDataModel != null && mtopGoodsDetailsResponseDataModel.benefitsName != null &&
                mtopGoodsDetailsResponseDataModel.benefitsShortDesc != null
                ) {
            JSONArray array = new JSONArray();
            com.alibaba.fastjson.JSONObject item = new com.alibaba.fastjson.JSONObject();
            item.put("left", mtopGoodsDetailsResponseDataModel.benefitsName);
            item.put("right", mtopGoodsDetailsResponseDataModel.benefitsShortDesc);
            array.add(0, item);
            goods.promotionItems = array;
        }

        // The cache is written before waiters are notified, so listGoodsFromCache already returns
        // this goods when the callbacks run.
        goodsCache.put(itemId, goods);
        synchronized (lock) {
            Set<RequestCallback> callbackSet = requestCallbackMap.remove(itemId);
            requestingIds.remove(itemId);
            // Clearing the failure mark means a later failure for this id starts over with the
            // combo retry.
            failsGoodsIds.remove(itemId);
            if (callbackSet != null) {
                for (RequestCallback callback : callbackSet) {
                    callback.onSuccess(goods);
                }
                callbackSet.clear();
            }
        }
    }

    /**
     * Parsing into MtopGoodsComboResponse sends the result to the combo branch of the listener.
     */
    private void requestCombination(String itemId) {
        MtopGoodsComboQueryRequest mtopGoodsComboQueryRequest = new MtopGoodsComboQueryRequest();
        mtopGoodsComboQueryRequest.setItemId(itemId);
        IRemoteBaseListener requestListener = getRequestListener(itemId);
        CMRemoteBusiness.build(
                Env.getApplication(), mtopGoodsComboQueryRequest, Env.getTTID()).
                registeListener(requestListener).
                showLoginUI(true).
                startRequest(0, MtopGoodsComboResponse.class);
    }

    /**
     * Detail query with scene "IM"; the MtopGoodsDetailsResponse class sends its result to the
     * detail branch.
     */
    private void requestGoods(String itemId) {
        MtopGoodsQueryRequest mtopGoodsQueryRequest = new MtopGoodsQueryRequest();
        mtopGoodsQueryRequest.setItemId(itemId);
        mtopGoodsQueryRequest.setScene("IM");
        IRemoteBaseListener requestListener = getRequestListener(itemId);
        CMRemoteBusiness.build(
                Env.getApplication(), mtopGoodsQueryRequest, Env.getTTID()).
                registeListener(requestListener).
                showLoginUI(true).
                startRequest(0, MtopGoodsDetailsResponse.class);
    }

    @Override
    public String getBaseUrl() {
        // An environment-dependent prefix plus a fixed path ending in "itemId=", so appending an
        // item id completes the URL.
        return CommonUtil.getEnvValue(ApiEnvEnum.FEED_URL_PREFIX,"") + "clmj/hybrid/miaojieWeex?pageName=goods-detail&wh_weex=true&wx_navbar_transparent=true&itemId=";
    }

    @Override
    public void listGoods(String itemId, RequestCallback callback) {
        synchronized (lock) {
            if (requestingIds.contains(itemId)) {
                //商品请求中
                cacheRequestCallback(itemId, callback);
                return;
            }
            cacheRequestCallback(itemId, callback);
            requestingIds.add(itemId);
        }

        requestGoods(itemId);
    }

    @Nullable
    @Override
    public Goods listGoodsFromCache(final String itemId) {
        // An empty or null id returns null and starts no fetch.
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        if (goodsCache.get(itemId) != null) {
            return goodsCache.get(itemId);
        }
        // On a cache miss, a background listGoods with no callback is started and null is
        // returned, so the caller has to read the cache again later. Repeated misses while a
        // request is running add nothing.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                listGoods(itemId, null);
            }
        });
        return null;
    }
}
