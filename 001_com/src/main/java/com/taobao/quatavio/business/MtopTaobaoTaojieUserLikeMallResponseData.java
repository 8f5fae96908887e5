/*
 * User-like-mall payload carrying only a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserLikeMallResponseData implements IMTOPDataObject{
    public boolean success;
}
