/*
 * Fetches the music type list for a business scene through MaterialCenter and reports it through
 * Callback. It sorts the entries into what the featured tab needs: one sticky id, collection
 * entries and displayable category entries. Failures are passed on unchanged.
 */
package com.taobao.taopai.business.music.tab;

import android.text.TextUtils;

import com.taobao.taopai.business.music.MusicVerHelper;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推荐tab的数据加载
 *
 */
class RecommendTabModel implements IMusicTypeListListener {

    private static final String TYPE_CATEGORY = "category";

    private static final String TYPE_COLLECTION = "collection";

    private static final String TYPE_STICKY = "sticky";

    public interface Callback {
        /**
         * 加载成功的回调
         */
        void onSuccess(int stickyId, List<MusicCategoryBean> collectionCategorys, List<MusicCategoryBean> categoryList);

        /**
         * 加载失败的回调
         */
        void onFail(String code, String msg);
    }

    private Callback mCallback;

    private MaterialCenter mMaterialCenter = new MaterialCenter();

    public RecommendTabModel(Callback callback) {
        mCallback = callback;
    }

    public void loadData(String bizScene) {
        MusicTypeListParams params = new MusicTypeListParams(MusicVerHelper.getVer(bizScene));
        params.setUseCache(false);
        mMaterialCenter.getMusicTypeList(params, this);
    }

    @Override
    public void onSuccess(List<MusicCategoryBean> tabList) {
        //请求成功
        if (tabList == null || tabList.isEmpty()) {
            // A null or empty list counts as success with sticky id -1 and two empty lists, not as
            // a failure.
            mCallback.onSuccess(-1,
                    Collections.<MusicCategoryBean>emptyList(),
                    Collections.<MusicCategoryBean>emptyList());
            return;
        }

        // -1 means no sticky entry; if several sticky entries arrive, the last one's id wins.
        int stickyId = -1;
        List<MusicCategoryBean> categoryList = new ArrayList<>();
        List<MusicCategoryBean> collectionCategorys = new ArrayList<>();

        for (MusicCategoryBean item : tabList) {
            if (TextUtils.equals(item.type, TYPE_STICKY)) {
                stickyId = item.id;
            } else if (TextUtils.equals(item.type, TYPE_COLLECTION)) {
                collectionCategorys.add(item);
            } else if (!TextUtils.isEmpty(item.logoUrl) && !TextUtils.isEmpty(item.name)) { //合法数据
                categoryList.add(item);
            }
        }

        mCallback.onSuccess(stickyId, collectionCategorys, categoryList);
    }

    @Override
    public void onFail(String code, String msg) {
        mCallback.onFail(code, msg);
    }
}
