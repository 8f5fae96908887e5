package com.taobao.android.hresource.interactors;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

/**
 * 所有方法都会在UI线线程调用
 *
 */
public interface ResourceInteractor {

    /**
     * Interactor 的名字 HResource
     */
    String getName();

    /**
     * Interactor 的简单类名 HResourceInteractor,便于排查问题
     */
    String getSimpleName();

    /**
     * Interactor 的版本号
     */
    String getVersion();

    /**
     * @return 如果返回false,则代表不支持
     */
    boolean works();

    /**
     * 手淘启动时询问这个interactor是否开启还是关闭, true 开启，false 关闭
     * 需要注意的是，开启后，后台会不断发送delta,因此interactor内部可以默认关闭，在收到更新后，开启，再收到更新后，关闭
     */
    boolean applyResource(ResourceInfo resourceInfo);

    /**
     * 更新场景状态，一般调用都在onResume或者onPause
     */
    void updateSceneStatus(SceneStatus sceneStatus);

    /**
     * 查询系统硬件的状态，如是否有振动能力，是否有手电筒，导航功能等，结果通过callback返回，callback可以在任意线程执行
     */
    void querySystemStatus(SystemStatusCallback callback);


    /**
     * 触发interactor资源对应的结果
     *
     * @param resourceType 可以由多个资源统一触发
     * @param requestCode 确定唯一标示
     * @param resourceName 资源名字
     * @param requestBizId 业务Id，辅助作用
     * @param payload 触发资源时，需要传递的数据
     * @return 结果码及信息，见 ErrorCodeMsg
     */
    ErrorCodeMsg submit(int resourceType, String requestCode, String resourceName, String requestBizId, Object... payload);

    /**
     * 取消之前触发资源结果
     *
     * @param requestCode 提交资源时使用的requestCode，或者一个范围，方便取消,轮训实现的时候用到
     * @param parameters 需要传递的数据
     * @return 结果码及信息，见 ErrorCodeMsg
     */
    ErrorCodeMsg cancel(int requestCode, Object... parameters) ;

}
