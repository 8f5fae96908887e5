package com.ant.blueshield.apdid.mraas;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.config.Locale;
import com.ant.blueshield.framework.IModule;

/**
 * 风控基础sdk
 */
public interface ISecuritySdkModule extends IModule {

    /**
     * 初始化
     *
     * @param context     上下文
     * @param extraConfig 额外配置
     */
    void init(Context context, String extraConfig);

    /**
     * 初始化
     *
     * @param context     上下文
     * @param extraConfig 额外配置
     * @param tenantId    租户id
     */
    void init(Context context, String extraConfig, String tenantId);

    /**
     * Lifecycle hooks with no arguments.
     */
    void onStop();

    void onResume();


    /**
     * Init state is checked per scene code, not once for the whole module.
     */
    boolean hasInited(String sceneCode);
    /**
     * 设置rpc接口类name
     *
     * @param rpcServiceClassName className
     */
    ISecuritySdkModule rpcServiceClassName(String rpcServiceClassName);

    /**
     * 设置mdap接口类name
     *
     * @param mdapServiceClassName className
     */
    ISecuritySdkModule mdapServiceClassName(String mdapServiceClassName);

    /**
     * 设置fileupload
     *
     * @param fileUploadServiceClassName className
     */
    ISecuritySdkModule fileUploadServiceClassName(String fileUploadServiceClassName);

    /**
     * 设置userId
     */
    void setUserId(String userId);

    /**
     * 设置前后台类
     *
     * @param fgBgServiceClassName className
     */
    ISecuritySdkModule fgBgServiceClassName(String fgBgServiceClassName);
    /**
     * Unlike the class-name setters, this returns void and cannot be chained.
     */
    public void initSyncService(Context context, String appKey);

    /**
     * 设置config接口类name
     * @param configServiceClassName className
     */
    ISecuritySdkModule configServiceClassName(String configServiceClassName);

    /**
     * 设置log接口类name
     * @param logServiceClassName className
     */
    ISecuritySdkModule logServiceClassName(String logServiceClassName);

    /**
     * 设置exNet接口类name
     *
     * @param exNetServiceClassName className
     */
    ISecuritySdkModule exNetServiceClassName(String exNetServiceClassName);

    /**
     * 设置tenantId
     *
     * @param tenantId tid
     */
    ISecuritySdkModule setTenantId(String tenantId);

    /**
     * A configuration is given either as a Configuration object or as a Locale plus an int mode,
     * and applies either globally or to one named scene.
     */
    void setConfiguration(Configuration configuration);

    void setConfiguration(Locale locale, int mode);

    void setConfiguration(String scene, Configuration configuration);

    void setConfiguration(String scene, Locale locale, int mode);

    /**
     * Returns an instance of the same Configuration type that setConfiguration and configuration
     * accept.
     */
    Configuration createDefaultConfig();

    /**
     * Same argument sets as setConfiguration, but these return the module so calls can be chained.
     */
    ISecuritySdkModule configuration(Configuration configuration);

    ISecuritySdkModule configuration(Locale locale, int mode);

    ISecuritySdkModule configuration(String scene, Configuration configuration);

    ISecuritySdkModule configuration(String scene, Locale locale, int mode);
}
