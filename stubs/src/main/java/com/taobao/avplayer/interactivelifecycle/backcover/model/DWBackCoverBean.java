/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a plain data holder. See README. */
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of recommended videos shown after a video ends: the "recommendVideos" object of its
 * data, with the videos ("resultList") and the page counts ("currentPage", "totalPage",
 * "pageSize").
 */
public class DWBackCoverBean {
    private List<DWRecommendInfoBean> mRecommendInfos = new ArrayList<>();
    private int mCurrentPage;
    private int mTotalPage;
    private int mPageSize;

    /** Takes the videos and page counts of data's "recommendVideos" object. */
    public void setRecommendInfo(JSONObject data) {
        JSONObject page = data == null ? null : data.optJSONObject("recommendVideos");
        List<DWRecommendInfoBean> infos = new ArrayList<>();
        if (page != null) {
            JSONArray list = page.optJSONArray("resultList");
            for (int i = 0; list != null && i < list.length(); i++) {
                infos.add(new DWRecommendInfoBean(list.optJSONObject(i)));
            }
            mCurrentPage = page.optInt("currentPage");
            mTotalPage = page.optInt("totalPage");
            mPageSize = page.optInt("pageSize");
        }
        mRecommendInfos = infos;
    }

    public List<DWRecommendInfoBean> getRecommendInfos() {
        return mRecommendInfos;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public int getPageSize() {
        return mPageSize;
    }
}
