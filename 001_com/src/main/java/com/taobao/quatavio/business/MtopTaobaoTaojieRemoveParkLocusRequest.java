/*
 * Request that removes one park-locus entry, naming it by numeric id and needing ECODE and a
 * session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveParkLocusRequest implements IMTOPDataObject{

    /**
     * 接口名称
     */
    public String API_NAME = "mtop.taobao.taojie.removeParkLocus";

    /**
     * 版本号
     */
    public String VERSION = "1.0";

    /**
     * 是否需要ECODE
     */
    public boolean NEED_ECODE = true;

    /**
     * 是否需要Session
     */
    public boolean NEED_SESSION = true;


    /**
     * Stays 0 unless the caller sets the id of the entry to remove.
     */
    public long id = 0;

}
