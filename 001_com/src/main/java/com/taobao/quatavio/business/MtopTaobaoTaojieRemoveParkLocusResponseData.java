/*
 * Remove-park-locus payload: a string result and a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveParkLocusResponseData implements IMTOPDataObject{
    public String data;
    public boolean success;
}
