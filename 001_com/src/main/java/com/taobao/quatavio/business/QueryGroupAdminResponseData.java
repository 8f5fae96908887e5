/*
 * Target class for fastjson parsing; the admin list sits under model.
 */
package com.taobao.quatavio.business;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGroupAdminResponseData implements IMTOPDataObject {

    public List<QueryGroupAdminDataModel> model;


}
