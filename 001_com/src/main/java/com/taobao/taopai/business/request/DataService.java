/*
 * Wraps the app's remote API calls and media uploads as RxJava Singles. Each request method fills
 * a params object and hands it, together with a concrete Response subclass, to RequestBuilder with
 * an API name and version. Most methods then map the reply down to its data payload. Many public
 * methods are presets over shared helpers: the tag fetches go through getVideoTag, the filter and
 * sticker lists through getMaterialByTypeId and getVideoMaterialList, and the face-swap calls
 * through requestFaceSwap. submitVideo uploads a video and a poster in parallel through upload,
 * then feeds their results into a submit request. A static instance installed with setInstance is
 * what newInstance returns; while none is installed, newInstance builds a fresh object on every
 * call.
 */
package com.taobao.taopai.business.request;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskAdapter;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.music2.request.url.TPMusicUrlParams;
import com.taobao.taopai.business.request.areffects.ArContentModel;
import com.taobao.taopai.business.request.areffects.ArContentRequestParams;
import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.areffects.ArTemplateListRequestParams;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocation;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;
import com.taobao.taopai.business.request.faceswap.AlgorithmRequest;
import com.taobao.taopai.business.request.faceswap.FaceSwapRequest;
import com.taobao.taopai.business.request.faceswap.InvocationStatusQuery;
import com.taobao.taopai.business.request.faceswap.RemotePath;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagRequestParams;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.kfc.KfcRequestParams;
import com.taobao.taopai.business.request.material.data.MaterialDataRequestParam;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.data.MaterialListResultModel;
import com.taobao.taopai.business.request.material.type.MaterialCategoryResultModel;
import com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams;
import com.taobao.taopai.business.request.material.type.MaterialTypeResultModel;
import com.taobao.taopai.business.request.mediatype.MaterialStyleRequestParams;
import com.taobao.taopai.business.request.mediatype.MaterialStyleResultModel;
import com.taobao.taopai.business.request.param.MaterialCategoryRequestParams;
import com.taobao.taopai.business.request.param.MaterialListRequestParam;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.share.FetchTagsRequestParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.share.SubmitRelationshipParams;
import com.taobao.taopai.business.request.share.SubmitVideoParams;
import com.taobao.taopai.business.request.share.SubmitVideoResult;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import com.taobao.taopai.business.request.share.VideoRelationshipModel;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.request.tag.TagRequestParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

import dagger.Reusable;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * The class has no instance fields, so Dagger may share one object between injection sites without
 * any per-caller state leaking.
 */
@Reusable
public class DataService {
    /**
     * Lets Dagger build the service; DataService_Factory calls this same constructor directly.
     */
    @Inject
    public DataService() {
    }

    /**
     * True when the reply, its data or data.model is missing; submitVideo uses it to turn an empty
     * submit reply into an error instead of storing a null content id.
     */
    private boolean isSubmitDataNull(Response<SubmitVideoResult> response) {
        return response == null ||
                response.data == null ||
                response.data.model == null;
    }

    /**
     * Static and shared by every caller. It is set only through setInstance; while it is null,
     * newInstance does not store the objects it creates.
     */
    private static DataService sInstance;

    /**
     * Returns the installed instance if there is one, otherwise a new, unshared DataService, so
     * two calls give the same object only after setInstance.
     */
    public static DataService newInstance() {
        if (sInstance != null)
            return sInstance;
        else
            return new DataService();
    }

    /**
     * Passing null switches newInstance back to creating a fresh object each time.
     */
    public static void setInstance(DataService instance) {
        sInstance = instance;
    }

    /**
     * Preset of getVideoTag with only extras filled in; with anchor and params both null, no
     * TagJson is attached to the request.
     */
    public Single<TagResultModel> fetchQnDetailRecordTag(String extras) {
        return getVideoTag("qn_seller", "categoryTag", null, extras, null);
    }

    /**
     * Passes the anchor, so getVideoTag builds a TagJson holding it and a null urlParams.
     */
    public Single<TagResultModel> fetchQnItemTemplateTag(String anchor) {
        return getVideoTag("qn_seller", "headAnchor", anchor, null, null);
    }

    /**
     * All optional arguments are null, so the request carries neither TagJson nor extras.
     */
    public Single<TagResultModel> fetchShopTag() {
        return getVideoTag("qn_seller", "shopAlbum", null, null, null);
    }

    /**
     * Uses a null tagType; a non-null map makes getVideoTag build a TagJson with a null anchor and
     * these urlParams.
     */
    public Single<TagResultModel> fetchWeitaoTag(Map<String, String> urlParams) {
        return getVideoTag("weitao", null, null, null, urlParams);
    }

    /**
     * algoData comes back as the raw JSON string; the TypeReference overload further down parses
     * it into a typed object.
     */
    protected Single<Response<AlgorithmInvocationStatus<String>>> getAlgorithmInvocationStatus(String requestId, String src) {
        final InvocationStatusQuery request = new InvocationStatusQuery();
        request.requestId = requestId;
        request.src = src;

        return new RequestBuilder<>(request, AlgorithmInvocationStatusResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.getDataByRequestId", "1.0")
                .withSession()
                .withECode()
                .useMethod(MethodEnum.POST)
                .toSingle();
    }

    /**
     * 获取滤镜列表
     */
    public Single<PasterData> getFilterList(int pageIndex, int pageSize, int ratio, PasterType pasterType) {
        // The ratio argument lands in the terminal slot of getMaterialByTypeId, and the type id is
        // fixed to "14".
        return getMaterialByTypeId(pageIndex, pageSize, ratio, "14", pasterType);
    }

    /**
     * The varargs arrive as an array, so a call with no ids sends an empty item list rather than
     * null.
     */
    public Single<GoodsDetailQueryResult> getGoodsDetailList(final String... ids) {
        final GoodsDetailQueryParams request = new GoodsDetailQueryParams();
        request.setItemIdList(ids);
        return new RequestBuilder<>(request, GoodsDetailQueryResponse.class)
                .setTarget("mtop.taobao.media.taopai.item.query", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle().map(new Function<Response<GoodsDetailQueryResult>, GoodsDetailQueryResult>() {
                    @Override
                    public GoodsDetailQueryResult apply(Response<GoodsDetailQueryResult> response) {
                        // Under RxJava 2, a null data payload here fails the Single with a
                        // NullPointerException, because map may not return null; the same holds
                        // for each map below that returns response.data.
                        return response.data;
                    }
                });
    }

    /**
     * Sent as POST with a session, unlike the read-only material queries, which opt out of both
     * ECode and session.
     */
    public Single<KfcModel> getKfc(String taopaiId, ArrayList<String> words) {
        final KfcRequestParams request = new KfcRequestParams(taopaiId, words);
        return new RequestBuilder<>(request, KfcResponse.class)
                .setTarget("mtop.media.video.subtitle.validate", "1.0")
                .withoutECode()
                .withSession()
                .useMethod(MethodEnum.POST)
                .toSingle()
                .map(new Function<Response<KfcModel>, KfcModel>() {
                    @Override
                    public KfcModel apply(Response<KfcModel> response) {
                        return response.data;
                    }
                });
    }

    /**
     * 获取指定类型的贴纸列表
     */
    public Single<PasterData> getMaterialByTypeId(int pageIndex, int pageSize, int terminal, String typeId, PasterType type) {
        // typeId is sent as the keyword and the paster type's videoMaterialCode as the style id.
        // The reply's module list is wrapped together with the same PasterType, so callers get the
        // type back alongside the items.
        return getVideoMaterialList(pageIndex, pageSize, terminal, typeId, type.videoMaterialCode)
                .map(new Function<Response<ArTemplateListModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<ArTemplateListModel> response) {
                        // Dereferences response.data, so a reply without data makes the Single
                        // fail with a NullPointerException instead of emitting an empty
                        // PasterData.
                        return PasterData.newInstance(type, response.data.module);
                    }
                });
    }

    /**
     * Maps each category info to a bare MaterialType that carries only its id and name; every
     * other MaterialType field stays at its default.
     */
    public Single<List<MaterialType>> getMaterialCategorys(String source, String bizType, int materialId, long typeId, int version, long categoryId) {
        final MaterialCategoryRequestParams request = new MaterialCategoryRequestParams(source, bizType, materialId, typeId, version, categoryId);
        return new RequestBuilder<>(request, MaterialCategoryResponse.class)
                .setTarget("mtop.alibaba.tspeditor.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<MaterialCategoryResultModel>, List<MaterialType>>() {
                    @Override
                    public List<MaterialType> apply(Response<MaterialCategoryResultModel> response) {
                        // A missing response.data throws here, while a missing or empty result
                        // list just yields an empty list.
                        ArrayList<MaterialCategoryResultModel.MaterialCategoryInfo> infoList = response.data.result;
                        List<MaterialType> list = new ArrayList<>();

                        if (infoList != null && !infoList.isEmpty()) {
                            for (MaterialCategoryResultModel.MaterialCategoryInfo info : infoList) {
                                MaterialType type = new MaterialType();
                                type.categoryId = info.id;
                                type.name = info.name;

                                list.add(type);
                            }
                        }
                        return list;
                    }
                });
    }

    /**
     * Calls the template-material endpoint; the overload with bizLine and categoryId further down
     * calls a different material list endpoint.
     */
    public Single<PasterData> getMaterialDatas(String source, int pageIndex, int pageSize, int retinaLevel, Long publisher, Long terminalSource, int materialBusinessType) {
        final MaterialDataRequestParam request = new MaterialDataRequestParam(retinaLevel, publisher, terminalSource, source, pageIndex, pageSize, materialBusinessType);

        return new RequestBuilder<>(request, MaterialDataResponse.class)
                .setTarget("mtop.acp.taopai.template.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<MaterialDataResultModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<MaterialDataResultModel> response) {
                        // This overload wraps the model without a material type, unlike the
                        // materialType overload below.
                        return PasterData.newInstance(response.data.model);
                    }
                });
    }

    /**
     * Returns the model list of the reply as is; no per-item conversion happens, unlike
     * getMaterialCategorys.
     */
    public Single<List<MaterialType>> getMaterialTypes(int page, String source, Long publisher, int materialBusinessType) {
        final MaterialTypeRequestParams request = new MaterialTypeRequestParams(source, page, publisher, materialBusinessType);
        return new RequestBuilder<>(request, MaterialTypeResponse.class)
                .setTarget("mtop.acp.taopai.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<MaterialTypeResultModel>, List<MaterialType>>() {
                    @Override
                    public List<MaterialType> apply(Response<MaterialTypeResultModel> response) {
                        return response.data.model;
                    }
                });
    }

    public Single<MusicUrlModel> getMusicUrl(String musicId, int type) {
        final TPMusicUrlParams request = new TPMusicUrlParams(musicId, type);
        // No ECode, session or method calls are made, so this request uses whatever defaults
        // RequestBuilder has.
        return new RequestBuilder<>(request, MusicUrlResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
                .toSingle()
                .map(new Function<Response<MusicUrlModel>, MusicUrlModel>() {
                    @Override
                    public MusicUrlModel apply(Response<MusicUrlModel> response) {
                        return response.data;
                    }
                });
    }

    /**
     * Sends the typed text for tag suggestions and emits the payload unchanged.
     */
    public Single<InputRecommendTagModel> getRecommendTags(String content) {
        final InputRecommendTagRequestParams request = new InputRecommendTagRequestParams(content);
        return new RequestBuilder<>(request, InputRecommendTagResponse.class)
                .setTarget("mtop.taobao.wlpublish.plugin.tag.recommend", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<InputRecommendTagModel>, InputRecommendTagModel>() {
                    @Override
                    public InputRecommendTagModel apply(Response<InputRecommendTagModel> response) {
                        return response.data;
                    }
                });
    }

    /**
     * 获取指定类型的贴纸列表
     */
    public Single<PasterData> getStickerList(int pageIndex, int pageSize, int terminal, PasterType pasterType) {
        // Same path as getFilterList, but with type id "9"; terminal is passed through as is.
        return getMaterialByTypeId(pageIndex, pageSize, terminal, "9", pasterType);
    }

    /**
     * Both note and hostId go into the request params; the tag model is emitted unchanged.
     */
    public Single<TagModel> getTags(String note, String hostId) {
        final TagRequestParams request = new TagRequestParams(note, hostId);

        return new RequestBuilder<>(request, TagResponse.class)
                .setTarget("mtop.taobao.onion.tag.get", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<TagModel>, TagModel>() {
                    @Override
                    public TagModel apply(Response<TagModel> response) {
                        return response.data;
                    }
                });
    }

    /**
     * Returns the whole reply envelope, so callers can inspect more than the data payload; the
     * parsed variant below maps it further.
     */
    public Single<Response<ArContentModel>> getVideoMaterialContent(String id) {
        final ArContentRequestParams request = new ArContentRequestParams(id);
        return new RequestBuilder<>(request, VideoMaterialContentResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    /**
     * The content field of the reply holds JSON text, which fastjson parses into a
     * MaterialContent. A missing data object throws before parsing is reached.
     */
    public Single<MaterialContent> getVideoMaterialContentParsed(String id) {
        return getVideoMaterialContent(id)
                .map(new Function<Response<ArContentModel>, MaterialContent>() {
                    @Override
                    public MaterialContent apply(Response<ArContentModel> response) {
                        return JSON.parseObject(response.data.content, MaterialContent.class);
                    }
                });
    }

    /**
     * styleId may be null, for example when the caller has no style to filter by;
     * getMaterialByTypeId passes the paster type's code here.
     */
    public Single<Response<ArTemplateListModel>> getVideoMaterialList(int pageIndex, int pageSize, int terminal, String keyword, @Nullable String styleId) {
        final ArTemplateListRequestParams request = new ArTemplateListRequestParams(pageIndex, pageSize, terminal, keyword, styleId);
        return new RequestBuilder<>(request, VideoMaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    /**
     * A TagJson is built only when anchor or params is non-null. For example,
     * fetchQnItemTemplateTag("x") sends TagJson with anchor "x", while fetchShopTag sends none.
     * Sent as POST against version 2.0 with ECode and session.
     */
    public Single<TagResultModel> getVideoTag(
            String bizType,
            @Nullable String tagType,
            @Nullable String anchor,
            @Nullable String extras,
            @Nullable Map<String, String> params) {
        FetchTagsRequestParams.TagJson tagJson = null;
        if (anchor != null || params != null) {
            tagJson = new FetchTagsRequestParams.TagJson(anchor);
            tagJson.urlParams = params;
        }
        final FetchTagsRequestParams request = new FetchTagsRequestParams(bizType, tagType, tagJson, extras);
        return new RequestBuilder<>(request, GetVideoTagResponse.class)
                .setTarget("mtop.media.video.tag.get", "2.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(new Function<Response<TagResultModel>, TagResultModel>() {
                    @Override
                    public TagResultModel apply(Response<TagResultModel> response) {
                        return response.data;
                    }
                });
    }

    /**
     * The video and poster uploads run in parallel, and both must succeed before the submit
     * request is built; an error from either upload fails the whole Single. The type parameter T
     * plays no part in the result. onPublishListener, when given, receives the pending submit
     * Single and may wrap or replace it, and what it returns is what the caller finally observes.
     */
    public <T> Single<UnifiedPublishResult> submitVideo(final String title,
                                                        String videoPath,
                                                        String posterPath,
                                                        final String videoBizType,
                                                        String posterBizType,
                                                        final String bizCode,
                                                        @Nullable final Observer<Integer> videoObserver,
                                                        @Nullable Observer<Integer> posterObserver,
                                                        @Nullable Function<Single<UnifiedPublishResult>, ? extends SingleSource<UnifiedPublishResult>> onPublishListener) {

        // cache() on each upload means that a second subscription to the returned Single replays
        // the finished upload results. The zip function then runs again, so only a new submit
        // request is built and sent.
        final Single<SingleSource<UnifiedPublishResult>> single = Single.zip(
                sendVideo(videoPath, videoBizType, videoObserver).cache(),
                sendImage(posterPath, posterBizType, posterObserver).cache(),
                new BiFunction<ITaskResult, ITaskResult, SingleSource<UnifiedPublishResult>>() {
                    @Override
                    public SingleSource<UnifiedPublishResult> apply(ITaskResult videoResult, ITaskResult posterResult) throws Exception {
                        // The upload's business result is a JSON string; its mediaCloudFileId is
                        // the file id stored in the result and sent to the submit call.
                        final UploadBizResult videoBiz = JSON.parseObject(videoResult.getBizResult(), UploadBizResult.class);
                        // One result object per zip run; it is filled with upload URLs now and
                        // receives contentId later, inside the submit map.
                        final UnifiedPublishResult result = new UnifiedPublishResult();
                        result.posterImageUrl = posterResult.getFileUrl();
                        result.videoFileId = videoBiz.mediaCloudFileId;
                        result.videoUrl = videoResult.getFileUrl();

                        final SubmitVideoParams submitVideoRequest = new SubmitVideoParams();
                        // The poster's file URL serves both as the result's posterImageUrl and as
                        // the submit request's snapshotUrl.
                        submitVideoRequest.snapshotUrl = posterResult.getFileUrl();
                        submitVideoRequest.title = title;
                        submitVideoRequest.bizCode = bizCode;
                        submitVideoRequest.fileId = videoBiz.mediaCloudFileId;
                        // Builds the submit request lazily as a Single; it is subscribed only
                        // through the flatMap below, after both uploads have finished.
                        final Single<UnifiedPublishResult> observable_s = submitVideo(submitVideoRequest).map(new Function<Response<SubmitVideoResult>, UnifiedPublishResult>() {
                            @Override
                            public UnifiedPublishResult apply(Response<SubmitVideoResult> response) {
                                // An empty submit reply becomes a NullPointerException, so the
                                // caller sees an error instead of a result without a content id.
                                if (isSubmitDataNull(response)) {
                                    throw new NullPointerException("submitResult data is null");
                                }
                                result.contentId = response.data.model;
                                return result;
                            }
                        });
                        // Without a listener, the plain submit Single is returned; with one, the
                        // listener's source is used, and an exception it throws fails the zip.
                        if (onPublishListener != null) {
                            return onPublishListener.apply(observable_s);
                        } else {
                            return observable_s;
                        }
                    }
                });

        // the zipped value is the pending submit request, which is subscribed in turn
        return single.flatMap(new Function<SingleSource<UnifiedPublishResult>, SingleSource<UnifiedPublishResult>>() {
            // Identity function: flatMap subscribes the returned source, so the outer Single emits
            // the final UnifiedPublishResult and not the source object.
            @Override
            public SingleSource<UnifiedPublishResult> apply(SingleSource<UnifiedPublishResult> source) {
                return source;
            }
        });
    }

    /**
     * template is stored as videoId and photo as the image's remote path. This inner object is
     * serialized to a JSON string inside AlgorithmRequest.params, so the params travel as text
     * within the outer request.
     */
    protected Single<Response<AlgorithmInvocation>> requestFaceSwap(String template, String photo, String src, String type) {
        final FaceSwapRequest paramsData = new FaceSwapRequest();
        paramsData.videoId = template;
        paramsData.image = new RemotePath();
        paramsData.image.remotePath = photo;

        final AlgorithmRequest request = new AlgorithmRequest();
        request.serviceId = type;
        request.params = JSON.toJSONString(paramsData);
        request.src = src;

        return new RequestBuilder<>(request, AlgorithmInvocationResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithm", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    public final Single<Response<AlgorithmInvocation>> requestFaceSwapImage(String template, String photo, String src) {
        // Image preset, passing service id "2".
        return requestFaceSwap(template, photo, src, "2");
    }

    public final Single<Response<AlgorithmInvocation>> requestFaceSwapVideo(String template, String photo, String src) {
        // Video preset, passing service id "1"; otherwise it is identical to the image call.
        return requestFaceSwap(template, photo, src, "1");
    }

    /**
     * Copies the share info into a VideoRelationshipModel, serializes it to JSON and sends it with
     * the biz type and file id as a POST with ECode and session.
     */
    public Single<VideoSaveResult> saveVideo(ShareVideoInfo info) {

        VideoRelationshipModel model = new VideoRelationshipModel.Builder()
                .fileId(info.fileId)
                .videoUrl(info.fileUrl)
                .duration(info.mDuration)
                .cover(info.coverUrl)
                .title(info.mTitle)
                .content(info.mContent)
                .tags(info.mTags)
                .itemIds(info.itemIds)
                .aspect(info.getAspect())
                .extendParams(info.extendParams)
                .topic(new VideoRelationshipModel.TopicParam(info.topicBizId, info.topicBizType))
                .bizScene(info.bizScene)
                .rippleType(info.rippleType)
                .tagName(info.tagName)
                .noWeitao(!info.publishWeitao)
                .recommondIds(info.recommondIds)
                .cpcItemIds(info.cpcItemIds)
                .aiRecommend(info.aiRecommend)
                .setTemplateId(info.templateId)
                .setTopicId(info.topicId).build();
        // These three fields are assigned directly after build(), so they are part of the
        // serialized JSON just like the builder fields.
        model.activityId = info.activityId;
        model.srcScene = info.srcScene;
        model.urlParams = info.urlParams;

        // The model goes out as one JSON string; the file id is sent both inside that string and
        // as its own parameter.
        SubmitRelationshipParams request = new SubmitRelationshipParams(
                info.mBizType,
                info.fileId,
                JSON.toJSONString(model));

        return new RequestBuilder<>(request, VideoSaveResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(new Function<Response<VideoSaveResult>, VideoSaveResult>() {
                    @Override
                    public VideoSaveResult apply(Response<VideoSaveResult> response) {
                        return response.data;
                    }
                });
    }

    /**
     * Uses the fixed biz type "m_tb_svideo_preimg"; the three-argument overload lets callers
     * choose another.
     */
    public Single<ITaskResult> sendImage(String filePath, Observer<Integer> observer) {
        return sendImage(filePath, "m_tb_svideo_preimg", observer);
    }

    /**
     * Builds a video UploaderTask and uploads it with media type 0.
     */
    public Single<ITaskResult> sendVideo(String filePath, String bizType, Observer<Integer> observer) {
        final UploaderTask task = UploaderTask.newVideo().setFilePath(filePath).setBizType(bizType).get();
        return upload(task, observer, 0);
    }

    /**
     * Returns the raw envelope; the outer submitVideo checks it with isSubmitDataNull before
     * reading data.model.
     */
    public Single<Response<SubmitVideoResult>> submitVideo(SubmitVideoParams request) {

        return new RequestBuilder<>(request, SubmitVideoResponse.class)
                .setTarget("mtop.taobao.content.publish.wireless.video.submit", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * The uploader manager is fetched when upload is called, but uploadAsync runs only on
     * subscription, and again on each new subscription. Progress goes to observer through
     * UploaderTaskAdapter, which is also handed the emitter to complete the Single.
     */
    public Single<ITaskResult> upload(UploaderTask task, Observer<Integer> observer, int mediaType) {
        final IUploaderManager uploaderManage = UploaderCreator.a();
        // new Handler() binds to the Looper of the subscribing thread, so the subscription must
        // happen on a thread that has one; otherwise the Handler constructor throws.
        return Single.create((SingleOnSubscribe<ITaskResult>) emitter -> uploaderManage.uploadAsync(
                task,
                new UploaderTaskAdapter(uploaderManage, task, emitter, observer, mediaType),
                new Handler()));
    }

    /**
     * Builds an image UploaderTask and uploads it with media type 1.
     */
    public Single<ITaskResult> sendImage(String filePath, String bizType, Observer<Integer> observer) {
        final UploaderTask task = UploaderTask.newImage().setFilePath(filePath).setBizType(bizType).get();

        return upload(task, observer, 1);
    }

    /**
     * The context is ignored; the result is exactly that of newInstance().
     */
    public static DataService newInstance(Context context) {
        return newInstance();
    }

    /**
     * Pages through the material list endpoint; materialType is captured by the map and passed to
     * PasterData along with the result list.
     */
    public Single<PasterData> getMaterialDatas(String source, String bizType, int bizLine, long templateId, int materialType, long categoryId, int page, int pageSize) {
        final MaterialListRequestParam request = new MaterialListRequestParam(source, bizType, bizLine, templateId, materialType, categoryId, page, pageSize);
        return new RequestBuilder<>(request, MaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<MaterialListResultModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<MaterialListResultModel> response) {
                        return PasterData.newInstance(materialType, response.data.result);
                    }
                });
    }

    /**
     * The style list result is returned as a list of PasterType; the version is part of the
     * request params.
     */
    public Single<List<PasterType>> getMaterialTypes(String source, int bizLine, int version) {
        final MaterialStyleRequestParams request = new MaterialStyleRequestParams(bizLine, source, version);
        return new RequestBuilder<>(request, MaterialStyleResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.style.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<MaterialStyleResultModel>, List<PasterType>>() {
                    @Override
                    public List<PasterType> apply(Response<MaterialStyleResultModel> response) {
                        return response.data.result;
                    }
                });
    }

    /**
     * Queries the invocation status and parses the algorithm data string into the given type.
     */
    public final <T> Single<Response<AlgorithmInvocationStatus<T>>> getAlgorithmInvocationStatus(String requestId, String src, TypeReference<T> typeReference) {
        // Nulls are kept as they are at every level. For example, data present with data.data null
        // gives a result with only errCode set. algoData is parsed only when all enclosing objects
        // and the string itself exist.
        return getAlgorithmInvocationStatus(requestId, src)
                .map(new Function<Response<AlgorithmInvocationStatus<String>>, Response<AlgorithmInvocationStatus<T>>>() {
                    @Override
                    public Response<AlgorithmInvocationStatus<T>> apply(Response<AlgorithmInvocationStatus<String>> response) throws Exception {
                        // The new envelope is first filled from the raw reply with from(response);
                        // only the data tree is then rebuilt with the new type.
                        final Response<AlgorithmInvocationStatus<T>> result = new Response<>();
                        result.from(response);
                        if (response.data == null) {
                            return result;
                        }
                        result.data = new AlgorithmInvocationStatus<>();
                        result.data.errCode = response.data.errCode;
                        if (response.data.data == null) {
                            return result;
                        }
                        result.data.data = new AlgorithmInvocationStatus.Data<>();
                        result.data.data.algoErrCode = response.data.data.algoErrCode;
                        result.data.data.algoErrMsg = response.data.data.algoErrMsg;
                        if (response.data.data.algoData == null) {
                            return result;
                        }
                        // fastjson parses the JSON string into T through the TypeReference, so
                        // generic targets such as lists keep their element type; malformed JSON
                        // fails the Single.
                        result.data.data.algoData = JSON.parseObject(response.data.data.algoData, typeReference);
                        return result;
                    }
                });
    }

    /**
     * Each subclass pins the generic Response type to a concrete class, which is what
     * RequestBuilder receives as the reply class.
     */
    public static class AlgorithmInvocationResponse extends Response<AlgorithmInvocation> {
    }

    /**
     * Its type argument is String, which keeps algoData unparsed until the TypeReference overload
     * converts it.
     */
    public static final class AlgorithmInvocationStatusResponse extends Response<AlgorithmInvocationStatus<String>> {
    }

    public static class GetVideoTagResponse extends Response<TagResultModel> {
    }

    public static class GoodsDetailQueryResponse extends Response<GoodsDetailQueryResult> {
    }

    public static final class InputRecommendTagResponse extends Response<InputRecommendTagModel> {
    }

    public static final class KfcResponse extends Response<KfcModel> {
    }

    public static class MaterialCategoryResponse extends Response<MaterialCategoryResultModel> {
    }

    public static final class MaterialDataResponse extends Response<MaterialDataResultModel> {
    }

    public static final class MaterialListResponse extends Response<MaterialListResultModel> {
    }

    public static class MaterialStyleResponse extends Response<MaterialStyleResultModel> {
    }

    public static class MaterialTypeResponse extends Response<MaterialTypeResultModel> {
    }

    public static class MusicUrlResponse extends Response<MusicUrlModel> {
    }

    public static class SubmitVideoResponse extends Response<SubmitVideoResult> {
    }

    public static final class TagResponse extends Response<TagModel> {
    }

    public static final class VideoMaterialContentResponse extends Response<ArContentModel> {
    }

    public static final class VideoMaterialListResponse extends Response<ArTemplateListModel> {
    }

    public static class VideoSaveResponse extends Response<VideoSaveResult> {
    }
}
