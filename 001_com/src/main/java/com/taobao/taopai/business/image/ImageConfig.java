/*
 * Sets up image editing from the given params and a maximum image count. Unless bizScene is
 * "pissarro", it builds a Config with clip, graffiti and mosaic on, posture off and a cap of 6
 * stickers, takes the remaining switches and select counts from params, and installs that config
 * on the Pissarro singleton. Every call, for any scene, then gives the Environment singleton a new
 * statistic and downloader.
 */
package com.taobao.taopai.business.image;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.TBDownloader;
import com.taobao.taopai.business.image.adaptive.UTStatistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Environment;

public class ImageConfig {

    /**
     * 初始化不同的配置属性
     */
    public static void Config(TaopaiParams params, int imageCount) {
        // TextUtils.equals treats a null bizScene as not matching, so a null scene still builds a
        // config.
        if (!TextUtils.equals(params.bizScene, "pissarro")) {
            Config config = new Config.Builder()
                    .setEnableClip(true)
                    .setEnableFilter(params.enableImageFilter)
                    .setEnableGraffiti(true)
                    .setEnableMosaic(true)
                    .setEnableSticker(params.enableImageSticker)
                    .setEnablePosture(false)
                    .setEnableEdit(params.enableImageEdit)
                    .setEnableTag(params.enableImageTag)
                    .setEnableCut(params.enableImageCut)
                    .setEnableGoods(params.enableImageGoods)
                    .setMaxSelectCount(imageCount)
                    .setMinSelectCount(params.photoMin)
                    .setBizSence(params.bizScene)
                    .setBizType(params.bizType)
                    .setMaxStickerCount(6)
                    .build();
            Pissarro.instance().setConfig(config);
        }

        // Runs for every scene, including pissarro, so statistic and downloader are set even when
        // no config is built.
        Environment.instance()
                .setStatistic(new UTStatistic())
                .setDownloader(new TBDownloader());
    }
}
