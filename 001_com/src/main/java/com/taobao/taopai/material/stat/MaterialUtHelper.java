/*
 * Sends one custom analytics hit per call for a material request. Each method labels the hit with
 * the material prefix plus the request category and puts it on a shared event page. It tags the
 * request type as the action event, then sends the hit through the default tracker. Failures carry
 * an error code; successes record whether the data came from the cache or the network.
 */
package com.taobao.taopai.material.stat;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class MaterialUtHelper {
    /**
     * Label example: a category of "list" gives "tp_material_list". A failure hit carries the
     * result and code but no data-source property.
     */
    public static void statFail(String subRequestCategory, String subRequestType, String errorCode) {
        UTHitBuilders.UTCustomHitBuilder builder
                = new UTHitBuilders.UTCustomHitBuilder(MaterialUtKey.UT_LABEL_MATERIAL
                + subRequestCategory);
        builder.setEventPage(MaterialUtKey.EVENT_PAGE);
        builder.setProperty(MaterialUtKey.ACTION_EVENT, subRequestType);
        builder.setProperty(MaterialUtKey.ACTION_RESULT, MaterialUtKey.RESULT_FAIL);
        builder.setProperty(MaterialUtKey.ACTION_CODE, errorCode);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * A success hit whose source is marked as the cache. It has no code property.
     */
    public static void statSuccessFromCache(String subRequestCategory, String subRequestType) {
        UTHitBuilders.UTCustomHitBuilder builder
                = new UTHitBuilders.UTCustomHitBuilder(MaterialUtKey.UT_LABEL_MATERIAL
                + subRequestCategory);
        builder.setEventPage(MaterialUtKey.EVENT_PAGE);
        builder.setProperty(MaterialUtKey.ACTION_EVENT, subRequestType);
        builder.setProperty(MaterialUtKey.ACTION_DATA_FROM, MaterialUtKey.FROM_CACHE);
        builder.setProperty(MaterialUtKey.ACTION_RESULT, MaterialUtKey.RESULT_SUCCESS);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }
    /**
     * Identical to the cache variant except that the data source is net.
     */
    public static void statSuccessFromNet(String subRequestCategory, String subRequestType) {
        UTHitBuilders.UTCustomHitBuilder builder
                = new UTHitBuilders.UTCustomHitBuilder(MaterialUtKey.UT_LABEL_MATERIAL
                + subRequestCategory);
        builder.setEventPage(MaterialUtKey.EVENT_PAGE);
        builder.setProperty(MaterialUtKey.ACTION_EVENT, subRequestType);
        builder.setProperty(MaterialUtKey.ACTION_DATA_FROM, MaterialUtKey.FROM_NET);
        builder.setProperty(MaterialUtKey.ACTION_RESULT, MaterialUtKey.RESULT_SUCCESS);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
