/*
 * Builds the network calls for effect, sticker and background-music material and exposes them as
 * RxJava Single, Observable or Completable values. Each instance holds a business line, scene and
 * client version fixed by newInstance. Every request method first copies these into its parameter
 * object through fillBaseParam. It then sends that object through RequestBuilder or
 * CompletbleRequestBuilder, targeting the parameter's getAPI() at version "1.0" with withoutECode
 * and withoutSession. List-style calls unwrap response.data.result, the ...Model variants emit
 * response.data whole, and resource lookups are delegated to fetcher classes that receive this
 * instance.
 */
package com.taobao.taopai2.material;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai2.material.base.MaterialBaseRequestParams;
import com.taobao.taopai2.material.materialcategory.CategoryInfo;
import com.taobao.taopai2.material.materialcategory.CategoryRequestParams;
import com.taobao.taopai2.material.materialcategory.CategoryResponseModel;
import com.taobao.taopai2.material.materialdetail.DetailRequestParams;
import com.taobao.taopai2.material.materialdetail.DetailResponseModel;
import com.taobao.taopai2.material.materialdetail.MaterialDetailBean;
import com.taobao.taopai2.material.materiallist.MaterialListRequestByIdsParams;
import com.taobao.taopai2.material.materiallist.MaterialListRequestParams;
import com.taobao.taopai2.material.materiallist.MaterialListResponseModel;
import com.taobao.taopai2.material.musicdetail.MusicDetailRequestParams;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;
import com.taobao.taopai2.material.musiclist.MusicListRequestParams;
import com.taobao.taopai2.material.musiclist.MusicListResponseModel;
import com.taobao.taopai2.material.musiclove.MusicLoveListRequestParams;
import com.taobao.taopai2.material.musiclove.MusicLoveRequestParams;
import com.taobao.taopai2.material.musiclove.MusicUnLoveRequestParams;
import com.taobao.taopai2.material.musicreport.MusicReportRequestParams;
import com.taobao.taopai2.material.musictype.MusicTypeInfo;
import com.taobao.taopai2.material.musictype.MusicTypeListParams;
import com.taobao.taopai2.material.musictype.MusicTypeListResponseModel;
import com.taobao.taopai2.material.request.CompletbleRequestBuilder;
import com.taobao.taopai.business.request.RequestBuilder;
import com.taobao.taopai2.material.request.Response;
import com.taobao.taopai2.material.res.MaterialResFetcher;
import com.taobao.taopai2.material.res.MaterialResource;
import com.taobao.taopai2.material.res.MusicResFetcher;
import com.taobao.taopai2.material.res.MusicResource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialDataServer {
    /**
     * Set only by newInstance. An instance made with the bare constructor copies null bizLine and
     * bizScene into every request.
     */
    private String bizLine;
    private String bizScene;
    /**
     * Stays at MaterialBaseRequestParams.DEFUALT_CLIENTVER unless the three-argument newInstance
     * replaces it.
     */
    private int clientVer = MaterialBaseRequestParams.DEFUALT_CLIENTVER;

    /**
     * Leaves clientVer at its default. Use the overload below to choose a version, for example 500
     * as the test helper does.
     */
    public static MaterialDataServer newInstance(String bizLine, String bizScene){
        MaterialDataServer mds = new MaterialDataServer();
        mds.bizLine = bizLine;
        mds.bizScene = bizScene;
        return mds;
    }

    public static MaterialDataServer newInstance(String bizLine, String bizScene, int clientVer){
        MaterialDataServer mds = new MaterialDataServer();
        mds.bizLine = bizLine;
        mds.bizScene = bizScene;
        mds.clientVer = clientVer;
        return mds;
    }

    /**
     * Overwrites the three base fields on the parameter object in place. Params passed in by a
     * caller therefore come back changed, and any bizLine, bizScene or clientVer the caller set
     * there is replaced. Every request method in this class calls it before building its request.
     */
    public final void fillBaseParam(MaterialBaseRequestParams requestParams) {
        requestParams.bizLine = bizLine;
        requestParams.bizScene = bizScene;
        requestParams.clientVer = clientVer;
    }

    /**
     * (特效、贴纸)获取素材信息
     *
     * @param materialId 素材ID
     * @return 素材信息
     */
    public Single<MaterialDetailBean> getMaterialDetail(long materialId) {
        DetailRequestParams requestParams = new DetailRequestParams(materialId);
        fillBaseParam(requestParams);
        // The response is parsed into MaterialDetailResponse and mapped to data.result, so the
        // Single emits only the bean. A null data makes the lambda throw, and a null result is
        // rejected by RxJava 2's map; both reach subscribers as onError.
        return new RequestBuilder<>(requestParams, DetailResponseModel.MaterialDetailResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (特效、贴纸)获取某一素材的下载地址
     *
     * @param materialId 素材ID
     * @return 下载地址
     */
    public Observable<Pair<Integer,MaterialResource>> getMaterialRes(long materialId) {
        // Returns an Observable rather than a Single, so the fetcher may emit more than one Pair.
        // The fetcher is given the id together with this instance.
        return new MaterialResFetcher(materialId, this).toObservable();
    }

    /**
     * (特效、贴纸)获取素材列表
     *
     * @return 素材列表
     */
    public Single<List<MaterialDetailBean>> getMaterialList(MaterialListRequestParams requestParams) {
        // Unlike getMaterialDetail, the caller builds the parameter object, and only the base
        // fields are filled in here.
        fillBaseParam(requestParams);
        return new RequestBuilder<>(requestParams, MaterialListResponseModel.MaterialListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (特效、贴纸)获取素材列表（ids）
     *
     * @param materialIds 素材 IDs
     * @return 素材列表
     */
    public Single<List<MaterialDetailBean>> getMaterialListByIds(int... materialIds) {
        // The varargs ids go straight into the parameter object; a call with no arguments passes
        // an empty array.
        MaterialListRequestByIdsParams requestParams = new MaterialListRequestByIdsParams(materialIds);
        fillBaseParam(requestParams);
        return new RequestBuilder<>(requestParams, MaterialListResponseModel.MaterialListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (背景音乐)获取背景音乐的下载地址
     *
     * @param musicId 背景音乐ID
     * @return 下载地址
     */
    public Observable<MusicResource> getMusicRes(String musicId, int vendorType) {
        return new MusicResFetcher(musicId, vendorType, this).toObservable();
    }

    /**
     * (背景音乐)获取背景音乐的详细信息
     *
     * @param musicId 背景音乐ID
     * @param vendorType 背景音乐类型ID
     * @return 背景音乐的详细信息
     */
    public Single<MusicItemBean> getMusicDetail(String musicId, int vendorType) {
        // Music requests carry a String id plus a vendorType. Both are set on the params before
        // the base fields are added.
        MusicDetailRequestParams requestParams = new MusicDetailRequestParams();
        requestParams.id = musicId;
        requestParams.vendorType = vendorType;
        fillBaseParam(requestParams);
        // MusicDetailResponse holds the bean directly in data, so the map takes response.data with
        // no .result step.
        return new RequestBuilder<>(requestParams, MusicDetailResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Concrete subclass that fixes Response's type argument. Java cannot express a class literal
     * for Response<MusicItemBean>, and RequestBuilder needs a Class to parse into.
     */
    public static final class MusicDetailResponse extends Response<MusicItemBean> {
    }

    /**
     * (特效、贴纸)获取素材分类列表
     *
     * @return 素材分类列表
     */
    public Single<List<CategoryInfo>> getMaterialCategorys(CategoryRequestParams requestParams) {
	    fillBaseParam(requestParams);
        return new RequestBuilder<>(requestParams, CategoryResponseModel.MaterialCategoryResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (背景音乐)获取背景音乐列表
     */
    public Single<List<MusicItemBean>> getMusicList(MusicListRequestParams requestParams) {
        fillBaseParam(requestParams);
        // A non-empty searchKey is wrapped as JSON under the key KEYWORD: searchKey "rain" gives
        // searchTerms {"KEYWORD":"rain"}. When searchKey is null or empty, searchTerms keeps
        // whatever the caller set. getMusicListModel repeats this step, so a change to one belongs
        // in both.
        if(!TextUtils.isEmpty(requestParams.searchKey)){
            Map<String, String> searchTermMap = new HashMap<>();
            searchTermMap.put("KEYWORD", requestParams.searchKey);
            requestParams.searchTerms = JSON.toJSONString(searchTermMap);
        }
        return new RequestBuilder<>(requestParams, MusicListResponseModel.MusicListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (背景音乐)获取我喜欢的背景音乐列表
     */
    public Single<List<MusicItemBean>> getLoveMusicList(MusicLoveListRequestParams requestParams) {
        fillBaseParam(requestParams);
        // Parses with the same MusicListResponse type as getMusicList, so liked and general music
        // lists share one response shape.
        return new RequestBuilder<>(requestParams, MusicListResponseModel.MusicListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (背景音乐)加入我喜欢
     *
     * @param musicId 歌曲ID
     */
    public Completable likeMusic(String musicId, int vendorType) {
        MusicLoveRequestParams requestParams = new MusicLoveRequestParams();
        requestParams.id = musicId;
        requestParams.vendorType = vendorType;
        fillBaseParam(requestParams);
        // Completable calls pass no response class. Success is plain completion without a value,
        // and only the error path carries information.
        return new CompletbleRequestBuilder<>(requestParams)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toCompletable();
    }

    /**
     * 背景音乐 版权异常上报
     *
     * @param musicId 歌曲Id
     */
    public Completable reportMusic(String musicId, int vendorType) {
        MusicReportRequestParams requestParams = new MusicReportRequestParams();
        requestParams.id = musicId;
        requestParams.vendorType = vendorType;
        fillBaseParam(requestParams);
        return new CompletbleRequestBuilder<>(requestParams)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toCompletable();
    }

    /**
     * (背景音乐)取消我喜欢
     *
     * @param musicId 歌曲ID
     */
    public Completable unlikeMusic(String musicId, int vendorType) {
        // Mirrors likeMusic except for the parameter class, which supplies its own API through
        // getAPI().
        MusicUnLoveRequestParams requestParams = new MusicUnLoveRequestParams();
        requestParams.id = musicId;
        requestParams.vendorType = vendorType;
        fillBaseParam(requestParams);
        return new CompletbleRequestBuilder<>(requestParams)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toCompletable();
    }

    /**
     * (背景音乐)获取音乐分类
     *
     * @return 音乐分类
     */
    public Single<List<MusicTypeInfo>> getMusicType() {
        // Takes no caller input; the request holds only the base fields.
        MusicTypeListParams requestParams = new MusicTypeListParams();
        fillBaseParam(requestParams);
        return new RequestBuilder<>(requestParams, MusicTypeListResponseModel.MusicTypeListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * (背景音乐)获取背景音乐列表
     */
    public Single<MusicListResponseModel> getMusicListModel(MusicListRequestParams requestParams) {
        fillBaseParam(requestParams);
        if(!TextUtils.isEmpty(requestParams.searchKey)){
            Map<String, String> searchTermMap = new HashMap<>();
            searchTermMap.put("KEYWORD", requestParams.searchKey);
            requestParams.searchTerms = JSON.toJSONString(searchTermMap);
        }
        // Same request as getMusicList, including the KEYWORD step, but the Single emits the whole
        // MusicListResponseModel instead of its result list.
        return new RequestBuilder<>(requestParams, MusicListResponseModel.MusicListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * (背景音乐)获取我喜欢的背景音乐列表
     */
    public Single<MusicListResponseModel> getLoveMusicListModel(MusicLoveListRequestParams requestParams) {
        fillBaseParam(requestParams);
        // Same request as getLoveMusicList, but it emits the full model instead of data.result.
        return new RequestBuilder<>(requestParams, MusicListResponseModel.MusicListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * (特效、贴纸)获取素材列表
     *
     * @return 素材列表
     */
    public Single<MaterialListResponseModel> getMaterialListModel(MaterialListRequestParams requestParams) {
        fillBaseParam(requestParams);
        // Same request as getMaterialList, returning the full MaterialListResponseModel.
        return new RequestBuilder<>(requestParams, MaterialListResponseModel.MaterialListResponse.class)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * 背景音乐 版权异常上报
     */
    public Completable reportMusic(MusicReportRequestParams requestParams) {
        fillBaseParam(requestParams);
        // events is filled only when the event map has entries. An empty map leaves events as the
        // caller set it.
        if(!requestParams.getEventMap().isEmpty()) {
            requestParams.events = JSON.toJSONString(requestParams.getEventMap());
        }
        // Unlike reportMusic(String, int), id and vendorType here come from the caller's params
        // rather than being set in this method.
        return new CompletbleRequestBuilder<>(requestParams)
                .setTarget(requestParams.getAPI(), "1.0")
                .withoutECode()
                .withoutSession()
                .toCompletable();
    }
}
