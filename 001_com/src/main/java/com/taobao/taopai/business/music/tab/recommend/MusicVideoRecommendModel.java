/*
 * Supplies recommended music to one IMusicListListener from two sources. The constructor at once
 * delivers any list carried in the launching Intent, with each item marked "recommend". loadData
 * fetches a list from the material center and marks each item "operate". Both paths report through
 * the same listener, so onSuccess can fire during construction, before the constructor returns. A
 * fetch result with no body or no module list is reported as a failure with an empty code.
 */
package com.taobao.taopai.business.music.tab.recommend;

import android.content.Intent;

import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.util.ArrayList;
import java.util.List;

class MusicVideoRecommendModel {
    /**
     * Intent extra key under which a serializable list of MusicItemBean may arrive.
     */
    private static final String KEY_RECOMMEND = "recommend_music_list";
    private IMusicListListener mListListener;

    public MusicVideoRecommendModel(Intent intent,IMusicListListener listener) {
        mListListener = listener;

        loadExternalData(intent);
    }

    private void loadExternalData(Intent intent) {
        if (intent == null) {
            return;
        }
        List<MusicItemBean> recommends = (List<MusicItemBean>)intent.getSerializableExtra(KEY_RECOMMEND);
        // With no extra or an empty list, the listener gets no call at all from this path.
        if (recommends == null || recommends.isEmpty()) {
            return ;
        }
        for (MusicItemBean itemBean : recommends) {
            itemBean.dataFrom = "recommend";
        }
        MusicListBean listBean = new MusicListBean();
        listBean.module = (ArrayList<MusicItemBean>)recommends;
        mListListener.onSuccess(listBean);
    }

    void loadData(int publishTag) {
        final MaterialCenter center = new MaterialCenter();
        MusicListParams params = new MusicListParams(publishTag, 1);
        center.getMusicList(params, new IMusicListListener() {
            @Override
            public void onFail(String code, String message) {
                mListListener.onFail(code, message);
            }

            @Override
            public void onSuccess(MusicListBean musicInfo) {
                // Only a missing body or module counts as a failure; a non-null but empty module
                // list is still passed on as a success.
                if (musicInfo != null && musicInfo.module != null) {
                    for (MusicItemBean itemBean : musicInfo.module) {
                        itemBean.dataFrom = "operate";
                    }
                    mListListener.onSuccess(musicInfo);
                } else {
                    mListListener.onFail("", "data is empty");
                }
            }
        });
    }
}
