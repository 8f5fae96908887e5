/*
 * Paging request for past parking records, with both flags true. Its two parameters, page_size and
 * last_id, are longs that start at 0; unlike several sibling parking requests it has no mall or
 * user id field.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getHistoryParkingRecordsWithPaging";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long page_size = 0;
    public long last_id = 0;
}
