/*
 * Serializable wrapper that pairs a list of card records with a flag.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class UserCardModel implements Serializable {
    /**
     * Starts true even while userCards is still null.
     */
    public boolean hasCard=true;
    public List<UserCardInfoModel> userCards;
}
