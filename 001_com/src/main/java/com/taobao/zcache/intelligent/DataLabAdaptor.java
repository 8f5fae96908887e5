/*
 * Connects zcache to the Datalab metrics service. The constructor first declares the tag and value
 * names for the "zcache" use metric and the "zcacheUpdate" download metric, then registers this
 * object as the Datalab listener for zcache. When a DOWNLOAD stage arrives, it marks prediction as
 * triggered and hands the downloaded package set to ZCacheModuleManager. The commit methods turn
 * caller tag and value maps into metric submissions under those names. The trigger flag is the
 * only shared state: first-visit reports sent before any download stage carry isPredicted "false".
 */
package com.taobao.zcache.intelligent;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.DatalabListener;
import com.alibaba.emas.datalab.DatalabService;
import com.alibaba.emas.datalab.metrics.ResourceDownload;
import com.alibaba.emas.datalab.metrics.ResourceUse;
import com.alibaba.emas.datalab.stage.DatalabBaseStage;
import com.alibaba.emas.datalab.stage.DatalabDownload;
import com.alibaba.emas.datalab.stage.Stage;
import com.taobao.zcache.ZCacheModuleManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class DataLabAdaptor implements DatalabListener, IIntelligent {

  /**
   * Set to true by the first DOWNLOAD stage and never reset here; it is reported as the
   * isPredicted tag.
   */
  private boolean trigger = false;

  public DataLabAdaptor() {
    initDataLab();
    // A failed listener registration is only printed, so construction still succeeds and the
    // commit methods keep working.
    try {
      DatalabService.getInstance().registDatalabListener(DatalabBizType.zcache, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Declares the names accepted by the two metrics; commitFirstVisit and commitUpdate submit under
   * "zcache" and "zcacheUpdate".
   */
  private void initDataLab() {
    Set<String> useTags = new HashSet<String>();
    useTags.add("isPredicted");
    useTags.add("launchType");
    useTags.add("sessionID");
    useTags.add("installed");
    useTags.add("isHit"); // true / false 不要用数字
    useTags.add("appName");
    useTags.add("seq");
    useTags.add("errorCode");
    useTags.add("errorMsg");
    useTags.add("comboCount");

    Set<String> useValues = new HashSet<String>();
    useValues.add("time");
    useValues.add("matchTime");
    useValues.add("readFileTime");
    ResourceUse.create("zcache").register(useTags, useValues);

    Set<String> downloadTags = new HashSet<String>();
    downloadTags.add("appName");
    downloadTags.add("oldSeq");
    downloadTags.add("seq");
    downloadTags.add("errorCode");
    downloadTags.add("errorMsg");
    downloadTags.add("online");
    downloadTags.add("incr");
    downloadTags.add("fileURL");
    downloadTags.add("trigger");

    Set<String> downloadValues = new HashSet<String>();
    downloadValues.add("configLoaded");
    downloadValues.add("fileLoaded");
    downloadValues.add("decrypted");
    downloadValues.add("unzipped");
    downloadValues.add("verified");
    downloadValues.add("updateFinished");
    downloadValues.add("notificationTime");
    downloadValues.add("publishTime");
    downloadValues.add("waitingTime");
    ResourceDownload.create("zcacheUpdate").register(downloadTags, downloadValues);
  }


  /**
   * Returns true for every stage, but only a DOWNLOAD stage with a non-null baseStage has any
   * effect. In that case baseStage is cast to DatalabDownload.
   */
  @Override public Boolean execute(Stage stage, DatalabBaseStage baseStage) {
    if (stage != null && baseStage != null && stage.equals(Stage.DOWNLOAD)) {
      DatalabDownload download = (DatalabDownload)baseStage;
      // A null downloadList becomes an empty set, so setInitialPacks never receives null.
      Set<String> packs = (download.downloadList == null ? new HashSet<String>() : download.downloadList);
      trigger = true;
      ZCacheModuleManager.setInitialPacks(packs);
    }
    return true;
  }


  /**
   * Reports nothing when appName is missing or "COMBO", or when visitType is missing, "N" or "RC".
   * Any exception is swallowed, so reporting never fails the caller.
   */
  @Override public void commitFirstVisit(Map<String, String> tags, Map<String, Double> values) {
    String launchType = "UNKNOWN";
    try {

      String appName = tags.get("appName");
      if (appName != null && !appName.equals("COMBO")) {
        String visitType = tags.get("visitType");
        if (visitType != null && !visitType.equals("N") && !visitType.equals("RC")) {
          // 查一下现在是不是命中了
          String errorCode = tags.get("errorCode");
          // An absent errorCode or "0" gives isHit "true"; a code such as "-1" gives "false". The
          // value is written into the caller's own map, so it goes out with the other tags.
          if (errorCode != null && !errorCode.equals("0")) {
            tags.put("isHit", "false");
          } else {
            tags.put("isHit", "true");
          }
          DatalabService.getInstance().searchDmByName(DatalabBizType.zcache, appName);

          try {
            // Any failure while reading the preference keeps "UNKNOWN".
            launchType = ZCacheAPM.getString("launchType", "UNKNOWN");
          } catch (Throwable t) {
          }
          ResourceUse use = ResourceUse.create("zcache").withName(appName).withExtraTag("isPredicted", trigger + "")
            .withExtraTag("launchType", launchType);
          // Caller tags are added after isPredicted and launchType.
          for (Map.Entry<String,String> entry : tags.entrySet()) {
            use = use.withExtraTag(entry.getKey(),entry.getValue());
          }
          for (Map.Entry<String,Double> entry : values.entrySet()) {
            use.withExtraValue(entry.getKey(),entry.getValue());
          }
          use.submit();
        }
      }
    } catch (Throwable e) {
    }
  }

  /**
   * Forwards every tag and value unchanged, and silently drops the report on any failure.
   */
  @Override public void commitUpdate(Map<String, String> tags, Map<String, Double> values) {
    try {
      ResourceDownload download = ResourceDownload.create("zcacheUpdate");
      for (Map.Entry<String,String> entry : tags.entrySet()) {
        download = download.withExtraTag(entry.getKey(),entry.getValue());
      }
      for (Map.Entry<String,Double> entry : values.entrySet()) {
        download = download.withExtraValue(entry.getKey(),entry.getValue());
      }
      download.submit();
    } catch (Throwable t) {
    }


  }
}
