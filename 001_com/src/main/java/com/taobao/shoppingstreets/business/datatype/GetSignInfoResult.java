/*
 * Serializable result pairing a success flag with a UserSignInfoDO payload.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class GetSignInfoResult  implements Serializable {
    public boolean success;
    public UserSignInfoDO data;
}
