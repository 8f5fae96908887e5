package com.alibaba.ailabs.arnavigatorsdk;

import android.content.Context;

import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviUnityCallback;

/**
 * Public API of the navigation SDK. Most methods return nothing: init results, POI lists and
 * remaining distances arrive through the registered callbacks, so a callback must be registered
 * before relying on them. The Unity overload of init may only be used under Unity, because it
 * finds the Activity by reflection. POI name translations are kept in one shared map, and an
 * existing mapping must be removed before it can be replaced.
 */
public interface IArNavigationSession {

    /**
     * SDK初始化
     *
     * @param context           请传入context相关对象,否则SDK会报错
     * @param appConfigJson     appConfigBean的序列化字符串
     * @param arNaviInitCallback SDK初始化回调,当返回错误时,需要结合errorCode,msg排除错误
     */
    void init(Context context, String appConfigJson, IArNaviInitCallback arNaviInitCallback);

    //只能在unity下调用,此方法会调用反射获得activity
    void init(String appConfigJson, IArNaviUnityCallback arNaviUnityCallback);

    /**
     * 加入IArNaviCallback
     *
     * @param iArNaviCallback IArNaviCallback实现
     */
    void addArNaviCallback(IArNaviCallback iArNaviCallback);

    /**
     * 加入IArNaviUnityCallback
     *
     * @param iArNaviUnityCallback IArNaviUnityCallback实现
     */
    void addArNaviUnityCallback(IArNaviUnityCallback iArNaviUnityCallback);

    /**
     * 获取特定楼层的POI点
     *
     * @param buildingId 查询buildingId
     * @param floor      查询floor
     */
    void getPoi(String buildingId, int floor);

    /**
     * 获取当前配置楼层的POI点,未配置楼层时获取building中所有的POI点
     *
     * @param buildingId 查询buildingId
     */
    void getPoi(String buildingId);

    /**
     * 获取building中所有楼层的所有的POI点
     *
     * @param buildingId 查询buildingId
     */
    void getAllPoiInBuilding(String buildingId);

    /**
     * 查询剩余距离
     *
     * @param getRemainingLengthRequestJson GetRemainingLengthRequest的序列化字符串
     */
    void getRemainingDistance(String getRemainingLengthRequestJson);

    /**
     * 切换当前所在楼层
     *
     * @param buildingId 楼层所在buildingId
     * @param floor      楼层ID
     */
    void updateBuildingAndFloor(String buildingId, int floor);

    /**
     * 获取出发地和目的地路径规划后开始导航
     *
     * @param navigateJson RoomDescriptionBean.class的序列化字符串
     */
    void startNavigation(String navigateJson);

    /**
     * 基于POI名获取出发地和目的地路径规划后开始导航
     *
     * @param poiName POI名
     */
    void startNavigationByPoiName(String poiName);

    /**
     * 配置算法的参数
     *
     * @param configureBeanJson ConfigureBean.class的序列化字符串
     */
    void configAlgorithmParam(String configureBeanJson);

    /**
     * 获取SDK版本
     *
     * @return SDK版本
     */
    String getSdkVersion();

    /**
     * 销毁SDK
     */
    void destroy();

    /**
     * 按指定级别输出log
     *
     * @param logLevel 值为: Constants.LogLevel.ordinal
     * @param info     输出的log
     */
    void logInfo(int logLevel, String info);

    /**
     * 设置POI的平替功能
     *
     * @param poiName       被替换的POI名
     * @param alternatePoi  替换的POI名
     * @return 设置是否成功
     */
    boolean setPoiNameTranslation(String poiName, String alternatePoi);

    /**
     * 移除POI的平替
     *
     * @param poiName  被替换的POI名
     */
    void removePoiNameTranslation(String poiName);

    /**
     * 移除所有POI的平替
     */
    void clearPoiNameTranslation();

    /**
     * 使用平替的POI
     *
     * @param poiName  被替换的POI
     * @return  对应的替换的POI
     */
    String translatePoiName(String poiName);

    /**
     * 停止导航
     */
    void stopNavigation();

}
