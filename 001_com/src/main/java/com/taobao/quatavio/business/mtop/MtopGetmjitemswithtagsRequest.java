/*
 * Parameter object for the tagged item list request. Unlike the other request classes here, the
 * API name, version and both flags are private and reached through getters and setters, as are all
 * the query fields. The defaults ask for tags, a page size of 20 and status 2, while tagId and
 * mallId start at zero and must be set by the caller before sending.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetmjitemswithtagsRequest implements IMTOPDataObject{
	
	/**
	 * Defaults are version 1.0, ecode off and session on; each setter below can overwrite its
	 * value per request.
	 */
	private String API_NAME ="mtop.taobao.xlife.getmjitemswithtags";

	private String VERSION ="1.0";

	private boolean NEED_ECODE =false;

	private boolean NEED_SESSION =true;
	
	
	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	private boolean   withTags         = true;  //是否携带标签，默认携带
    
    private long     tagId            = 0;    //必须,标签ID
    
    private long     mallId           = 0;    //商场ID,必须

    private long     startIdx         = 0;    //起始索引，查询第一页不用填
    /**
     * Boxed, so it stays null until setBrandId is called; the setter takes a primitive long, so
     * once set it can't be put back to null through it.
     */
    private  Long    brandId                ; //品牌ID

    private  String  channel                ; //频道标识
    
    private  long     pageSize          =20;  //每页记录数

    private  String  extraParams             ; // 额外参数, 例如约定key=[01]&key1=[add02]

    /**
     * Boxed like brandId: null until setStoreId is called, and the primitive setter can't clear it
     * again.
     */
    private Long    storeId         ;         //门店ID
    
    /**
     * Null unless setPagingKey is called; no default key is supplied.
     */
    private String pagingKey;	//分页键

    private String keyWord;	//关键字

    private long status = 2L;	//运营状态

	public boolean isWithTags() {
		return withTags;
	}

	public void setWithTags(boolean withTags) {
		this.withTags = withTags;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public long getMallId() {
		return mallId;
	}

	public void setMallId(long mallId) {
		this.mallId = mallId;
	}

	public long getStartIdx() {
		return startIdx;
	}

	public void setStartIdx(long startIdx) {
		this.startIdx = startIdx;
	}

	public Long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public String getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public String getPagingKey() {
		return pagingKey;
	}

	public void setPagingKey(String pagingKey) {
		this.pagingKey = pagingKey;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
}
