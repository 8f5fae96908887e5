/*
 * MTOP data object holding a success flag and one page payload.
 */
package com.taobao.quatavio.dinamicx.base.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DXPageBean implements IMTOPDataObject {
    public boolean success;
    public DXPageDataBean data;

}
