/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.service;

import android.content.Context;
import android.os.Build;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.manager.EquipIdManager;
import com.taobao.wifi.wificonnect.mtop.dataobject.MtopResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginAckRequest;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginAckResponse;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginAckResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginRequest;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginResponse;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiClientLoginResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiLoginAckRequest;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiLoginAckResponse;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiLoginRequest;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiLoginResponse;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiLogoutRequest;
import com.taobao.wifi.wificonnect.mtop.dataobject.login.MtopAlicomTaowifiLogoutResponse;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** The Wi-Fi service's server calls (through mtop), each answered as a {@link Result}. */
public class ServerLoginService {
    private final Context context;
    private final EquipIdManager equipIdManager;

    public ServerLoginService(Context context) {
        this.context = context;
        this.equipIdManager = new EquipIdManager(context);
    }

    /** Has the server log the device in to the AP's portal. */
    public Result serverLogin(String ssid, String portalUrl, String ip, String bssid, String mac) {
        MtopAlicomTaowifiLoginRequest request = new MtopAlicomTaowifiLoginRequest();
        request.setEquipId(equipIdManager.getEquipId().getData());
        request.setEquipName(Build.MODEL);
        request.setEquipMac(mac);
        request.setRedirectURL(portalUrl);
        request.setSsid(ssid);
        request.setApMac(bssid);
        request.setIp(ip);
        return Result.instance(send(request), MtopAlicomTaowifiLoginResponse.class, Object.class);
    }

    public Result serverLoginAck(String ssid, String ip, String bssid) {
        MtopAlicomTaowifiLoginAckRequest request = new MtopAlicomTaowifiLoginAckRequest();
        request.setEquipId(equipIdManager.getEquipId().getData());
        request.setSsid(ssid);
        request.setApMac(bssid);
        request.setIp(ip);
        return Result.instance(send(request), MtopAlicomTaowifiLoginAckResponse.class, Object.class);
    }

    /** Asks the server for an account to log in to the AP's portal with. */
    public Result<MtopResponseData<MtopAlicomTaowifiClientLoginResponseData>> serverClientLogin(String ssid) {
        MtopAlicomTaowifiClientLoginRequest request = new MtopAlicomTaowifiClientLoginRequest();
        request.setEquipId(equipIdManager.getEquipId().getData());
        request.setSsid(ssid);
        return Result.instance(send(request), MtopAlicomTaowifiClientLoginResponse.class,
                MtopAlicomTaowifiClientLoginResponseData.class);
    }

    public Result<MtopResponseData<MtopAlicomTaowifiClientLoginAckResponseData>> serverClientLoginAck(
            String ssid, String ip, String mac, String bssid, String phoneId) {
        MtopAlicomTaowifiClientLoginAckRequest request = new MtopAlicomTaowifiClientLoginAckRequest();
        request.setEquipId(equipIdManager.getEquipId().getData());
        request.setEquipName(Build.MODEL);
        request.setEquipMac(mac);
        request.setPhoneId(phoneId);
        request.setSsid(ssid);
        request.setApMac(bssid);
        request.setIp(ip);
        return Result.instance(send(request), MtopAlicomTaowifiClientLoginAckResponse.class,
                MtopAlicomTaowifiClientLoginAckResponseData.class);
    }

    public Result serverLogout() {
        MtopAlicomTaowifiLogoutRequest request = new MtopAlicomTaowifiLogoutRequest();
        request.setEquipId(equipIdManager.getEquipId().getData());
        return Result.instance(send(request), MtopAlicomTaowifiLogoutResponse.class, Object.class);
    }

    private MtopResponse send(IMTOPDataObject request) {
        return Mtop.instance(context).build(request, null).syncRequest();
    }
}
