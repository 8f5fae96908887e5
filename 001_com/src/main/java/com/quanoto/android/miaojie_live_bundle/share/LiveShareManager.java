/*
 * Builds and opens the share panel for a live room. A query string with the live id, the anchor's
 * user id and, when the panel has one, a share key feeds three targets: a custom-scheme deep link,
 * a universal link that wraps that deep link URL-encoded, and a web page under the environment's
 * app host. The room's title, cover and intro fill the panel's text and image fields, and two JSON
 * payloads go into extendInfo and imgContent. Failures the panel reports are shown to the user as
 * short toasts.
 */
package com.quanoto.android.miaojie_live_bundle.share;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaSharePannelOpenEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaSharePannel;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.util.TimeUtil;
import com.quanoto.android.miaojie_live_bundle.util.UserManager;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import java.net.URLEncoder;
import java.util.Collections;

/**
 * <p>
 * 直播分享
 */
public class LiveShareManager {

    public static void share(Context context, LiveInfo liveInfo) {
        String schemePath = String.format("liveId=%s&userId=%s", liveInfo.getLiveId(), liveInfo.getAnchorInfo().getUserId());
        // Without a share key the shareKey parameter is left out of all three links, since each of
        // them reuses schemePath.
        if (MegaSharePannel.createInstance().getShareKey() != null) {
            schemePath += "&shareKey=" + MegaSharePannel.createInstance().getShareKey().getData();
        }

        String scheme = "miaojie://live?" + schemePath;
        // Uri.encode escapes the whole deep link, so its ?, = and & stay inside the nativeurl
        // value instead of splitting the outer query; liveId=1&userId=2 becomes
        // liveId%3D1%26userId%3D2.
        String universalLink = "https://www.app.example/clmj/hybrid/universallink?nativeurl=" + Uri.encode(scheme);

        String webUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/app/o2o/rax-live-manage/LiveShare?" + schemePath;
        String defaultText = "【喵街直播】" + liveInfo.getRoomInfo().getTitle();
        final SharePannelOpenParams sharePannelOpenParams = SharePannelOpenParams.createInstanceOrNull(defaultText, webUrl);
        sharePannelOpenParams.pic = liveInfo.getRoomInfo().getCoverImg();
        // A JSON array holding only the cover URL; a cover c.jpg gives ["c.jpg"].
        sharePannelOpenParams.images = JSON.toJSONString(Collections.singleton(liveInfo.getRoomInfo().getCoverImg()));
        sharePannelOpenParams.imgData = liveInfo.getRoomInfo().getCoverImg();
        sharePannelOpenParams.imgContent = liveInfo.getRoomInfo().getCoverImg();
        sharePannelOpenParams.content = liveInfo.getRoomInfo().getIntro();
        sharePannelOpenParams.description = liveInfo.getRoomInfo().getIntro();
        sharePannelOpenParams.shareType = "5";
        sharePannelOpenParams.openAppName = "喵街";
        sharePannelOpenParams.shareContentType = "live";
        sharePannelOpenParams.urlForCopy = webUrl;
        sharePannelOpenParams.options = "5_6_8";
        // The extend info carries the sharing user's id and the universal link, while the image
        // body below carries the web URL.
        ShareExtendInfo shareExtendInfo = new ShareExtendInfo("6",
                liveInfo.getRoomInfo().getCoverImg(),
                liveInfo.getRoomInfo().getTitle(),
                UserManager.getUserId(),
                universalLink);
        ShareImageBody shareImageBody = new ShareImageBody("5", true, new ShareImageContent(
                UserManager.getUserLogoUrl(),
                liveInfo.getAnchorInfo().getUserId(),
                liveInfo.getLiveId(),
                UserManager.getUserDisplayName(),
                liveInfo.getRoomInfo().getCoverImg(),
                webUrl,
                defaultText,
                "", "",
                TimeUtil.formatHM(liveInfo.getStartDate()),
                liveInfo.getViewCount(),
                liveInfo.getRoomStatus()));
        sharePannelOpenParams.extendInfo = JSON.toJSONString(shareExtendInfo);
        String imgContent = JSON.toJSONString(shareImageBody);
        try {
            // URLEncoder writes spaces as + and already escapes literal plus signs as %2B, so the
            // replacement turns only spaces into %20: {"a":"x y"} ends as
            // %7B%22a%22%3A%22x%20y%22%7D. If encoding throws, the raw JSON is kept.
            imgContent = URLEncoder.encode(imgContent, "UTF-8");
            imgContent = imgContent.replaceAll("\\+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This replaces the cover URL assigned to imgContent earlier, so the panel receives the
        // encoded image body.
        sharePannelOpenParams.imgContent = imgContent;
        MegaSharePannel.createInstance().open(sharePannelOpenParams, new IMegaSharePannelOpenEvents() {

            // onFail, onError and unknown each show the panel's message in a short toast on the
            // caller's context; onSuccess and onCancel do nothing.
            @Override
            public void onFail(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String enterprise) {
            }

            @Override
            public void onError(ErrorResult error) {
                Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void unknown(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(String msg) {

            }
        });
    }
}
