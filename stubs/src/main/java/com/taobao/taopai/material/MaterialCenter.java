/* Stand-in for the video SDK's material center (com.taobao.taopai.material): hands its requests on to the app's material requests and service (the gateway stand-in answers them); reports are kept. See README. */
package com.taobao.taopai.material;

import android.content.Context;

import com.taobao.taopai.business.request.DataServiceException;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.listener.IRequestFailListener;
import com.taobao.taopai.material.request.base.BaseMaterialParams;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialres.IMaterialResListener;
import com.taobao.taopai.material.request.materialres.MaterialResBusiness;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListListener;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveBusiness;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicreport.MusicReportParams;
import com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlBusiness;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai2.material.MaterialDataServer;
import com.taobao.taopai2.material.musiclist.MusicListRequestParams;
import com.taobao.taopai2.material.musiclist.MusicListResponseModel;
import com.taobao.taopai2.material.musiclove.MusicLoveListRequestParams;
import com.taobao.taopai2.material.musictype.MusicTypeInfo;
import com.taobao.taopai2.material.res.MusicResource;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry to the material server (music, filters, stickers). {@link #init} names the business
 * line (and scene) that requests are made for. Music reports are kept in order, so that a test
 * can read them with {@link #reported()}. The music requests (categories, lists, search, liked
 * music, likes, addresses), material packages (getMaterialRes) and music files (getMusicRes) go
 * through the app's own material requests and material service, so the gateway stand-in answers
 * them from its folder (else with its network error, which the listeners hand on); the listeners
 * hear on the main thread, in the shapes they read.
 */
public class MaterialCenter {

    private static Context sContext;
    private static String sBizLine;
    private static String sBizScene;

    private static final List<MusicReportParams> REPORTED = Collections.synchronizedList(new ArrayList<>());

    /** A page of liked music as long as a page of a music list (MusicListParams). */
    private static final int LOVE_LIST_PAGE_SIZE = 20;

    private final CompositeDisposable mPending = new CompositeDisposable();
    private Disposable mListRequest;

    public static void init(Context context, String bizLine) {
        init(context, bizLine, null);
    }

    public static void init(Context context, String bizLine, String bizScene) {
        sContext = context == null ? null : context.getApplicationContext();
        sBizLine = bizLine;
        sBizScene = bizScene;
    }

    public static String getBizLine() {
        return sBizLine;
    }

    public static String getBizScene() {
        return sBizScene;
    }

    /** Reports what was done with a music (listened, downloaded, merged, published). */
    public void reportMusic(MusicReportParams params) {
        if (params == null) {
            return;
        }
        if (params.getBizLine() == null) {
            params.setBizLine(sBizLine);
        }
        if (params.getBizScene() == null) {
            params.setBizScene(sBizScene);
        }
        REPORTED.add(params);
    }

    /** The music reports made so far, oldest first. */
    public static List<MusicReportParams> reported() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    /** Stops the latest music list (or search) request: its listener hears nothing more. */
    public void cancelMaterialList() {
        if (mListRequest != null) {
            mListRequest.dispose();
            mListRequest = null;
        }
    }

    /** Stops the pending music requests: their listeners hear nothing more. */
    public void clear() {
        mPending.clear();
        mListRequest = null;
    }

    /** The material service for a request: its business line and scene, else those of init. */
    private static MaterialDataServer server(BaseMaterialParams params) {
        return MaterialDataServer.newInstance(
                params.getBizLine() != null ? params.getBizLine() : sBizLine,
                params.getBizScene() != null ? params.getBizScene() : sBizScene,
                params.getClientVersion());
    }

    /** Hands a failed request's gateway code and message to the listener, as the material requests do. */
    private static void fail(IRequestFailListener listener, Throwable error) {
        MaterialErrorHandler.handleError(listener,
                error instanceof DataServiceException ? ((DataServiceException) error).error : null, "error_response_null");
    }

    public void getMusicTypeList(MusicTypeListParams params, IMusicTypeListListener listener) {
        mPending.add(server(params).getMusicType().subscribe(types -> {
            List<MusicCategoryBean> categories = new ArrayList<>();
            for (MusicTypeInfo type : types) {
                MusicCategoryBean category = new MusicCategoryBean();
                category.id = type.id;
                category.name = type.name;
                category.logoUrl = type.logoUrl;
                category.type = type.type;
                category.useCount = type.useCount;
                category.subCategories = type.subCategories;
                categories.add(category);
            }
            listener.onSuccess(categories);
        }, error -> fail(listener, error)));
    }

    public void getMusicList(MusicListParams params, IMusicListListener listener) {
        requestMusicList(params, listener);
    }

    public void searchMusic(MusicListParams params, IMusicListListener listener) {
        requestMusicList(params, listener);
    }

    /** A page of a category's music, or of a search (the params' search terms). */
    private void requestMusicList(MusicListParams params, IMusicListListener listener) {
        MusicListRequestParams requestParams = new MusicListRequestParams();
        requestParams.category = params.getCategory();
        requestParams.page = params.getPageNo();
        requestParams.pageSize = params.getPageSize();
        requestParams.searchTerms = params.getSearchParams();
        mListRequest = server(params).getMusicListModel(requestParams)
                .subscribe(model -> listener.onSuccess(toListBean(model, false)), error -> fail(listener, error));
        mPending.add(mListRequest);
    }

    public void getMusicLoveList(MusicLoveListParams params, IMusicLoveListListener listener) {
        MusicLoveListRequestParams requestParams = new MusicLoveListRequestParams();
        requestParams.page = params.getPageNo();
        requestParams.pageSize = LOVE_LIST_PAGE_SIZE;
        mPending.add(server(params).getLoveMusicListModel(requestParams)
                .subscribe(model -> listener.onSuccess(toListBean(model, true)), error -> fail(listener, error)));
    }

    /** The page as the music pages read it: its items and where it stands. */
    private static MusicListBean toListBean(MusicListResponseModel model, boolean liked) {
        MusicListBean bean = new MusicListBean();
        bean.liked = liked;
        bean.module = model.result == null ? null : new ArrayList<>(model.result);
        bean.mPageInfo.currentPage = model.currentPage;
        bean.mPageInfo.totalPage = model.totalPage;
        return bean;
    }

    public void loveMusic(MusicLoveParams params, IMusicLoveListener listener) {
        MusicLoveBusiness business = new MusicLoveBusiness(params, listener);
        mPending.add(Disposables.fromAction(business::cancel));
        business.request();
    }

    public void unLoveMusic(MusicUnLoveParams params, IMusicUnLoveListener listener) {
        mPending.add(server(params).unlikeMusic(params.getId(), params.getVendorType())
                .subscribe(listener::onSuccess, error -> fail(listener, error)));
    }

    public void getMusicInfo(MusicUrlParams params, IMusicUrlListener listener) {
        MusicUrlBusiness business = new MusicUrlBusiness(params, listener);
        mPending.add(Disposables.fromAction(business::cancel));
        business.request();
    }

    /** Makes a material (filter, sticker) ready on the device: its description, then its package. */
    public void getMaterialRes(MaterialDetailParams params, IMaterialResListener listener) {
        new MaterialResBusiness().request(params, listener);
    }

    /** Makes a music ready on the device, for the business line and scene set with init. */
    public Observable<MusicResource> getMusicRes(String musicId, int vendorType) {
        return MaterialDataServer.newInstance(sBizLine, sBizScene).getMusicRes(musicId, vendorType);
    }
}
