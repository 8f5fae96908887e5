package com.cyrarex.kakalib.api.beans;

import java.util.List;

/**
 * The answer to a barcode search: a result code ("0" recognised, "2" about to be added to the
 * product library), the keyword to search the product by, and the cards that describe it.
 */
public class BarcodeResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private String resultCode;
    private String keyword;
    private List<BaseCard> cardList;
    private String barcode;

    /** The scanned barcode the answer is for. */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<BaseCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BaseCard> cardList) {
        this.cardList = cardList;
    }

    /** Whether the product was recognised (result code "0"). */
    public boolean isSuccess() {
        return "0".equals(resultCode);
    }
}
