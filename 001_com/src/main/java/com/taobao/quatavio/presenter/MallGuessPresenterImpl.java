/*
 * Fetches a mall's "guess" list page by page through QueryGuessService and hands results to a
 * weakly held MallGuessView. getGuessModels records mallId and isNew, resets pageNo to 1 and bumps
 * loadGeneration before it requests the first page. loadMoreGuessModels reuses those fields to
 * request the current pageNo, so getGuessModels must run first. Both callbacks filter the returned
 * list in place: types 0, 1, 2 and 9 get content parsed into RightsDetailInfo, type 8 into
 * GetItemDetailResponseData, and null entries or other types are removed. A successful callback
 * then advances pageNo.
 */
package com.taobao.quatavio.presenter;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.model.GuessModel;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MallGuessPresenterImpl implements MallGuessPresenter {
    private long mallId;
    /**
     * Next page to request: reset to 1 by getGuessModels and raised by one after each successful
     * callback of either kind, so after the first page succeeds a load-more asks for page 2.
     */
    private int pageNo;
    /**
     * Fixed page size sent with every first-page and load-more request.
     */
    private final int pageSize = 30;
    /**
     * Chooses doQueryNew over doQuery, for the first page and for every later page until
     * getGuessModels is called again.
     */
    private boolean isNew;
    /**
     * Bumped by every getGuessModels call, so load-more responses started before it are dropped.
     */
    private int loadGeneration;

    /**
     * Held weakly so the presenter does not keep the view reachable; get() returns null once it is
     * collected, which is why each callback checks it before every view call.
     */
    private WeakReference<MallGuessView> mallGuessView;

    public MallGuessPresenterImpl(MallGuessView view) {
        mallGuessView = new WeakReference<>(view);
        // Registers this presenter with the view so the view can call back into it.
        mallGuessView.get().setPresenter(this);
        pageNo = 1;
    }

    @Override
    public void getGuessModels(boolean isNew, long mallId) {
        this.mallId = mallId;
        this.isNew = isNew;
        loadGeneration++;
        if (mallGuessView.get() != null) {
            mallGuessView.get().showProgress();
            // Read on each call, so the request uses whoever is logged in at that moment.
            long userId = Long.valueOf(UserLoginInfo.getInstance().getUserId());
            CallBack callBack = new CallBack(null) {
                @Override
                public void onRequestComplete(RemoteContext remoteContext, Map parameterMap, MtopResponse mtopResponse) {
                    if (mallGuessView.get() != null) {
                        mallGuessView.get().dismissProgress();
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    if (mallGuessView.get() != null) {
                        mallGuessView.get().dismissProgress();
                        mallGuessView.get().netWorkError();
                    }
                }

                @Override
                public void callBack(ResponseParameter responseParameter) {
                    if (mallGuessView.get() != null){
                        // Any payload that is not QueryGuessResponseData counts as a failure and
                        // ends in getListFail.
                        boolean success = responseParameter != null && responseParameter.getMtopBaseReturn() != null && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof QueryGuessService.QueryGuessResponseData;
                        QueryGuessService.QueryGuessResponse model = null;
                        if (success) {
                            model = ((QueryGuessService.QueryGuessResponseData)responseParameter.getMtopBaseReturn().getData()).model;
                            // A model whose list is null is also treated as a failure.
                            success = model != null && model.list != null;
                        }
                        if (success) {
                            List<GuessModel> list = model.list;
                            if (list.size() > 0) {
                                // An explicit Iterator is used so it.remove() can drop entries
                                // while looping; the removals change model.list itself, so the
                                // view receives the filtered list through model.
                                for(Iterator it = list.iterator(); it.hasNext();) {
                                    GuessModel next = (GuessModel) it.next();
                                    if (next != null) {
                                        // Example: types [0, 8, 5] give a RightsDetailInfo, a
                                        // GetItemDetailResponseData, and a removal of the type-5
                                        // entry, leaving two entries.
                                        switch (next.type) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 9:
                                                next.object = JSON.toJavaObject(next.content, RightsDetailInfo.class);
                                                break;
                                            case 8:
                                                next.object = JSON.toJavaObject(next.content, GetItemDetailResponseData.class);
                                                break;
                                            default:
                                                it.remove();
                                                break;
                                        }
                                        // Skips the removal below, which is reached only for null
                                        // entries.
                                        continue;
                                    }
                                    it.remove();
                                }
                            }
                            // Size is checked again after filtering, so a page whose entries were
                            // all dropped shows refreshEmptyList rather than getListSuccess.
                            if (list.size() > 0) {
                                if (mallGuessView.get() != null) {
                                    mallGuessView.get().getListSuccess(model);
                                }
                            } else {
                                if (mallGuessView.get() != null) {
                                    mallGuessView.get().refreshEmptyList();
                                }
                            }
                            // Reported in addition to the success or empty call above when the
                            // server says no page follows.
                            if (!model.hasNext) {
                                if (mallGuessView.get() != null) {
                                    mallGuessView.get().loadMoreEmpty();
                                }
                            }
                            // Advances even when the filtered page is empty, so the next load-more
                            // asks for the following page.
                            pageNo++;
                        } else {
                            if (mallGuessView.get() != null) {
                                mallGuessView.get().getListFail();
                            }
                        }
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn baseReturn) {
                    if (mallGuessView.get() != null) mallGuessView.get().getListFail();
                }
            };
            // Reset here, before the request; the callback's increment runs later, so a successful
            // first page leaves pageNo at 2.
            pageNo = 1;
            if (isNew) {
                QueryGuessService.doQueryNew(userId, mallId, pageNo, pageSize, callBack);
            } else {
                QueryGuessService.doQuery(userId, mallId, pageNo, pageSize, callBack);
            }
        }
    }

    @Override
    public void loadMoreGuessModels() {
        // Shows no progress and sends the mallId, isNew and pageNo left by the last getGuessModels
        // call and earlier successes.
        if (mallGuessView.get() != null) {
            // Captured per request: if getGuessModels runs before this response arrives (say
            // generation 3 captured, field now 4), callBack skips its whole body, so the old page
            // is neither shown nor advances pageNo.
            final int generation = loadGeneration;
            long userId = Long.valueOf(UserLoginInfo.getInstance().getUserId());
            CallBack callBack = new CallBack(null) {
                @Override
                public void onRequestComplete(RemoteContext remoteContext, Map parameterMap, MtopResponse mtopResponse) {
                    if (mallGuessView.get() != null) {
                        mallGuessView.get().finishLoadMore();
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn baseReturn) {
                    if (mallGuessView.get() != null) mallGuessView.get().loadMoreListFail();
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    if (mallGuessView.get() != null) {
                        mallGuessView.get().loadMoreListFail();
                    }
                }

                @Override
                public void callBack(ResponseParameter responseParameter) {
                    // Only this callback checks the generation; onRequestComplete,
                    // onResponseFailed and onNetWorkError still reach the view for a request that
                    // has gone stale.
                    if (mallGuessView.get() != null && generation == loadGeneration) {
                        boolean success = responseParameter != null && responseParameter.getMtopBaseReturn() != null && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof QueryGuessService.QueryGuessResponseData;
                        QueryGuessService.QueryGuessResponse model = null;
                        if (success) {
                            model = ((QueryGuessService.QueryGuessResponseData) responseParameter.getMtopBaseReturn().getData()).model;
                            success = model != null && model.list != null;
                        }
                        if (success) {
                            List<GuessModel> list = model.list;
                            if(list.size()>0) {
                                for (Iterator it = list.iterator(); it.hasNext();) {
                                    GuessModel next = (GuessModel) it.next();
                                    if(next != null) {
                                        switch (next.type) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 9:
                                                next.object = JSON.toJavaObject(next.content, RightsDetailInfo.class);
                                                break;
                                            case 8:
                                                next.object = JSON.toJavaObject(next.content, GetItemDetailResponseData.class);
                                                break;
                                            default:
                                                it.remove();
                                                break;
                                        }
                                    }else {
                                        it.remove();
                                    }
                                }
                            }

                            // An empty filtered page makes no success call and no separate empty
                            // call; only a false hasNext below leads to loadMoreEmpty.
                            if (list.size() > 0) {
                                if (mallGuessView.get() != null) {
                                    mallGuessView.get().loadMoreListSuccess(model);
                                }
                            }
                            if (!model.hasNext) {
                                if (mallGuessView.get() != null) {
                                    mallGuessView.get().loadMoreEmpty();
                                }
                            }
                            // Same rule as the first page: advances even when every entry was
                            // filtered out.
                            pageNo++;
                        } else {
                            if (mallGuessView.get() != null) {
                                mallGuessView.get().loadMoreListFail();
                            }
                        }
                    }
                }
            };
            if (isNew) {
                QueryGuessService.doQueryNew(userId, mallId, pageNo, pageSize, callBack);
            } else {
                QueryGuessService.doQuery(userId, mallId, pageNo, pageSize, callBack);
            }
        }
    }
}
