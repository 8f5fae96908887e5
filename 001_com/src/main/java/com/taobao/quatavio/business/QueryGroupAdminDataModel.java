/*
 * One group admin entry as parsed from the reply JSON: picture URL, user name and user id, all
 * strings.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGroupAdminDataModel implements IMTOPDataObject, Serializable {
    public String picUrl;
    public String groupUserName;
    public String userId;

}
