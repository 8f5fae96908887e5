/*
 * ORMLite entity for the ap_connector table that keeps one record per SSID: the network's
 * descriptive fields, the captured portal page and login forms, details of the last connection and
 * account credentials. The isAccountEnable and isportalUrlEnable methods treat the credentials and
 * the portal URL as usable only within a lock window that starts at their creation time. The
 * setApSsid and getApSsid methods copy the descriptive fields to and from an ApSsid.
 */
package com.taobao.wifi.wificonnect.database.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taobao.wifi.wificonnect.app.log.TaoWifiSdkLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

@DatabaseTable(tableName = "ap_connector")
@Data
@NoArgsConstructor
public class ApConnector extends BaseEntity {

    /**
     * Being unique and non-null, ssid acts as the natural key, so a second row for the same
     * network is rejected.
     */
    @DatabaseField(canBeNull = false,unique = true)
    private String ssid;
    @DatabaseField
    private String showSsid;
    @DatabaseField
    private String brief;
    @DatabaseField
    private String scheme;
    @DatabaseField
    private String connectorKey;
    @DatabaseField
    private int type;

    @DatabaseField
    private String userAgent;
    @DatabaseField
    private String connectorClassName;
    @DatabaseField
    private Date portalUrlCreateTime = new Date();
    @DatabaseField
    private String portalUrl;
    /**
     * 抓取网页信息时的http response code
     */
    private String portalResponseCode;
    private String portalHtml;
    @DatabaseField
    private String hostPort;
    /**
     *   默认5分钟
     */
    @DatabaseField(canBeNull = false)
    private int portalUrlLockTime = 5*60*1000;
    @DatabaseField
    private String loginFormJson;
    @DatabaseField
    private String logoutFormJson;
    @DatabaseField(canBeNull = false)
    private int connectedCount;
    /**
     * 连接时的信息
     */
    @DatabaseField(canBeNull = false)
    private String ip;
    @DatabaseField(canBeNull = false)
    private String mac;
    @DatabaseField(canBeNull = false)
    private String bssid;
    @DatabaseField(canBeNull = false)
    private Integer rssi;
    @DatabaseField
    private Date lastConnectedTime;

    /**
     * 账户信息
     */
    @DatabaseField
    private String uid;
    @DatabaseField
    private String username;

    /**
     * Because password is not persisted, an entity read from the database has no password, and
     * isAccountEnable returns false until one is set again.
     */
    private String password;
    private Date accountCreateTime = new Date();
    /**
     *   默认5分钟
     */
    private int accountLockTime = 5*60*1000;
    private String phoneId;

    public boolean isAccountEnable() {
        boolean result = false;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Calendar cal = Calendar.getInstance();
            long now = cal.getTimeInMillis();
            // The window is strict. With accountCreateTime at t and the default lock of 300000 ms,
            // the account is valid up to t+299999 and invalid at exactly t+300000.
            long versatility = accountCreateTime.getTime() + accountLockTime;
            if (versatility > now) {
                result = true;
            }
        }
        return result;
    }



    /**
     * This replaces the Lombok setter. Switching from one non-null uid to a different one drops
     * the stored credentials. Setting the uid for the first time, or to the same value, keeps
     * them.
     */
    public void setUid(String uid) {
        if  (this.uid!=null && !this.uid.equals(uid)) {
                //清空用户信息
            this.username = null;
            this.password =null;
        }
        this.uid = uid;
    }


    public boolean isportalUrlEnable() {
        boolean result = false;
        if (!TextUtils.isEmpty(portalUrl)) {
            Calendar cal = Calendar.getInstance();
            long now = cal.getTimeInMillis();
            long versatility = portalUrlCreateTime.getTime() + portalUrlLockTime;
            // Unlike the account check, this boundary is inclusive, so the URL is still valid at
            // exactly create time plus lock time.
            if (versatility >= now) {
                result = true;
            }
        }
        return result;
    }

    public void setApSsid(ApSsid apSsid) {
       // A null argument is ignored. Only the six descriptive fields are copied; connection and
       // account fields keep their values.
       if (apSsid != null) {
           setSsid(apSsid.getSsid());
           setShowSsid(apSsid.getShowSsid());
           setBrief(apSsid.getBrief());
           setScheme(apSsid.getScheme());
           setConnectorKey(apSsid.getConnectorKey());
           setType(apSsid.getType());
       }
    }

    public ApSsid getApSsid() {
        ApSsid apSsid = new ApSsid();
        apSsid.setSsid(ssid);
        apSsid.setShowSsid(showSsid);
        apSsid.setBrief(brief);
        apSsid.setScheme(scheme);
        apSsid.setConnectorKey(connectorKey);
        apSsid.setType(type);
        return apSsid;
    }

    public boolean isFree(){
        // A type of 0 means free; every other value counts as not free.
        return this.type == 0;
    }
    public void setPortalUrl(String portalUrl){
        if(!TextUtils.isEmpty(portalUrl)){
            try {
                URL uri = new URL(portalUrl);
                String authority = uri.getAuthority();
                if(!TextUtils.isEmpty(authority)){
                    this.setHostPort(authority);
                }
                this.portalUrl = portalUrl;
            } catch (MalformedURLException e) {
                TaoWifiSdkLog.e(ApConnector.class.getName(),"setPortalUrl error",e);
            }
        }
    }
}
