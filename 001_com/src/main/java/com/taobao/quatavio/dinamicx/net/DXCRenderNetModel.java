/*
 * Fetches a page's render data and its later pages, per tab, through QueryUtils.doQuery, and
 * reports results to the caller's Handler as Messages. Message codes are 1001/1002 for a first
 * render and 1010/1011 for a next page. arg1 is the tab id, and arg2 is the query mode passed to
 * doQuery (1 render, 3 next page, 4 local cache), except the -2 posted for a missing next-page
 * request. A successful render or cache render parses the response with the next-page parser and
 * stores the result in a NextPageLoadModel keyed by tab. loadNextPageData rebuilds a request from
 * that stored model, and each successful page overwrites it, so a tab must render successfully
 * before paging can start.
 */
package com.taobao.quatavio.dinamicx.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.dinamicx.ability.ShsGuessLikeTabSelectAbility;
import com.taobao.quatavio.dinamicx.net.model.MtopDXCRenderResponse;
import com.taobao.quatavio.dinamicx.parse.IDXCNextPageParser;
import com.taobao.quatavio.dinamicx.parse.IDXReturnSuccessParser;
import com.taobao.quatavio.dinamicx.parse.model.DXCErrorModel;
import com.taobao.quatavio.dinamicx.parse.model.DXCGlobalModel;
import com.taobao.quatavio.dinamicx.parse.model.DXCRequestModel;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DXCRenderNetModel implements IDXCRenderNetModel {

    /**
     * Sent by render and renderLocalCache, which read it at call time, so replacing it affects
     * only later calls.
     */
    private DXCRequest renderRequest;
    private IDXCNextPageParser nextPageParser;
    private IDXReturnSuccessParser returnSuccessParser;
    /**
     * Created lazily by the first successful render or cache render. Until then hasMore is false
     * and getPageConfig returns null for every tab.
     */
    private NextPageLoadModel nextPageLoadModel;
    /**
     * Set through supportLoadMore. It gates hasMore and whether render and loadNextPageData store
     * next-page models; renderLocalCache stores them without checking it.
     */
    private boolean isSupportLoadMore;
    // Per-tab flag marking a next-page request that is still in flight
    private HashMap<Integer, Boolean> inLoaddingNextPageMap = new HashMap<>();

    @Override
    public JSONObject getPageConfig(int tabId) {
        if (null == nextPageLoadModel) {
            return null;
        }

        // Returns the originalData of the model last saved for this tab, that is, from the latest
        // successful render or page; tab -1 reads the main-page slot.
        DXCGlobalModel dxcGlobalModel = nextPageLoadModel.getNextPageRequestModel(tabId);
        return dxcGlobalModel != null ? dxcGlobalModel.originalData : null;
    }

    @Override
    public boolean hasMore(int tabId) {
        // All four conditions must hold. For example, a tab whose last parsed page has hasMoreData
        // false, or a model built with supportLoadMore(false), reports no more even though a model
        // is stored.
        return nextPageLoadModel != null && nextPageLoadModel.getNextPageRequestModel(tabId) != null
                && isSupportLoadMore() && nextPageLoadModel.getNextPageRequestModel(tabId).hasMoreData;
    }


    @Override
    public boolean isSupportLoadMore() {
        return isSupportLoadMore;
    }

    @Override
    public boolean loadNextPageData(Activity activity, final Handler handler, final int tabId) {

        // While a page load for this tab is pending, the call returns false and posts nothing, so
        // repeated calls can't send duplicate requests for one tab; other tabs are unaffected.
        Boolean inLoadding = inLoaddingNextPageMap.get(tabId);
        if (inLoadding != null && inLoadding) {
            return false;
        }

        // Reached when nothing is stored yet, load-more is off, or the last page reported no more.
        // The caller still gets 1011 with arg2 3 and the no-next-page text.
        if (!hasMore(tabId)) {
            MJLogUtil.logE("DXConstants", DXRequestConstants.NO_NEXT_PAGE_ERROR_MSG + "，但是却调用了分页加载的方法，说明有问题。。。");
            handler.sendMessage(handler.obtainMessage(1011, tabId, 3, DXRequestConstants.NO_NEXT_PAGE_ERROR_MSG));
            return false;
        }

        // Built fresh from the stored model on every call, so the args edits below change only
        // this request, never the stored model.
        DXCRequest dxcRequest = nextPageLoadModel.getNextPageRequest(tabId);
        if (dxcRequest == null || dxcRequest.getApi() == null) {
            handler.sendMessage(handler.obtainMessage(1011, tabId, -2, DXRequestConstants.REQUEST_NULL_ERROR_MSG));
            return false;
        }

        // Set only after the checks pass, so early returns never leave the tab blocked.
        inLoaddingNextPageMap.put(tabId, true);

        try {
            // Rewrites the "args" JSON string. Its tabId is replaced by the currently selected
            // tab, and after a tab switch pageNo restarts at "1" and the switch flag is cleared,
            // so only the first load after a switch resets. If args is absent or not a JSON
            // object, the exception is printed and the request goes out with args unchanged.
            JSONObject argsJson = JSON.parseObject(dxcRequest.paramMap.get("args"));
            argsJson.put("tabId", ShsGuessLikeTabSelectAbility.getTabId());
            if (ShsGuessLikeTabSelectAbility.isChangeTab()) {
                argsJson.put("pageNo", "1");
                ShsGuessLikeTabSelectAbility.setChangeTab(false);
            }
            dxcRequest.paramMap.put("args", argsJson.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        DXCRequest.DXCApi api = dxcRequest.getApi();
        // Mode 3 with no cache key; the response is deserialized as MtopDXCRenderResponse and
        // routed to one of the three overrides below.
        QueryUtils.doQuery(api.api, api.version, api.needLogin, 3, null, dxcRequest, new CallBack(activity, false) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                // Cleared before the handler check, so a load with no handler still unblocks the
                // tab.
                inLoaddingNextPageMap.put(tabId, false);
                if (handler == null) {
                    return;
                }

                try {
                    // Success needs both a base return and code "200". Anything else posts 1011
                    // with the response message, or the default server text when that message is
                    // empty.
                    boolean success = responseParameter.getMtopBaseReturn() != null && responseParameter.getCode().equals("200");
                    if (success) {
                        String respInfo = responseParameter.getOrginData();
                        // The raw response text is posted before parsing, so the caller gets the
                        // page even if the next-page parse throws; in that case the catch posts a
                        // 1011 afterwards as well.
                        Message message = handler.obtainMessage(1010, tabId, 3, respInfo);
                        handler.sendMessage(message);

                        // Overwrites this tab's stored model with the one parsed from the new
                        // page, which advances paging. For example, page 2's model carries the
                        // request for page 3, and its hasMoreData decides the next hasMore.
                        if (nextPageParser != null && nextPageLoadModel != null && isSupportLoadMore()) {
                            DXCGlobalModel dxcGlobalModel = nextPageParser.parse(respInfo);
                            nextPageLoadModel.saveNextPageRequestModel(tabId, dxcGlobalModel);
                        }

                    } else {
                        if (handler != null) {
                            String errMsg = DXRequestConstants.SERVER_ERROR_MSG;
                            if (responseParameter != null && !TextUtils.isEmpty(responseParameter.getMsg())) {
                                errMsg = responseParameter.getMsg();
                            }
                            Message message = handler.obtainMessage(1011, tabId, 3, errMsg);
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MJLogUtil.logE("DXConstants", e.getMessage());
                    if (handler != null) {
                        Message message = handler.obtainMessage(1011, tabId, 3, e.getMessage());
                        handler.sendMessage(message);
                    }
                }
            }


            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                // Clears the flag just as callBack does, then posts the fixed network-error text.
                inLoaddingNextPageMap.put(tabId, false);
                if (handler != null) {
                    Message message = handler.obtainMessage(1011, tabId, 3, DXRequestConstants.NET_WORK_ERROR_MSG);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                inLoaddingNextPageMap.put(tabId, false);
                if (handler != null) {
                    String errMsg = DXRequestConstants.SERVER_ERROR_MSG;
                    if (responseParameter != null && !TextUtils.isEmpty(responseParameter.getMsg())) {
                        errMsg = responseParameter.getMsg();
                    }
                    Message message = handler.obtainMessage(1011, tabId, 3, errMsg);
                    handler.sendMessage(message);
                }
            }

        }, MtopDXCRenderResponse.class);
        return true;
    }

    /**
     * Returns this so it chains after the constructor with returnSuccessParser and
     * supportLoadMore.
     */
    public DXCRenderNetModel nextPageParser(IDXCNextPageParser nextPageParser) {
        this.nextPageParser = nextPageParser;
        return this;
    }

    @Override
    public void reSetRenderRequest(DXCRequest renderRequest) {
        this.renderRequest = renderRequest;
    }

    @Override
    public boolean render(Activity activity, final Handler handler, final int tabId) {
        // Without a request or API this posts 1002 with arg2 1 and returns false. A true result
        // means only that the query was handed to doQuery.
        if (renderRequest == null || renderRequest.getApi() == null) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1002, tabId, 1, DXRequestConstants.REQUEST_NULL_ERROR_MSG));
            }
            return false;
        }

        final DXCRequest dxcRequest = renderRequest;
        DXCRequest.DXCApi api = dxcRequest.getApi();
        // Mode 1 with the render cache-key prefix; renderLocalCache passes the same prefix with
        // mode 4.
        QueryUtils.doQuery(api.api, api.version, api.needLogin, 1, DXRequestConstants.RENDER_API_NAME_PREFIX_CACHE_KEY, dxcRequest, new CallBack(activity, false) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                if (handler == null) {
                    return;
                }
                try {
                    boolean success = responseParameter.getMtopBaseReturn() != null && responseParameter.getCode().equals("200");
                    if (success) {
                        String respInfo = responseParameter.getOrginData();
                        // returnSuccessParser checks the body. Only when it reports success is
                        // 1001 posted and the next-page model saved; otherwise 1002 carries its
                        // msgInfo or the default text.
                        if (returnSuccessParser != null) {
                            DXCErrorModel errorModel = returnSuccessParser.parse(respInfo);
                            if (errorModel.success) {
                                Message message = handler.obtainMessage(1001, tabId, 1, respInfo);
                                handler.sendMessage(message);

                                if (nextPageParser != null && isSupportLoadMore()) {
                                    DXCGlobalModel dxcGlobalModel = nextPageParser.parse(respInfo);
                                    // The first successful render creates the model that hasMore
                                    // and loadNextPageData depend on.
                                    if (nextPageLoadModel == null) {
                                        nextPageLoadModel = new NextPageLoadModel();
                                    }
                                    nextPageLoadModel.saveNextPageRequestModel(tabId, dxcGlobalModel);
                                }
                            } else {
                                if (handler != null) {
                                    String errMsg = DXRequestConstants.SERVER_ERROR_MSG;
                                    if (errorModel != null && !TextUtils.isEmpty(errorModel.msgInfo)) {
                                        errMsg = errorModel.msgInfo;
                                    }
                                    Message message = handler.obtainMessage(1002, tabId, 1, errMsg);
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } else {
                        if (handler != null) {
                            String errMsg = DXRequestConstants.SERVER_ERROR_MSG;
                            if (responseParameter != null && !TextUtils.isEmpty(responseParameter.getMsg())) {
                                errMsg = responseParameter.getMsg();
                            }
                            Message message = handler.obtainMessage(1002, tabId, 1, errMsg);
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in handling lands here, including one from the next-page
                    // parser after 1001 was already sent, and results in a 1002 carrying the
                    // exception message.
                    e.printStackTrace();
                    MJLogUtil.logE("DXConstants", e.getMessage());
                    if (handler != null) {
                        Message message = handler.obtainMessage(1002, tabId, 1, e.getMessage());
                        handler.sendMessage(message);
                    }
                }
            }


            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                if (handler != null) {
                    Message message = handler.obtainMessage(1002, tabId, 1, DXRequestConstants.NET_WORK_ERROR_MSG);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                if (handler != null) {
                    String errMsg = DXRequestConstants.SERVER_ERROR_MSG;
                    if (responseParameter != null && !TextUtils.isEmpty(responseParameter.getMsg())) {
                        errMsg = responseParameter.getMsg();
                    }
                    Message message = handler.obtainMessage(1002, tabId, 1, errMsg);
                    handler.sendMessage(message);
                }
            }

        }, MtopDXCRenderResponse.class);
        return true;
    }


    @Override
    public boolean renderLocalCache(Activity activity, final Handler handler, final int tabId) {
        if (renderRequest == null || renderRequest.getApi() == null) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1002, tabId, 4, DXRequestConstants.REQUEST_NULL_ERROR_MSG));
            }
            return false;
        }

        final DXCRequest dxcRequest = renderRequest;
        DXCRequest.DXCApi api = dxcRequest.getApi();
        QueryUtils.doQuery(api.api, api.version, api.needLogin, 4, DXRequestConstants.RENDER_API_NAME_PREFIX_CACHE_KEY, dxcRequest, new CallBack(activity, false) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                if (handler == null) {
                    return;
                }
                // Unlike render, a non-200 result, a parser rejection or an exception posts
                // nothing here and is only logged. Only a network error or a failed response posts
                // 1002 with arg2 4.
                try {
                    boolean success = responseParameter.getMtopBaseReturn() != null && responseParameter.getCode().equals("200");
                    if (success) {
                        String respInfo = responseParameter.getOrginData();
                        // Logs true when the cache returned non-empty data.
                        MJLogUtil.logD("ApiCacheManager", "useApiCache" + !(TextUtils.isEmpty(respInfo)));

                        if (returnSuccessParser != null) {
                            DXCErrorModel errorModel = returnSuccessParser.parse(respInfo);
                            if (errorModel.success) {
                                Message message = handler.obtainMessage(1001, tabId, 4, respInfo);
                                handler.sendMessage(message);

                                // Saves the next-page model without checking isSupportLoadMore, so
                                // a model cached here exists even when load-more is off; hasMore
                                // still checks the flag.
                                if (nextPageParser != null) {
                                    DXCGlobalModel dxcGlobalModel = nextPageParser.parse(respInfo);
                                    if (nextPageLoadModel == null) {
                                        nextPageLoadModel = new NextPageLoadModel();
                                    }
                                    nextPageLoadModel.saveNextPageRequestModel(tabId, dxcGlobalModel);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MJLogUtil.logE("DXConstants", e.getMessage());
                }
            }


            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                if (handler != null) {
                    Message message = handler.obtainMessage(1002, tabId, 4, DXRequestConstants.NET_WORK_ERROR_MSG);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                if (handler != null) {
                    String errMsg = DXRequestConstants.SERVER_ERROR_MSG;
                    if (responseParameter != null && !TextUtils.isEmpty(responseParameter.getMsg())) {
                        errMsg = responseParameter.getMsg();
                    }
                    Message message = handler.obtainMessage(1002, tabId, 4, errMsg);
                    handler.sendMessage(message);
                }
            }

        }, MtopDXCRenderResponse.class);
        return true;
    }

    public DXCRenderNetModel returnSuccessParser(IDXReturnSuccessParser returnSuccessParser) {
        this.returnSuccessParser = returnSuccessParser;
        return this;
    }

    /**
     * Takes the initial render request. Parsers and load-more support are attached afterwards
     * through the chaining setters.
     */
    public DXCRenderNetModel(DXCRequest renderRequest) {
        this.renderRequest = renderRequest;
    }

    public DXCRenderNetModel supportLoadMore(boolean isSupportLoadMore) {
        this.isSupportLoadMore = isSupportLoadMore;
        return this;
    }

    /**
     * Same effect as reSetRenderRequest.
     */
    public void setRenderRequest(DXCRequest renderRequest) {
        this.renderRequest = renderRequest;
    }

    /**
     * Keeps parsed page models per tab: tab -1 in its own field, all others in a
     * ConcurrentHashMap. A next-page request is rebuilt from the stored model each time it is
     * asked for, rather than stored itself.
     */
    public static class NextPageLoadModel {
        private DXCGlobalModel mainDXCNextPageGlobalModel;
        private Map<Integer, DXCGlobalModel> pageTabMetaInfoMap = new ConcurrentHashMap<>();

        /**
         * Flattens values with String.valueOf, so a number 2 becomes "2" and a null value becomes
         * "null". Null or empty input gives an empty map.
         */
        private Map<String, String> getParamsMap(Map<String, Object> params) {
            Map<String, String> paramsMap = new HashMap<>();
            if (params != null && params.entrySet() != null && params.entrySet().size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    paramsMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return paramsMap;
        }

        /**
         * Returns null when there is no model or no nextRequest; loadNextPageData turns that into
         * a 1011 with arg2 -2. Page requests are always built with needLogin false, and params
         * must be a JSON object string.
         */
        private DXCRequest packingNextPageRequest(DXCGlobalModel dxcGlobalModel) {
            if (dxcGlobalModel == null || dxcGlobalModel.nextRequest == null) {
                return null;
            }
            DXCRequestModel nextRequest = dxcGlobalModel.nextRequest;
            DXCRequest renderRequest = new DXCRequest(new DXCRequest.DXCApi(nextRequest.api, nextRequest.version, false));
            JSONObject paramObject = JSON.parseObject(dxcGlobalModel.nextRequest.params);
            Map<String, Object> paramsMap = paramObject.getInnerMap();
            renderRequest.paramMap = getParamsMap(paramsMap);
            // The three client fields are added after the server's params, so they overwrite any
            // keys of the same name that the server sent.
            if (renderRequest.paramMap != null) {
                renderRequest.paramMap.put("platform", "android");
                renderRequest.paramMap.put("appId", "miaojie");
                renderRequest.paramMap.put("appVersion", SystemUtil.getVersionName());
            }
            return renderRequest;
        }

        public DXCRequest getNextPageRequest(int tabId) {
            DXCGlobalModel dxcGlobalModel = getNextPageRequestModel(tabId);
            if (dxcGlobalModel != null) {
                return packingNextPageRequest(dxcGlobalModel);
            }
            return null;
        }

        /**
         * Returns null for a tab that has never been saved.
         */
        public DXCGlobalModel getNextPageRequestModel(int tabId) {
            // -1 stands for the main page without tabs
            if (tabId == -1) {
                return mainDXCNextPageGlobalModel;
            }
            if (pageTabMetaInfoMap.containsKey(tabId)) {
                return pageTabMetaInfoMap.get(tabId);
            }
            return null;
        }

        /**
         * For -1 a null model is stored as is. For any other tab, ConcurrentHashMap.put throws
         * NullPointerException on a null value, which the callers' catch blocks then handle.
         */
        public void saveNextPageRequestModel(int tabId, DXCGlobalModel dxcGlobalModel) {
            if (tabId == -1) {
                mainDXCNextPageGlobalModel = dxcGlobalModel;
            } else {
                pageTabMetaInfoMap.put(tabId, dxcGlobalModel);
            }
        }
    }
}
