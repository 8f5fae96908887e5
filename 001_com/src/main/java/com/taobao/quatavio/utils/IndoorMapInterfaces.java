/*
 * Groups the callback interfaces through which indoor map components ask their host to show or
 * hide POI bubbles and details, start or stop location and switch floors. They also report route
 * loading, react to route floor changes and add overlays by hand. They only declare contracts and
 * hold no state.
 */
package com.taobao.quatavio.utils;

import com.autonavi.indoor2d.sdk.model.TIndoorObject;
import com.autonavi.indoor2d.sdk.view.IndoorOverLayerImp;

/*
 * 地图相关接口
 * */
public class IndoorMapInterfaces {

    /*
     * 气泡、poi详情
     * */
    public interface PoiBubble {
        public void showPoiBubbleOnMap(TIndoorObject clickedObject, boolean showPoiDetail); //显示气泡
        public void updatePopBubble(TIndoorObject tIndoorObj, boolean showPoiDetail);
        public void dismissPoiBubble(); //销毁气泡
    }

    public interface PoiDetail {
        public void showPoiDetail(); //显示详情
        public void updatePoiDetail(TIndoorObject detailObject); //更新详情
        public void dismissPoiDetail(); //销毁
    }

    /*
     * 定位控制
     * */
    public interface LocationControl {
        public void startLocation();
        public void stopLocation();
    }

    /*
     * 楼层切换
     * */
    public interface SwitchFloor {
        /**
         * IndoorMapResult passes false for isManual when it switches floors itself to show a
         * search result.
         */
        public void switchFloor(int floor,boolean isManual);
    }

    /*
     * 加载路线
     * */
    public interface LoadRoutePath {
        public void pathLoaded(int floor); //指定楼层加载完成
        public void pathLoadFailed(boolean jumpSrc);  //加载失败
    }

    /*
     * 多楼层切换
     * */
    public interface SwitchRoute {
        public void onSwitchRoute(int fromFloor, int toFloor); //切换楼层
        public void onRouteGuide(); //开始导航
    }

    /*
     * 手动加载overlayer
     * */
    public interface IndoorOverlayer {
        public void addOverlayer(IndoorOverLayerImp overlayer);

    }
}
