/*
 * Holds the endpoint, credentials, project names and logstore names used by the upload classes.
 * Each value is read from the "mpm_data_switch" group of the configurable info provider, with a
 * built-in fallback. Because these are properties of an object, every value is fetched once, when
 * LogUploadConfigConstant is first accessed, so later config changes are not seen in this process.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.SecUtils

object LogUploadConfigConstant {
    /**
     * One endpoint serves both the ding and amp clients.
     */
    val endPoint = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_endpoint", "cn-shanghai.log.aliyuncs.com")
    /**
     * The credential fallbacks come from SecUtils.decryptBySecurityGuard with the application; as
     * function arguments they are evaluated eagerly, even when the config supplies a value.
     */
    val dingAccessId = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_access_id", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val dingAccessSecret = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_access_secret", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    /**
     * Projects and logstores pair up as follows: FullLinkLogUpload uses dingProjectName with
     * dingMapLogStore or dingLogStore and ampProjectName with ampFullLinkLogStore, while
     * DaiMoniterLogUpload uses ampProjectName with ampDaiMonitorLogStore.
     */
    val dingProjectName = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_project_name", "impaas-for-client")
    val dingMapLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_map_logstore", "impaas_client_relation")
    val dingLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_ding_logstore", "impaas_taobao_client")
    val ampAccessId = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_access_id", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val ampAccessSecret = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_access_secret", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val ampProjectName = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_project_name", "client-upload")
    val ampFullLinkLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_fulllink_logstore", "client_cross_msg_full_link")
    val ampMonitorErrorLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_monitor_error_logstore", "amp-sdk-monitor")
    val ampDaiMonitorLogStore = ConfigManager.getInstance().configurableInfoProvider.getConfig("mpm_data_switch", "message_monitor_amp_dai_monitor_logstore", "end-calculation-monitor")
}
