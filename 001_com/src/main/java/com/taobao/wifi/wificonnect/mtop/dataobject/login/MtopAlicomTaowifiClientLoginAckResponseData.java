/*
 * Empty payload for the client login acknowledgement; it declares no fields.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiClientLoginAckResponseData implements IMTOPDataObject{

}
