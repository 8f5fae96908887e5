/*
 * Flattens a DBarcodeResult into three strings: content, type and security. The converting
 * constructor takes the link from the card as content, marks the type WEB and copies the security
 * code. The three isUrl checks then compare that code with the W, B and U constants.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

public class DBarcodeInfoResult extends BaseResult{
	private static final long serialVersionUID = 6528861001043473361L;
	private String content;
	private String type;
	private String security;
	
	public static final String SECURITY_WHITE = "W";
	public static final String SECURITY_BLACK = "B";
	public static final String SECURITY_UNKNOWN = "U";
	
	public static final String TYPE_WEB = "WEB";
	public static final String TYPE_CRD = "CRD";
	public static final String TYPE_TXT = "TXT";
	
	public DBarcodeInfoResult(){
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	/**
	 * A null result throws NullPointerException on the first line. A null card, or a card of any
	 * class not tested below, leaves content as the empty string rather than null.
	 */
	public DBarcodeInfoResult(DBarcodeResult result){
		BaseCard card = result.getCard();
		String urlStr = "";
		
		if (card instanceof SiteCard)
			urlStr = ((SiteCard)card).getLink();
		else if (card instanceof TaoShopCard)
			urlStr = ((TaoShopCard)card).getLink();
		else if (card instanceof TaoItemCard)
			urlStr = ((TaoItemCard)card).getLink();
		else if (card instanceof TaoWeCard)
			urlStr = ((TaoWeCard)card).getLink();
		else if (card instanceof ExtensionCard)
			urlStr = ((ExtensionCard)card).getLink();
		else if (card instanceof MediaCard)
			urlStr = ((MediaCard)card).getLink();
		else if (card instanceof TaoCouponCard)
			urlStr = ((TaoCouponCard)card).getLink();
		
		setContent(urlStr);
		// The type is WEB for every card, even when no link was found.
		setType(TYPE_WEB);
		setSecurity(result.getSecurity());
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSecurity() {
		return security;
	}
	public void setSecurity(String security) {
		this.security = security;
	}

	/**
	 * The comparison starts from the constant, so a null security code returns false here, and a
	 * result without a code is neither white, black nor unknown.
	 */
	public boolean isUrlWhite() {
		if (SECURITY_WHITE.equals(getSecurity()))
			return true;
		else
			return false;
	}
	
	public boolean isUrlBlack() {
		if (SECURITY_BLACK.equals(getSecurity()))
			return true;
		else
			return false;
	}
	
	public boolean isUrlUnknow() {
		if (SECURITY_UNKNOWN.equals(getSecurity()))
			return true;
		else
			return false;
	}
}
