/*
 * Reply payload holding just a success flag, false until assigned.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGotHongbaoResponseData implements IMTOPDataObject {
    public boolean success;
}
