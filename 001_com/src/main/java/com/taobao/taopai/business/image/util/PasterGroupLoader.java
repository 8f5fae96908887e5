/*
 * Loads photo sticker groups and reports them to an OnPasterLoaderListener, choosing between two
 * sources by a remote boolean config read in the constructor. The new source asks a data service
 * for material types and then for each type's items, turning each item into a Paster with its
 * cover and zip URLs. The old source fetches a mapping, picks the entries matching the given
 * channel ids, downloads each entry's URL as text and parses it as JSON into a PasterGroup. Both
 * sources report through onLoaderSuccess or onLoaderFail.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PasterGroupLoader {

    private static final String TAG = "PasterGroupLoader";

    /**
     * 默认贴纸id
     */
    private static final String DEFAULT_PASTER_ID = "default";

    /**
     * 热门贴纸id
     */
    private static final String HOT_PASTER_ID = "hot";

    private Context mContext;

    /**
     * Created only when the old source is chosen; the new path never uses it.
     */
    private StickerMappingLoader mMappingLoader;

    private TaopaiParams params;

    /**
     * Defaults to true when the config is absent and decides once, at construction, which path
     * start takes.
     */
    private boolean mUseNewMaterial = true;

    /**
     * Counts types whose items have arrived; reset for each types response and shared by all item
     * callbacks of that response.
     */
    private int mRetrieveCount;

    public PasterGroupLoader(Context context, TaopaiParams params) {
        mContext = context;
        this.params = params;
        mUseNewMaterial = OrangeUtil.getBooleanConfig("imageStickerNewRequest", true);
        if (!mUseNewMaterial) {
            mMappingLoader = new StickerMappingLoader(mContext);
        }
    }


    /**
     * Returns, for each channel id in order, the first mapping entry whose id equals it ignoring
     * case; if nothing matches, it falls back to every entry whose id is default or hot, in
     * mapping order. Example: channel ids X and y against mapping ids Y, default, x give x then Y,
     * while channel id z gives default only.
     */
    private List<StickerMappingLoader.MappingItem> getMatchMappingItem(List<String> channelIds, List<StickerMappingLoader.MappingItem> mappings) {
        int size = mappings.size();
        List<StickerMappingLoader.MappingItem> matchItem = new ArrayList<>();
        if (!Collections.isEmpty(channelIds)) {
            for (String channelId : channelIds) {
                for (int i = 0; i < size; i++) {
                    StickerMappingLoader.MappingItem itemTmp = mappings.get(i);
                    if (channelId.equalsIgnoreCase(itemTmp.id)) {
                        matchItem.add(itemTmp);
                        // Stopping at the first match lets each channel id add at most one entry,
                        // though a repeated channel id adds its entry again.
                        break;
                    }
                }
            }
        }
        if (Collections.isEmpty(matchItem)) {
            for (int i = 0; i < size; i++) {
                StickerMappingLoader.MappingItem itemTmp = mappings.get(i);
                if (DEFAULT_PASTER_ID.equalsIgnoreCase(itemTmp.id)) {
                    matchItem.add(itemTmp);
                } else if (HOT_PASTER_ID.equalsIgnoreCase(itemTmp.id)) {
                    matchItem.add(itemTmp);
                }
            }
        }
        return matchItem;
    }

    /**
     * 开始加载
     */
    public void start(List<String> channelIds, @NonNull PasterGroupLoader.OnPasterLoaderListener listener) {
        // The new path fetches the material types, then the first page of up to 200 items for each
        // type. Success is reported only after every type has returned items. A failed types
        // request, or a type whose request fails or returns no items, reports onLoaderFail once.
        // An empty type list never reports.
        if (mUseNewMaterial) {
            DataService.newInstance().getMaterialTypes(5, null,
                    Long.valueOf(params.getImageStickerTemplateId()), MaterialVerHelper.getVer(mContext)).subscribe((materialTypes, throwable) -> {
                if (materialTypes != null) {
                    mRetrieveCount = 0;
                    // A one-element array lets the lambdas set the flag, so only the first failure
                    // is reported.
                    final boolean[] failed = {false};
                    // The insertion-ordered map gets a placeholder for each type before any
                    // response, so the reported groups follow the types order whatever order the
                    // responses arrive in.
                    Map<MaterialType, PasterGroup> map = new LinkedHashMap<>(6);
                    for (MaterialType type : materialTypes) {
                        map.put(type, new PasterGroup());
                        DataService.newInstance().getMaterialDatas(null, 1, 200,
                                5, Long.valueOf(params.getImageStickerTemplateId()), type.categoryId, MaterialVerHelper.getVer(mContext)).subscribe((data, error) -> {
                            if (data != null && data.items != null) {
                                List<Paster> pasterList = new ArrayList<>();
                                for (PasterItemBean bean : data.items) {
                                    Paster p = new Paster();
                                    p.setImgUrl(bean.coverUrl);
                                    p.setResourceUrl(bean.zipUrl);
                                    pasterList.add(p);
                                }
                                PasterGroup pasterGroup = new PasterGroup();
                                pasterGroup.setName(type.name);
                                pasterGroup.setList(pasterList);
                                // Replaces this type's placeholder with the filled group.
                                map.put(type, pasterGroup);

                                mRetrieveCount++;
                                // Success fires only when the count of filled types equals the
                                // number of types, for example three types need three successful
                                // responses.
                                if (mRetrieveCount == materialTypes.size()) {
                                    listener.onLoaderSuccess(new ArrayList<>(map.values()));
                                }
                            } else if (!failed[0]) {
                                failed[0] = true;
                                listener.onLoaderFail(error != null ? error.getMessage() : "empty material data");
                            }
                        });
                    }
                } else {
                    listener.onLoaderFail(throwable != null ? throwable.getMessage() : null);
                }
            });
        } else {
            mMappingLoader.start(new StickerMappingLoader.OnMappingCallback() {
                @Override
                public void onMappingSuccess(StickerMappingLoader.Mapping mapping) {
                    // Only the URLs of the matched entries are downloaded.
                    List<StickerMappingLoader.MappingItem> matchItems = getMatchMappingItem(channelIds, mapping.mapping);
                    List<String> urls = new ArrayList<>();
                    for (StickerMappingLoader.MappingItem item : matchItems) {
                        urls.add(item.url);
                    }
                    MultipleDownloadListenerWrapper multipleTextListener = new MultipleDownloadListenerWrapper(urls, new MultipleDownloadListenerWrapper.MultipleTextListener() {
                        @Override
                        public void onFinish(List<String> responses) {
                            List<PasterGroup> pasterGroups = new ArrayList<>();
                            try {
                                for (String textResponse : responses) {
                                    // A parse failure stops parsing the rest, yet the groups
                                    // parsed before it are still reported as success; if the
                                    // second of three responses fails, one group is reported.
                                    pasterGroups.add(JSON.parseObject(textResponse, PasterGroup.class));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Parse photo sticker error: ", e);
                            }
                            listener.onLoaderSuccess(pasterGroups);
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            listener.onLoaderFail(errorMessage);
                        }
                    });

                    // Texts are decoded as GBK; if the charset lookup throws, the error is logged
                    // and null is passed to the downloader.
                    Charset charset = null;
                    try {
                        charset = Charset.forName("gbk");
                    } catch (Throwable t) {
                        Log.e(TAG, "gbk charset not supported", t);
                    }
                    for (String urlTmp : urls) {
                        // Each URL gets its own downloader, but all share one wrapper, which
                        // orders the results by URL index.
                        TextDownloader pasterDownloader = new TextDownloader(mContext.getApplicationContext());
                        pasterDownloader.download(urlTmp, charset, multipleTextListener);
                    }
                }

                @Override
                public void onMappingFailed(String message) {
                    listener.onLoaderFail(message);
                }
            });
        }
    }

    /**
     * Receives the loaded groups or an error message, which is null when the types request fails
     * without a throwable.
     */
    public interface OnPasterLoaderListener {
        void onLoaderSuccess(List<PasterGroup> pasterGroup);

        void onLoaderFail(String errorMessage);
    }

}
