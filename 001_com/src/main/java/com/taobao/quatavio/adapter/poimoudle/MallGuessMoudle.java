/*
 * Shows mall recommendations as list rows: a header, then item rows of two models side by side,
 * then a footer once no more pages are expected. bindGuessModel replaces and addGuessModel
 * appends; both flatten a response's items into guessModels and recompute size and
 * middleItemCount. The adapter methods derive row counts, types and views from those fields and
 * hasMore. Binding an item row also logs an exposure for each of its models, at most once per
 * position and response uuid.
 */
package com.taobao.quatavio.adapter.poimoudle;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.quatavio.model.GuessModel;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MallGuessBottomView;
import com.taobao.quatavio.view.MallGuessEmptyView;
import com.taobao.quatavio.view.MallGuessTopView;
import com.taobao.quatavio.view.MallGuessView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

public class MallGuessMoudle implements PoiMoudle {
    public Context context;
    public long mallId;
    public List<GuessModel> guessModels = new ArrayList<>();
    public int size;
    /**
     * Number of two-model rows, size halved and rounded up: 5 models give 3 rows, the last holding
     * one model.
     */
    public int middleItemCount;
    /**
     * While true, no footer row is counted or built.
     */
    public boolean hasMore = true;
    /**
     * Maps each flat model index to the response that supplied it, so logging can attach that
     * response's uuid and bucketId.
     */
    public SparseArray<QueryGuessService.QueryGuessResponse> responseSparseArray = new SparseArray<>();
    //已上报曝光的位置+uuid
    public HashSet<String> utList = new HashSet<>();

    public MallGuessMoudle(Context context, long mallId) {
        this.context = context;
        this.mallId = mallId;
    }

    @Override
    public void setTitle(String title, String desc) {

    }

    /**
     * Records the response under each new model's index. With a null response or list nothing is
     * added, but size and middleItemCount are still recomputed.
     */
    public void addGuessModel(QueryGuessService.QueryGuessResponse guessModel) {
        if (guessModel != null && guessModel.list != null) {
            for (GuessModel model : guessModel.list) {
                guessModels.add(model);
                responseSparseArray.append(guessModels.size() - 1, guessModel);
            }
        }
        this.size = guessModels.size();
        if (size % 2 == 0) {
            middleItemCount = size / 2;
        } else {
            middleItemCount = size / 2 + 1;
        }
    }

    /**
     * Same as addGuessModel, but clears both collections first, so a null response or list leaves
     * the section empty.
     */
    public void bindGuessModel(QueryGuessService.QueryGuessResponse guessModel) {
        guessModels.clear();
        responseSparseArray.clear();
        if (guessModel != null && guessModel.list != null) {
            for (GuessModel model : guessModel.list) {
                guessModels.add(model);
                responseSparseArray.append(guessModels.size() - 1, guessModel);
            }
        }
        this.size = guessModels.size();
        if (size % 2 == 0) {
            middleItemCount = size / 2;
        } else {
            middleItemCount = size / 2 + 1;
        }
    }

    @Override
    public int getItemCount() {
        if (size == 0) { //无数据时返回两个：顶部、feedback
            return 2;
        }
        // With 5 models, hasMore gives 1 + 3 = 4 rows; without it there are 5 rows, the last being
        // the footer.
        if (hasMore) {
            return middleItemCount + 1;
        } else {
            return middleItemCount + 2;
        }
    }

    @Override
    public int getItemTypeCount() {
        if (size == 0) { //无数据只有反馈
            return 1;
        }
        return hasMore ? 2 : 3;
    }

    @Override
    public int getItemType(int pos) {
        // These branches match the view classes getItemView builds for each row.
        if (pos == 0) {
            return PoiAdapterType.MOUDLE_GUESS_HEAD_TYPE;
        }
        if (size == 0) {
            return PoiAdapterType.MOUDLE_GUESS_FOOT_TYPE;
        }
        if (hasMore) {
            return PoiAdapterType.MOUDLE_GUESS_ITEM_TYPE;
        } else if (pos == getItemCount() - 1) {
            return PoiAdapterType.MOUDLE_GUESS_FOOT_TYPE;
        }
        return PoiAdapterType.MOUDLE_GUESS_ITEM_TYPE;
    }

    @Override
    public View getItemView(int pos, View convertView) {
        if (convertView == null) {
            if (pos == 0) {
                convertView = new MallGuessTopView(context);
            } else if (size == 0) {
                convertView = new MallGuessEmptyView(context);
            } else if (hasMore) {
                convertView = new MallGuessView(context);
            } else if (pos == getItemCount() - 1) {
                convertView = new MallGuessBottomView(context);
            } else {
                convertView = new MallGuessView(context);
            }
        }

        // True exactly for item rows: not the header, not the empty state, and not the footer when
        // hasMore is false.
        if (pos != 0 && size != 0 && (hasMore || pos != getItemCount() - 1)) {
            // Position 1 is the first item row, so realpos 0 shows models 0 and 1, and realpos 2
            // shows models 4 and 5.
            int realpos = pos - 1;
            GuessModel model1 = guessModels.get(realpos * 2);
            // With an odd size, the last row has no second model and gets null.
            GuessModel model2 = realpos * 2 + 1 < size ? guessModels.get(realpos * 2 + 1) : null;
            // Only the first model's index is looked up; its response supplies uuid and bucketId
            // for the whole row.
            QueryGuessService.QueryGuessResponse response = responseSparseArray.get(realpos * 2);
            ((MallGuessView) convertView).setPos(realpos * 2);
            ((MallGuessView) convertView).bind(model1, model2, mallId, response.uuid, response.bucketId);
            ((MallGuessView) convertView).setBlank(realpos != getItemCount() - 2);
            utScroll(realpos * 2, model1);
            utScroll(realpos * 2 + 1, model2);
        }
        return convertView;
    }

    /**
     * Skips a missing model, response or uuid, or a key already in utList. Example: pos 3 with
     * uuid "u" builds key "3u" and reports rn "4", since rn counts from 1.
     */
    private void utScroll(int pos, GuessModel model) {
        QueryGuessService.QueryGuessResponse response = responseSparseArray.get(pos);
        if (response == null || response.uuid == null || model == null) {
            return;
        }
        String key = pos + response.uuid;
        if (utList.contains(key)) {
            return;
        }
        Properties p = getCommonProperties(response);
        p.put("itemId", "" + model.id);
        p.put("rn", String.valueOf(pos + 1));
        TBSUtil.ctrlClickedRN("Page_Mall", "RecommendShow", p);
        utList.add(key);
    }

    /**
     * mallId is always set; sid and bucket_id are set only when the response carries them.
     */
    private Properties getCommonProperties(QueryGuessService.QueryGuessResponse response) {
        Properties p = new Properties();
        p.put("mallId", mallId + "");
        if (response.uuid != null) {
            p.put("sid", response.uuid + "");
        }
        if (response.bucketId != null) {
            p.put("bucket_id", response.bucketId + "");
        }
        return p;
    }

    /**
     * Flipping this adds or removes the footer row and changes getItemCount and getItemType.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
