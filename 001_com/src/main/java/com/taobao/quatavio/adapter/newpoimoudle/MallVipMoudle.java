/*
 * Supplies a three-row member VIP block: a header image, the VIP content and a bottom "more"
 * entry. It holds them only when the block reports 3 or 4 valid entries. Each row view is created
 * once, kept in a field and rebound on later calls, so the view the adapter passes in is never
 * used. The header image and the bottom view both lead to the block's url, and both attach mallId
 * to the tracking properties they send.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.adapter.poimoudle.PoiMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.fragment.MallParentFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MallMoudleBottomView;
import com.taobao.quatavio.view.MallTopReactMJUrlImageView;
import com.taobao.quatavio.view.MallVipView;

import java.util.Properties;

public class MallVipMoudle implements PoiMoudle, View.OnClickListener {

    public Context context;
    public long mallId;
    public MallParentFragment fragment;
    public MallDetailResult2 result;

    public MallTopReactMJUrlImageView headImageView;
    public MallMoudleBottomView bottomView;
    public MallVipView vipView;

    public MallVipMoudle(Context context, MallParentFragment fragment, long mallId) {
        this.context = context;
        this.fragment = fragment;
        this.mallId = mallId;
    }

    public void bind(MallDetailResult2 result) {
        this.result = result;
    }

    private boolean isEmpty() {
        // The block counts as present only when vaildSize() is exactly 3 or 4, so a block with 2
        // or 5 valid entries hides all three rows.
        if (result == null || result.memberVipBlock == null || (result.memberVipBlock.vaildSize() != 3 && result.memberVipBlock.vaildSize() != 4))
            return true;

        return false;
    }

    /**
     * Returns null for an empty url, so callers can test for null instead of checking for an empty
     * string.
     */
    private String getUrl() {
        if (result != null && result.memberVipBlock != null && !TextUtils.isEmpty(result.memberVipBlock.url))
            return result.memberVipBlock.url;
        return null;
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 0 : 3;
    }

    @Override
    public int getItemType(int i) {
        // Position 0 maps to 3 (MOUDLE_BLOCK_TOP), position 1 maps to 5 (MOUDLE_VIP_MOUDLE), and
        // any other position maps to 4 (MOUDLE_BLOCK_BOTTOM).
        return i == 0 ? 3 : i == 1 ? 5 : 4;
    }

    @Override
    public int getItemTypeCount() {
        return isEmpty() ? 0 : 3;
    }

    @Override
    public View getItemView(int i, View view) {
        if (i == 0) {
            if (headImageView == null) {
                headImageView = new MallTopReactMJUrlImageView(context);
            }
            // The header keeps its previous image when picUrl is empty.
            if (result != null && !TextUtils.isEmpty(result.memberVipBlock.picUrl))
                headImageView.setImageUrl(result.memberVipBlock.picUrl);
            // A click on the header goes to onClick, which sends tracking data and then opens the
            // url.
            headImageView.setOnClickListener(this);
            return headImageView;
        } else if (i == 1) {
            if (vipView == null) {
                vipView = new MallVipView(context);
            }
            vipView.bind(result.memberVipBlock, result.getMallId());
            return vipView;
        } else {
            if (bottomView == null) {
                bottomView = new MallMoudleBottomView(context);
            }

            bottomView.bind(getUrl());
            // The "url" property is added only when getUrl is not null, so the tracking data
            // always has mallId and has url only when one exists.
            Properties p = new Properties();
            p.put("mallId", mallId + "");
            if (getUrl() != null)
                p.put("url", getUrl());
            bottomView.setUTProperties(p);
            bottomView.setUtTag("MbrMoreEnter2");
            return bottomView;
        }

    }

    @Override
    public void setTitle(String t1, String t2) {

    }

    @Override
    public void onClick(View view) {
        // The click is recorded under Page_Mall with the tag MbrMoreEnter1 before navigation,
        // while the bottom view uses MbrMoreEnter2.
        Properties p = new Properties();
        p.put("mallId", mallId + "");
        TBSUtil.ctrlClickedRN("Page_Mall", "MbrMoreEnter1", p);
        NavUtil.startWithUrl(context, getUrl());
    }


}
