package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * Serializable; every nested type reachable from these fields also implements Serializable, which
 * Java serialization requires for the whole object graph.
 */
public class ArActivityDetail implements Serializable {

  /**
   * status：	                   活动状态信息，0：活动开始前，1：活动进行中
   * activeState:               是否存在活动 1：是， 2：否
   * id：                         活动ID
   * startTime:                 活动开始时间
   * endTime:                   活动结束时间
   * mainPart:                  扫描主体分类
   * mainPartAttr:              扫描主体：人体、商品
   * scanStyleAttr:             素材图ID
   * xnnLabelArray：             用户选择的参数值
   */

  public ActivityDetail model;

  /**
   * Java defaults apply for any field never set: 0 for the ints and null for the strings and the
   * label array.
   */
  public static class ActivityDetail implements Serializable{
    public int activeState;

    public int status;

    public String id;
    public String startTime;
    public String endTime;

    public String mainPart;
    public String scanStyleAttr;
    public String mainPartAttr;
    /**
     * Null, not an empty array, when never set.
     */
    public String[] xnnLabelArray;

  }

  /**
   * btnTitle:                  按钮的文字内容
   * tips:                      底部引导提示文字
   * actionUrl:                 交互跳转页面URL
   * modelIdAndroid:            模型文件ID
   * modelUrlAndroid：           模型文件下载URL
   * atmosphereList:            特效音上传接口
   * shareTitle:                分享标题
   * shareContent：              分享内容
   * shareUrl：                  分享URL
   * sharePic：                  分享图片
   * bannerPic：                 通用广告banner图片地址
   * bannerUrl：                 通用广告banner图片跳转地址
   */

  public ScanResult scanResult;


  public static class ScanResult implements Serializable{
    public String btnTitle;

    public String tips;

    public String actionUrl;

    public String modelIdAndroid;

    public String modelUrlAndroid;

    public String atmosphereList;

    public String shareTitle;

    public String shareContent;

    public String shareUrl;

    public String sharePic;

    public String bannerPic;

    public String bannerUrl;

  }

  /**
   * aiModelId:                模型文件ID
   * aiModelUrl:               模型文件下载URL
   * confThreshold:             阈值
   */
  public XNNmodelData xnNmodelData;

  /**
   * Model data for the scan. Every field here has its own setter-free public access.
   */
  public static class XNNmodelData implements Serializable{
    public String aiModelId;

    public String aiModelUrl;

    /**
     * Stays 0.0f when never set.
     */
    public float confThreshold;

  }
}
