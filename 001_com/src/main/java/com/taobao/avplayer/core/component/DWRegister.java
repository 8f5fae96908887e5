package com.taobao.avplayer.core.component;

/**
 * 组件注册
 *
 */
public class DWRegister {
    /**
     * 注册组件,业务方调用此方法注册自定义组件
     *
     * @param name component名字,在视频json中可以直接使用，如WXDanmuComponent，严格区分大小写
     * @param c    对应的实现类
     */
    public static boolean registerComponent(String name, Class<? extends DWComponent> c) {
        // Returns DWComponentManager's result unchanged.
        return DWComponentManager.registerComponent(name, c);
    }
}
